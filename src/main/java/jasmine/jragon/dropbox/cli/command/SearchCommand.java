/*
 * Builds a search command for a query string, with long listing on unless the three-argument
 * constructor turns it off.
 */
package jasmine.jragon.dropbox.cli.command;

import jasmine.jragon.dropbox.cli.abstraction.StandardListOutputCommand;

import lombok.NonNull;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class SearchCommand extends StandardListOutputCommand {
  private final String query;
  private final boolean longListing;
  
  SearchCommand(@NonNull String query, boolean verboseLogging) {
    // Long listing is the default, so this form always adds -l.
    this(query, true, verboseLogging);
  }
  
  SearchCommand(@NonNull String query, boolean longListing, boolean verboseLogging) {
    super(verboseLogging);
    
    // The query is not checked here; an empty string is still appended as an argument.
    this.query = query;
    this.longListing = longListing;
    
    // Runs after the fields are set, because setUpCommand reads query and longListing.
    setUpCommand();
  }
  
  
  @Contract(pure = true)
  @Override
  protected @NotNull String getCommandName() {
    return "search";
  }
  
  @Override
  protected void setUpCommand() {
    startCommand();
    
    if (longListing) {
      commandList.add(LONG_LISTING_FLAG);
    }
    
    commandList.add(query);
  }
}
