package jasmine.jragon.dropbox.cli.command;

import jasmine.jragon.dropbox.cli.abstraction.StandardStringOutputCommand;

import lombok.NonNull;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * The {@code mv} command moves a file or folder in your Dropbox Cloud to another path
 * <pre>
 * dbxcli mv /source.txt /destination.txt
 * </pre>
 */
public final class MoveCommand extends StandardStringOutputCommand {
  private final String source;
  private final String destination;
  
  MoveCommand(boolean verboseLogging, @NonNull String source, @NonNull String destination) {
    super(verboseLogging);
    this.source = source;
    this.destination = destination;
    
    // Runs after the fields are set, because setUpCommand reads source and destination.
    setUpCommand();
  }
  
  @Contract(pure = true)
  @Override
  protected @NotNull String getCommandName() {
    return "mv";
  }
  
  @Override
  protected void setUpCommand() {
    startCommand();
    commandList.add(source);
    commandList.add(destination);
  }
}
