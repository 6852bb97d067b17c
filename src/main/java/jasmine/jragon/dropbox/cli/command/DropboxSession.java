/*
 * Creates command objects. Each factory method passes the session's single verbose-logging flag,
 * plus its own arguments, to a package-private command constructor and returns a new instance.
 * Lombok's NonNull makes each marked parameter throw on null before any constructor runs.
 * RequiredArgsConstructor generates the constructor that sets the final flag. Commands share
 * nothing but that flag.
 */
package jasmine.jragon.dropbox.cli.command;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * A Dropbox session entity which can create all Dropbox commands
 * <p>
 * This is the entry point for creating commands
 */
@RequiredArgsConstructor
public final class DropboxSession {
  /**
   * Set once by the generated constructor and handed unchanged to every command this session
   * creates.
   */
  private final boolean verboseLogging;
  
  @Contract("_, _ -> new")
  public @NotNull CopyCommand copy(@NonNull String source, @NonNull String destination) {
    return new CopyCommand(verboseLogging, source, destination);
  }
  
  @Contract(" -> new")
  public @NotNull DisplayUsageCommand displayUsageInfo() {
    return new DisplayUsageCommand(verboseLogging);
  }
  
  @Contract("_ -> new")
  public @NotNull GetCommand getFile(@NonNull String file) {
    return new GetCommand(verboseLogging, file);
  }
  
  @Contract("_, _ -> new")
  public @NotNull GetCommand getFile(@NonNull String file, String destination) {
    // destination carries no NonNull here, but GetCommand's constructor marks it NonNull, so a
    // null is still rejected there.
    return new GetCommand(verboseLogging, file, destination);
  }
  
  @Contract(" -> new")
  public @NotNull ListCommand list() {
    // Delegates with recursive false, so the command gets no flags and no path argument.
    return list(false);
  }
  
  @Contract("_ -> new")
  public @NotNull ListCommand list(boolean recursive) {
    // ListCommand takes recursive before verboseLogging, so swapping these two booleans would
    // still compile.
    return new ListCommand(recursive, verboseLogging);
  }
  
  @Contract("_, _ -> new")
  public @NotNull ListCommand list(boolean recursive, String basePath) {
    // An empty basePath adds no path argument to the command.
    return new ListCommand(recursive, verboseLogging, basePath);
  }
  
  @Contract("_, _ -> new")
  public @NotNull ListCommand list(boolean recursive, boolean longListing) {
    return new ListCommand(recursive, verboseLogging, longListing);
  }
  
  @Contract("_, _, _ -> new")
  public @NotNull ListCommand list(boolean recursive, boolean longListing, String basePath) {
    return new ListCommand(recursive, verboseLogging, longListing, basePath);
  }
  
  @Contract("_ -> new")
  public @NotNull ListRevisionsCommand listRevisions(@NonNull String cloudFile) {
    return new ListRevisionsCommand(cloudFile, verboseLogging);
  }
  
  @Contract("_, _ -> new")
  public @NotNull ListRevisionsCommand
  listRevisions(@NonNull String cloudFile, boolean longListing) {
    return new ListRevisionsCommand(cloudFile, verboseLogging, longListing);
  }
  
  @Contract("_ -> new")
  public @NotNull MakeDirectoryCommand makeDirectory(@NonNull String path) {
    return new MakeDirectoryCommand(verboseLogging, path);
  }
  
  @Contract("_, _ -> new")
  public @NotNull MoveCommand move(@NonNull String source, @NonNull String destination) {
    return new MoveCommand(verboseLogging, source, destination);
  }
  
  @Contract("_ -> new")
  public @NotNull PutCommand put(@NonNull String localFile) {
    return new PutCommand(verboseLogging, localFile);
  }
  
  @Contract("_, _ -> new")
  public @NotNull PutCommand put(@NonNull String localFile, @NonNull String target) {
    return new PutCommand(verboseLogging, localFile, target);
  }
  
  @Contract("_, _ -> new")
  public @NotNull RestoreCommand restore(@NonNull String cloudFile, @NonNull String revision) {
    return new RestoreCommand(verboseLogging, cloudFile, revision);
  }
  
  @Contract("_ -> new")
  public @NotNull RemoveCommand remove(@NonNull String cloudFile) {
    // RemoveCommand takes the file before verboseLogging, and this overload leaves out the -f
    // flag.
    return new RemoveCommand(cloudFile, verboseLogging);
  }
  
  @Contract("_, _ -> new")
  public @NotNull RemoveCommand remove(@NonNull String cloudFile, boolean force) {
    return new RemoveCommand(cloudFile, verboseLogging, force);
  }
  
  @Contract("_ -> new")
  public @NotNull SearchCommand search(@NonNull String query) {
    // SearchCommand's two-argument constructor turns long listing on, so the command always
    // includes -l.
    return new SearchCommand(query, verboseLogging);
  }
  
  @Contract(" -> new")
  public @NotNull VersionCommand version() {
    return new VersionCommand(verboseLogging);
  }
}
