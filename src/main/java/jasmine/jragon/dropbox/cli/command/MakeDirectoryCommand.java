package jasmine.jragon.dropbox.cli.command;

import jasmine.jragon.dropbox.cli.abstraction.StandardStringOutputCommand;

import lombok.NonNull;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * The {@code mkdir} command creates a folder in your Dropbox Cloud
 * <pre>
 * dbxcli mkdir /folder
 * </pre>
 */
public final class MakeDirectoryCommand extends StandardStringOutputCommand {
  private final String path;
  
  MakeDirectoryCommand(boolean verboseLogging, @NonNull String path) {
    super(verboseLogging);
    this.path = path;
    
    // Runs after the field is set, because setUpCommand reads path.
    setUpCommand();
  }
  
  @Contract(pure = true)
  @Override
  protected @NotNull String getCommandName() {
    return "mkdir";
  }
  
  @Override
  protected void setUpCommand() {
    startCommand();
    commandList.add(path);
  }
}
