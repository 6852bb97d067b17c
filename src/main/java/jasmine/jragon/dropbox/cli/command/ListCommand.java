package jasmine.jragon.dropbox.cli.command;

import jasmine.jragon.dropbox.cli.abstraction.DropboxCliCommand;
import jasmine.jragon.dropbox.cli.model.DropboxProcessResponse;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class ListCommand extends DropboxCliCommand<List<String>> {
  private static final String RECURSIVE_FLAG = "-R";
  /**
   * Caps the timeout at 60 × 30 s, i.e. 30 minutes.
   */
  private static final double MAX_TIMEOUT_MULTIPLIER = 60D;
  private final boolean recursive;
  private final boolean longListing;
  private final String path;
  
  ListCommand(boolean verboseLogging) {
    this(false, verboseLogging, false, "");
  }
  
  ListCommand(boolean recursive, boolean verboseLogging) {
    this(recursive, verboseLogging, false, "");
  }
  
  ListCommand(boolean recursive, boolean verboseLogging, boolean longListing) {
    this(recursive, verboseLogging, longListing, "");
  }
  
  ListCommand(boolean verboseLogging, String path) {
    this(false, verboseLogging, false, path);
  }
  
  ListCommand(boolean recursive, boolean verboseLogging, String path) {
    this(recursive, verboseLogging, false, path);
  }
  
  ListCommand(boolean recursive, boolean verboseLogging, boolean longListing, String path) {
    super(verboseLogging);
    this.recursive = recursive;
    this.longListing = longListing;
    this.path = path;
    
    // Runs after the fields are set, because the overridden setUpCommand reads path and both
    // flags.
    setUpCommand();
  }
  
  /**
   * Same deal as {@link #execute()} but with a timeout based on provided
   * {@code dropOffConstant}
   * <pre><code>
   * (30 * dropOffConstant)Seconds
   * </code></pre>
   * <p>
   * The minimum {@code dropOffConstant} is 1 (if the provided parameter is greater
   * than it, then that value will be used)
   * <p>
   * The maximum is {@value MAX_TIMEOUT_MULTIPLIER}
   *
   * @param dropOffConstant A value assigned to the timeout wait of
   * {@link Process#waitFor(long, java.util.concurrent.TimeUnit)}
   * @return {@inheritDoc}
   * @throws IllegalArgumentException when {@code dropOffConstant} is NaN or Infinity
   * @throws InterruptedException {@inheritDoc}
   */
  public @NotNull
  DropboxProcessResponse<List<String>> execute(double dropOffConstant) throws InterruptedException {
    // NaN would otherwise pass through the clamping in createTimeout and round to a zero timeout.
    if (Double.isNaN(dropOffConstant) || Double.isInfinite(dropOffConstant)) {
      throw new IllegalArgumentException("Bro, you fucking seriously put in a non-numeric value?");
    }
    
    logCommand();
    
    Optional<Process> processOptional = createCommandProcess();
    
    if (processOptional.isEmpty()) {
      return DropboxProcessResponse.processCreationError(Collections.emptyList());
    }
    
    Process process = processOptional.get();
    
    // The output is read to its end before the wait, so a child that fills the pipe is never left
    // blocked; the wait result is not checked.
    var processTextStream = EXTRACT_PROCESS_TEXT.apply(process.getInputStream()).stream();
    process.waitFor(createTimeout(dropOffConstant), USED_TIME_UNIT);
    
    // Short listings are split into separate paths, each keeping its leading slash, with blanks
    // dropped and entries trimmed; long listings keep the raw lines.
    if (!longListing) {
      processTextStream = processTextStream.flatMap(ListCommand::extractPaths)
              .filter(e -> !e.isEmpty() && !e.isBlank())
              .map(String::trim)
              .map(ListCommand::repairPath);
    }
    
    List<String> processText = processTextStream.collect(Collectors.toList());
    // The exit code is read before destroy.
    int code = process.exitValue();
    process.destroy();
    
    return formulateResponse(code, processText);
  }
  
  /**
   * @return {@inheritDoc}
   * @throws InterruptedException {@inheritDoc}
   * @implNote Note that this method uses {@link ListCommand#execute(double)} with
   * {@code dropOffConstant} set to 1
   */
  @Override
  public @NotNull
  DropboxProcessResponse<List<String>> execute() throws InterruptedException {
    return execute(1D);
  }
  
  /**
   * Creates a timeout based on {@link #DEFAULT_PROCESS_TIMEOUT} and the given multiplier
   * <p>
   * Values:
   * <ol>
   *   <li>The minimum return value is {@linkplain #DEFAULT_PROCESS_TIMEOUT DEFAULT_PROCESS_TIMEOUT}</li>
   *   <li>
   *     The maximum is {@linkplain #MAX_TIMEOUT_MULTIPLIER MAX_TIMEOUT_MULTIPLIER} times
   *     {@linkplain #DEFAULT_PROCESS_TIMEOUT DEFAULT_PROCESS_TIMEOUT}
   *   </li>
   * </ol>
   * The {@code timeoutMultiplier} over here is the
   * {@code dropOffConstant} parameter put in {@link #execute(double)}
   * <p>
   * Note:
   * <ol>
   *   <li>
   *     The result is returned even if the command isn't completed before the timeout
   *   </li>
   *   <li>
   *     The {@code timeoutMultiplier} is kept between 1.0 and 60.0
   *   </li>
   * </ol>
   *
   * @return The timeout waiting time for {@link Process#waitFor(long, java.util.concurrent.TimeUnit)}
   */
  private static long createTimeout(double timeoutMultiplier) {
    double cappedMultiplier = Math.min(timeoutMultiplier, MAX_TIMEOUT_MULTIPLIER);
    // Examples: 2.5 gives 75,000,000 µs (75 s); 0.2 is raised to 1 and gives 30 s; 100 is lowered
    // to 60 and gives 1,800,000,000 µs (30 min), which still fits a long.
    return Math.round(DEFAULT_PROCESS_TIMEOUT * Math.max(1D, cappedMultiplier));
  }
  
  private static Stream<String> extractPaths(String line) {
    // Splits at whitespace followed by '/', keeping that slash: "/Apps/x /Docs/y" becomes
    // ["/Apps/x", "/Docs/y"].
    return Arrays.stream(line.split("\\s+(?=/)"));
  }
  
  private static String repairPath(String line) {
    // Gives a leading slash to an entry that starts with Apps without one; paths from extractPaths
    // already have theirs.
    return line.startsWith("Apps") ? "/" + line : line;
  }
  
  @Override
  protected void setUpCommand() {
    startCommand();
    addFlags();
    // An empty path adds no operand; a null path throws NullPointerException here.
    if (!path.isEmpty()) {
      commandList.add(path);
    }
  }
  
  private void addFlags() {
    // -R goes before -l, and both go before the path.
    if (recursive) {
      commandList.add(RECURSIVE_FLAG);
    }
    if (longListing) {
      commandList.add(LONG_LISTING_FLAG);
    }
  }
  
  @Contract(pure = true)
  @Override
  protected @NotNull String getCommandName() {
    return "ls";
  }
}
