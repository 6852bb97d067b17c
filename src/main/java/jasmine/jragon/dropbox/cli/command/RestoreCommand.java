package jasmine.jragon.dropbox.cli.command;

import jasmine.jragon.dropbox.cli.abstraction.StandardStringOutputCommand;

import lombok.NonNull;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * The {@code restore} command gives a file in your Dropbox Cloud the content of one of its
 * revisions, as listed by {@link ListRevisionsCommand}
 * <pre>
 * dbxcli restore /sample.txt REVISION
 * </pre>
 */
public final class RestoreCommand extends StandardStringOutputCommand {
  private final String cloudFile;
  private final String revision;
  
  RestoreCommand(boolean verboseLogging, @NonNull String cloudFile, @NonNull String revision) {
    super(verboseLogging);
    this.cloudFile = cloudFile;
    this.revision = revision;
    
    // Runs after the fields are set, because setUpCommand reads cloudFile and revision.
    setUpCommand();
  }
  
  @Contract(pure = true)
  @Override
  protected @NotNull String getCommandName() {
    return "restore";
  }
  
  @Override
  protected void setUpCommand() {
    startCommand();
    commandList.add(cloudFile);
    commandList.add(revision);
  }
}
