/*
 * Builds a non-verbose session, then runs a recursive listing and prints its response to standard
 * output.
 */
package jasmine.jragon;

import jasmine.jragon.dropbox.cli.command.DropboxSession;
import jasmine.jragon.dropbox.cli.command.ListCommand;

public class Main {
  public static void main(String[] args) throws InterruptedException {
    DropboxSession session = new DropboxSession(false);
    
    ListCommand command = session.list(true);
    System.out.print(command.execute());
  }
}
