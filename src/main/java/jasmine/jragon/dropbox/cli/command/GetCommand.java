package jasmine.jragon.dropbox.cli.command;

import jasmine.jragon.dropbox.cli.abstraction.StandardStringOutputCommand;

import lombok.Getter;
import lombok.NonNull;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * The {@code get} command lets you download a file from your Dropbox Cloud onto your
 * local hard drive
 * <p>
 * For example, running the following will download the file {@code sample.txt} from
 * your cloud storage to the application path
 * <pre>
 * dbxcli get sample.txt /
 * </pre>
 * <p>
 * You can also do the following with the same effect
 * <pre>
 * dbxcli get /sample.txt sample.txt
 * </pre>
 */
@Getter
public final class GetCommand extends StandardStringOutputCommand {
  @NonNull
  private final String file;
  @NonNull
  private final String destination;
  
  GetCommand(boolean verboseLogging, @NonNull String file) {
    // An empty destination means no destination argument is passed to dbxcli.
    this(verboseLogging, file, "");
  }
  
  GetCommand(boolean verboseLogging, @NonNull String file, @NonNull String destination) {
    super(verboseLogging);
    
    // Whitespace-only names are rejected along with empty ones.
    if (file.isEmpty() || file.isBlank()) {
      throw new IllegalArgumentException("File name shouldn't be empty");
    }
    
    this.file = file;
    this.destination = destination;
    
    // Runs after the fields are assigned, because the overridden setUpCommand reads them.
    setUpCommand();
  }
  
  @Contract(pure = true)
  @Override
  protected @NotNull String getCommandName() {
    return "get";
  }
  
  @Override
  protected void setUpCommand() {
    startCommand();
    commandList.add(file);
    // Blank destinations are left out, so only the file operand is sent.
    if (!destination.isEmpty() && !destination.isBlank()) {
      commandList.add(destination);
    }
  }
}
