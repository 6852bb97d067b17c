/*
 * Runs the version subcommand with no arguments; the constructor builds the command list at once,
 * and execution returns the output as one string.
 */
package jasmine.jragon.dropbox.cli.command;

import jasmine.jragon.dropbox.cli.abstraction.StandardStringOutputCommand;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class VersionCommand extends StandardStringOutputCommand {
  VersionCommand(boolean verboseLogging) {
    super(verboseLogging);
    
    setUpCommand();
  }
  
  @Override
  @Contract(pure = true)
  protected @NotNull String getCommandName() {
    return "version";
  }
}
