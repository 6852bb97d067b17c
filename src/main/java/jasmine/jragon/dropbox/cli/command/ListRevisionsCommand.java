/*
 * Builds a revs command for one cloud file, adding the long-listing flag when asked; execution is
 * inherited from StandardListOutputCommand. The file is validated and the command list is built in
 * the constructor.
 */
package jasmine.jragon.dropbox.cli.command;

import jasmine.jragon.dropbox.cli.abstraction.StandardListOutputCommand;

import lombok.Getter;
import lombok.NonNull;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * It enumerates all file revisions of the given
 * {@code <Path>} in the Dropbox cloud storage.
 */
public final class ListRevisionsCommand extends StandardListOutputCommand {
  
  private final boolean longListing;
  @Getter
  private final String file;
  
  ListRevisionsCommand(@NonNull String file, boolean verboseLogging) {
    this(file, verboseLogging, false);
  }
  
  ListRevisionsCommand(@NonNull String file, boolean verboseLogging, boolean longListing) {
    super(verboseLogging);
    
    // isBlank is also true for the empty string, so empty and whitespace-only names both fail here
    // before any field is set.
    if (file.isEmpty() || file.isBlank()) {
      throw new IllegalArgumentException("The input file shouldn't be empty or blank");
    }
    
    this.file = file;
    this.longListing = longListing;
    
    setUpCommand();
  }
  
  @Override
  protected void setUpCommand() {
    startCommand();
    
    if (longListing) {
      commandList.add(LONG_LISTING_FLAG);
    }
    
    // The file goes after any -l flag, giving for example dbxcli revs -l file.
    commandList.add(file);
  }
  
  @Override
  @Contract(pure = true)
  protected @NotNull String getCommandName() {
    return "revs";
  }
}
