package jasmine.jragon.dropbox.cli.abstraction;

import jasmine.jragon.dropbox.cli.model.DropboxProcessResponse;

import java.util.List;
import java.util.Optional;

/**
 * Base for commands whose whole output is returned as one newline-joined String.
 */
public abstract class StandardStringOutputCommand extends DropboxCliCommand<String> {
  protected StandardStringOutputCommand(boolean verboseLogging) {
    this(verboseLogging, false);
  }
  
  protected StandardStringOutputCommand(boolean verboseLogging, boolean isTeamCommand) {
    super(verboseLogging, isTeamCommand);
  }
  
  @Override
  public final DropboxProcessResponse<String> execute() throws InterruptedException {
    logCommand();
    
    Optional<Process> processOptional = createCommandProcess();
    
    if (processOptional.isEmpty()) {
      // A start failure yields a creation-error response carrying an empty string.
      return DropboxProcessResponse.processCreationError("");
    }
    
    Process process = processOptional.get();
    
    // Reads the output to its end first, so a child that fills the pipe is never left blocked,
    // then waits 30 seconds and keeps waiting in further steps until the process exits.
    List<String> processText = EXTRACT_PROCESS_TEXT.apply(process.getInputStream());
    boolean finished = process.waitFor(DEFAULT_PROCESS_TIMEOUT, USED_TIME_UNIT);
    if (!finished) {
      finished = continueUntilFinished(process);
    }
    
    if (!finished) {
      throw new IllegalStateException("Process is still unfinished");
    }
    
    // The output is fully read before destroy, and exitValue cannot throw because the process has
    // ended.
    process.destroy();
    
    return formulateResponse(process.exitValue(), String.join("\n", processText));
  }
}
