package jasmine.jragon.dropbox.cli.abstraction;

import jasmine.jragon.dropbox.cli.model.DropboxProcessResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Contains everything you need to execute a {@link Process} using dbxcli.
 * <p>
 * This class already implements the flow of executing a Dropbox CLI command
 */
public abstract class DropboxCliCommand<T> implements DropboxCommandExecutor<T> {
  protected static final Logger LOG = LoggerFactory.getLogger(DropboxCliCommand.class);
  
  /**
   * 30,000,000 microseconds is 30 seconds per wait when paired with USED_TIME_UNIT.
   */
  protected static final int DEFAULT_PROCESS_TIMEOUT = 30000000;
  protected static final TimeUnit USED_TIME_UNIT = TimeUnit.MICROSECONDS;
  protected static final String COMMAND_NAME = "dbxcli";
  
  protected static final String VERBOSE_FLAG = "-v";
  protected static final String LONG_LISTING_FLAG = "-l";
  private static final String[] WINDOWS_CMD_PREFIX = new String[] { "cmd.exe", "/c" };
  private static final String TEAM_FLAG = "team";
  /**
   * Evaluated once at class load; a name such as "Windows 11" lowercases to "windows 11" and
   * matches.
   */
  private static final boolean IS_WINDOWS_SYSTEM = System.getProperty("os.name")
          .toLowerCase()
          .startsWith("windows");
  
  /**
   * The actual list of commands executed
   */
  protected final List<String> commandList = new ArrayList<>();
  // both verboseLogging and isTeamCommand remain constant after instantiation
  private final boolean verboseLogging;
  private final boolean isTeamCommand;
  
  protected DropboxCliCommand(boolean verboseLogging) {
    this(verboseLogging, false);
  }
  
  protected DropboxCliCommand(boolean verboseLogging, boolean isTeamCommand) {
    this.verboseLogging = verboseLogging;
    this.isTeamCommand = isTeamCommand;
  }
  
  
  /**
   * Used to log the executed command
   */
  protected final void logCommand() {
    LOG.info("Command Executed: {}", constructCommand());
  }
  
  /**
   * Constructs the actual command which will be read by MacOS, Linux, or Windows
   * <p>
   * The only difference is on Windows, the prefix of the command is {@code cmd.exe /c}
   *
   * @return Actual command
   */
  @Contract(" -> new")
  protected final @NotNull String constructCommand() {
    // Used for display only (log and toString); the process is started from the separate list
    // elements, so no quoting happens here.
    return String.join(" ", commandList);
  }
  
  /**
   * Each command must override this method to make sure the command is set up properly
   */
  protected void setUpCommand() {
    startCommand();
  }
  
  /**
   * Creates the base of the command
   */
  protected final void startCommand() {
    // Clearing first lets setUpCommand run again without duplicating arguments.
    commandList.clear();
    
    // On Windows the list starts with cmd.exe /c, so the program name becomes an argument to the
    // shell.
    if (IS_WINDOWS_SYSTEM) {
      commandList.addAll(Arrays.asList(WINDOWS_CMD_PREFIX));
    }
    
    // Order matters: program name, optional team, optional -v, then the subcommand; subclasses
    // append their own flags and operands after this.
    commandList.add(COMMAND_NAME);
    
    if (isTeamCommand) {
      commandList.add(TEAM_FLAG);
    }
    
    if (verboseLogging) {
      commandList.add(VERBOSE_FLAG);
    }
    
    commandList.add(getCommandName());
  }
  
  /**
   * Creates the {@link Process} before running it
   * <p>
   * Returns an empty {@link Optional} if the process could not be started
   *
   * @return {@link Optional} containing a {@link Process} created from the command
   */
  protected final Optional<Process> createCommandProcess() {
    try {
      // Merging stderr into stdout lets one reader collect both normal output and error messages.
      var process = new ProcessBuilder(toCommandArray())
              .redirectErrorStream(true)
              .start();
      if (verboseLogging) {
        LOG.info("Created Process ID: {}", process.pid());
        LOG.info("Created Process Info: {}", process.info());
      }
      return Optional.of(process);
    } catch (IOException e) {
      LOG.error("Command Error: ", e);
      return Optional.empty();
    }
  }
  
  /**
   * Converts the command {@link List} into an array for {@link ProcessBuilder}'s usage
   *
   * @return Command array whose contents are each argument of the actual command
   */
  private String[] toCommandArray() {
    return commandList.toArray(String[]::new);
  }
  
  /**
   * Returns the command to be executed
   *
   * @return Command to be executed
   */
  @Contract(" -> new")
  @Override
  public final @NotNull String toString() {
    return constructCommand();
  }
  
  /**
   * Creates a {@link DropboxProcessResponse}
   *
   * @param processCode The exit code of the command
   * @param returnObject The output of the command
   * @return A {@link DropboxProcessResponse} for the process executed
   */
  protected static <T> @NotNull DropboxProcessResponse<T>
  formulateResponse(int processCode, T returnObject) {
    // Exit code 0 gives an empty error string; any other code uses the output as the error text, a
    // List joined by lines, e.g. ["a","b"] becomes "a\nb". returnObject must not be null when the
    // code is non-zero.
    String errorString = processCode == 0 ? "" : "Process Timeout";
    if (processCode != 0) {
      if (returnObject instanceof List) {
        errorString = ((List<?>) returnObject).stream()
                .map(Objects::toString)
                .collect(Collectors.joining("\n"));
      } else {
        errorString = returnObject.toString();
      }
    }
    return DropboxProcessResponse.of(processCode, returnObject, errorString);
  }
  
  /**
   * Returns the subcommand name passed to {@linkplain #COMMAND_NAME}
   *
   * @return A {@link String} for the command name
   */
  protected abstract String getCommandName();
  
  /**
   * Makes sure the {@link Process} is finished despite the timeout
   * <p>
   * Keeps waiting until the {@link Process} is finished
   *
   * @param process A started {@link Process}
   * @return The finished status of the {@link Process}
   * @throws InterruptedException on {@link Process} interruption
   */
  protected static boolean continueUntilFinished(Process process) throws InterruptedException {
    // Waits in 30-second steps until the process exits, so it only ever returns true; an interrupt
    // ends the wait with an exception.
    boolean finished;
    do {
      finished = process.waitFor(DEFAULT_PROCESS_TIMEOUT, USED_TIME_UNIT);
    } while (!finished);
    
    return finished;
  }
}
