package jasmine.jragon.dropbox.cli.command;

import jasmine.jragon.dropbox.cli.abstraction.DropboxCliCommand;
import jasmine.jragon.dropbox.cli.model.DropboxProcessResponse;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import lombok.Getter;
import lombok.NonNull;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * It enumerates all file revisions of the given
 * {@code <Path>} in the Dropbox cloud storage.
 */
public final class ListRevisionsCommand extends DropboxCliCommand<List<String>> {
  
  private final boolean longListing;
  @Getter
  private final String file;
  
  ListRevisionsCommand(@NonNull String file, boolean verboseLogging) {
    this(file, verboseLogging, false);
  }
  
  ListRevisionsCommand(@NonNull String file, boolean verboseLogging, boolean longListing) {
    super(verboseLogging);
    
    // Whitespace-only names are rejected along with empty ones.
    if (file.isEmpty() || file.isBlank()) {
      throw new IllegalArgumentException("The input file shouldn't be empty or blank");
    }
    
    this.file = file;
    this.longListing = longListing;
    
    // Runs after the fields are set, because setUpCommand reads file and longListing.
    setUpCommand();
  }
  
  @Override
  protected void setUpCommand() {
    startCommand();
    
    // -l must come before the file operand.
    if (longListing) {
      commandList.add(LONG_LISTING_FLAG);
    }
    
    commandList.add(file);
  }
  
  @Override
  @Contract(pure = true)
  protected @NotNull String getCommandName() {
    return "revs";
  }
  
  @Override
  public DropboxProcessResponse<List<String>> execute() throws InterruptedException {
    logCommand();
    
    Optional<Process> processOptional = createCommandProcess();
    
    if (processOptional.isEmpty()) {
      // A start failure returns a creation-error response with an empty list.
      return DropboxProcessResponse.processCreationError(Collections.emptyList());
    }
    
    Process process = processOptional.get();
    // The wait result is not checked; the output is read next either way.
    process.waitFor(DEFAULT_PROCESS_TIMEOUT, TimeUnit.SECONDS);
    
    List<String> processText = EXTRACT_PROCESS_TEXT.apply(process.getInputStream());
    
    // The exit code is read before destroy.
    int code = process.exitValue();
    process.destroy();
    
    return formulateResponse(code, processText);
  }
}
