package jasmine.jragon.dropbox.cli.abstraction;

import jasmine.jragon.dropbox.cli.model.DropboxProcessResponse;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * Base for commands whose output is returned as a {@link List} of its lines.
 */
public abstract class StandardListOutputCommand extends DropboxCliCommand<List<String>> {
  protected StandardListOutputCommand(boolean verboseLogging) {
    super(verboseLogging);
  }
  
  @Override
  public final DropboxProcessResponse<List<String>> execute() throws InterruptedException {
    logCommand();
    
    Optional<Process> processOptional = createCommandProcess();
    
    if (processOptional.isEmpty()) {
      // A start failure returns a creation-error response with an empty list.
      return DropboxProcessResponse.processCreationError(Collections.emptyList());
    }
    
    Process process = processOptional.get();
    // The output is read to its end before the wait, so a child that fills the pipe is never left
    // blocked; the wait result is not checked.
    List<String> processText = EXTRACT_PROCESS_TEXT.apply(process.getInputStream());
    process.waitFor(DEFAULT_PROCESS_TIMEOUT, TimeUnit.SECONDS);
    
    // The exit code is read before destroy.
    int code = process.exitValue();
    process.destroy();
    
    return formulateResponse(code, processText);
  }
}
