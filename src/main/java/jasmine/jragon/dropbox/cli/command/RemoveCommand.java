/*
 * Builds an rm command for one cloud file, optionally forced with -f. The file is checked and the
 * command list built in the constructor; execution returns the output lines joined into one
 * string.
 */
package jasmine.jragon.dropbox.cli.command;

import jasmine.jragon.dropbox.cli.abstraction.StandardStringOutputCommand;

import lombok.NonNull;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class RemoveCommand extends StandardStringOutputCommand {
  private static final String FORCE_FLAG = "-f";
  private final String cloudFile;
  private final boolean force;
  
  RemoveCommand(@NonNull String cloudFile, boolean verboseLogging) {
    this(cloudFile, verboseLogging, false);
  }
  
  RemoveCommand(@NonNull String cloudFile, boolean verboseLogging, boolean force) {
    super(verboseLogging);
    
    // isBlank covers the empty string too, so both "" and whitespace-only names are rejected.
    if (cloudFile.isBlank()) {
      throw new IllegalArgumentException("File cannot be blank");
    }
    
    this.cloudFile = cloudFile;
    this.force = force;
    
    setUpCommand();
  }
  
  @Contract(pure = true)
  @Override
  protected @NotNull String getCommandName() {
    return "rm";
  }
  
  @Override
  protected void setUpCommand() {
    startCommand();
    
    if (force) {
      commandList.add(FORCE_FLAG);
    }
    
    // The file always comes last, after any -f flag.
    commandList.add(cloudFile);
  }
}
