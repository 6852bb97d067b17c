package jasmine.jragon.dropbox.cli.command;

import jasmine.jragon.dropbox.cli.abstraction.StandardStringOutputCommand;

import lombok.NonNull;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * The {@code put} command uploads a file from your local hard drive to your Dropbox Cloud
 * <p>
 * For example, running the following will upload the local file {@code sample.txt} to
 * {@code /sample.txt}
 * <pre>
 * dbxcli put sample.txt
 * </pre>
 * <p>
 * A target path can be given as well
 * <pre>
 * dbxcli put sample.txt /Documents/sample.txt
 * </pre>
 */
public final class PutCommand extends StandardStringOutputCommand {
  private final String localFile;
  private final String target;
  
  PutCommand(boolean verboseLogging, @NonNull String localFile) {
    // An empty target means no target argument is passed to dbxcli.
    this(verboseLogging, localFile, "");
  }
  
  PutCommand(boolean verboseLogging, @NonNull String localFile, @NonNull String target) {
    super(verboseLogging);
    this.localFile = localFile;
    this.target = target;
    
    // Runs after the fields are set, because setUpCommand reads localFile and target.
    setUpCommand();
  }
  
  @Contract(pure = true)
  @Override
  protected @NotNull String getCommandName() {
    return "put";
  }
  
  @Override
  protected void setUpCommand() {
    startCommand();
    commandList.add(localFile);
    if (!target.isEmpty()) {
      commandList.add(target);
    }
  }
}
