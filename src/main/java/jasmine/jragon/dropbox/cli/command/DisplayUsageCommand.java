/*
 * Runs the du subcommand with no extra arguments; the constructor builds the command list at once,
 * so execute can be called straight away.
 */
package jasmine.jragon.dropbox.cli.command;

import jasmine.jragon.dropbox.cli.abstraction.StandardStringOutputCommand;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class DisplayUsageCommand extends StandardStringOutputCommand {
  DisplayUsageCommand(boolean verboseLogging) {
    super(verboseLogging);
    setUpCommand();
  }
  
  @Contract(pure = true)
  @Override
  protected @NotNull String getCommandName() {
    return "du";
  }
}
