package jasmine.jragon.dropbox.cli.abstraction;

import jasmine.jragon.dropbox.cli.model.DropboxProcessResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/// Executes a Dropbox CLI command
///
/// @param <T> The response value of a process
public interface DropboxCommandExecutor<T> {
  /**
   * A translation function that parses the output of a command
   * <p>
   * The function moves the data from an {@link InputStream} to a {@link List} of
   * {@link String}. Note that each {@link String} is an individual line in the
   * output of the command. For example, when running {@code dbxcli ls}, this
   * basically displays all the available files in the Dropbox cloud
   * <p>
   * Should be used before waiting for the process to end, as it reads until the output ends and
   * a process whose output fills the pipe cannot end before it is read
   */
  Function<InputStream, List<String>> EXTRACT_PROCESS_TEXT = inputStream -> new BufferedReader(
          new InputStreamReader(inputStream, StandardCharsets.UTF_8)).lines()
          .collect(Collectors.toList());
  
  /**
   * Instructs the command to be run
   *
   * @return A {@link DropboxProcessResponse} which contains the exit code and process output
   * @throws InterruptedException on {@link Process} interruption
   */
  DropboxProcessResponse<T> execute() throws InterruptedException;
}
