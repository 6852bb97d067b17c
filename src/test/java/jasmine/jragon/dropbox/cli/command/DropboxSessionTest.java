/*
 * Runs each DropboxSession command end to end and checks both its response and the files it leaves
 * in the cloud folder. Every test first seeds content, either in the cloud folder through
 * cloudFile or in the JUnit temporary folder through localFile. It then builds a command from the
 * session, calls execute(), and asserts on isSuccessful, isError, successObject or errorMessage.
 * emptyCloud runs before each test, so no test sees files or revisions that another test left
 * behind.
 */
package jasmine.jragon.dropbox.cli.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jasmine.jragon.Main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs each session command against the dbxcli stand-in in stubs/, whose cloud is the folder
 * named by DBXCLI_STUB_HOME.
 */
class DropboxSessionTest {
  /**
   * Read once when the class loads, so DBXCLI_STUB_HOME must be set before any test in this class
   * runs.
   */
  private static final Path CLOUD = Path.of(System.getenv("DBXCLI_STUB_HOME"));
  private final DropboxSession session = new DropboxSession(false);
  @TempDir
  Path local;
  
  @BeforeEach
  void emptyCloud() throws IOException {
    // The sibling folder with the ".revs" suffix is cleared too, so revisions from
    // restoreBringsBackTheOlderContent can't raise the count of one revision that
    // listRevisionsOfAFile expects.
    for (Path dir : List.of(CLOUD, Path.of(CLOUD + ".revs"))) {
      if (Files.exists(dir)) {
        try (Stream<Path> paths = Files.walk(dir)) {
          // In reverse order a child path such as cloud/Docs/b.txt comes before cloud/Docs, so
          // files are deleted before their folders and each folder is already empty when it is
          // deleted.
          paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
      }
    }
    // Recreated after the walk, because the walk also deleted the root folder itself.
    Files.createDirectories(CLOUD);
  }
  
  private static void cloudFile(String path, String content) throws IOException {
    // The leading slash is stripped so that resolve stays under CLOUD; for example "/Apps/a.txt"
    // becomes CLOUD/Apps/a.txt rather than an absolute path.
    Path file = CLOUD.resolve(path.substring(1));
    Files.createDirectories(file.getParent());
    Files.writeString(file, content);
  }
  
  private Path localFile(String name, String content) throws IOException {
    return Files.writeString(local.resolve(name), content);
  }
  
  private List<String> listing() throws InterruptedException {
    // Recursive listing whose successObject holds one path per entry.
    return session.list(true).execute().successObject();
  }
  
  @Test
  void mainPrintsTheRecursiveListing() throws Exception {
    cloudFile("/Apps/a.txt", "a");
    cloudFile("/Documents/b.txt", "b");
    cloudFile("/notes.txt", "n");
    var out = new ByteArrayOutputStream();
    PrintStream original = System.out;
    // Standard output is redirected so the printed result can be inspected, and it is restored in
    // finally even if main throws.
    System.setOut(new PrintStream(out, true));
    try {
      Main.main(new String[0]);
    } finally {
      System.setOut(original);
    }
    String printed = out.toString();
    assertTrue(printed.startsWith("Success Response: ["), printed);
    // The trailing comma matches a folder's own list entry, so a match on the "/Apps/a.txt" prefix
    // alone doesn't count as finding "/Apps".
    for (String path : List.of("/Apps,", "/Apps/a.txt", "/Documents,", "/Documents/b.txt", "/notes.txt")) {
      assertTrue(printed.contains(path), printed);
    }
  }
  
  @Test
  void versionAndUsage() throws Exception {
    assertTrue(session.version().execute().successObject().contains("version"));
    
    cloudFile("/a.txt", "12345");
    cloudFile("/Docs/b.txt", "678");
    var usage = session.displayUsageInfo().execute();
    assertTrue(usage.isSuccessful());
    // The two files hold 5 and 3 bytes, so the usage text is expected to contain 8.
    assertTrue(usage.successObject().contains("8"), usage.successObject());
  }
  
  @Test
  void shortListingKeepsEverySlash() throws Exception {
    cloudFile("/Apps/a.txt", "a");
    cloudFile("/Documents/b.txt", "b");
    cloudFile("/notes.txt", "n");
    
    var response = session.list().execute();
    assertTrue(response.isSuccessful());
    assertEquals(Set.of("/Apps", "/Documents", "/notes.txt"), Set.copyOf(response.successObject()));
    // The set comparison ignores order, and this size check catches duplicate entries that the set
    // would hide.
    assertEquals(3, response.successObject().size());
    
    assertEquals(List.of("/Documents/b.txt"), session.list(false, "/Documents").execute(2.5).successObject());
  }
  
  @Test
  void longListingKeepsRawLines() throws Exception {
    cloudFile("/notes.txt", "n");
    List<String> lines = session.list(false, true).execute().successObject();
    // One file gives two lines, and the file's entry is the second line, which ends with a tab
    // followed by the path.
    assertEquals(2, lines.size(), lines.toString());
    assertTrue(lines.get(1).endsWith("\t/notes.txt"), lines.get(1));
  }
  
  @Test
  void listingErrors() throws Exception {
    var missing = session.list(false, "/nope").execute();
    assertTrue(missing.isError());
    assertTrue(missing.errorMessage().contains("/nope"), missing.errorMessage());
    // A NaN timeout is rejected with an exception rather than passed on to the process.
    assertThrows(IllegalArgumentException.class, () -> session.list().execute(Double.NaN));
  }
  
  @Test
  void outputBeyondThePipeBufferIsReadWithoutWaiting() throws Exception {
    // 160 paths of over 450 characters give more output than a pipe holds.
    for (int i = 0; i < 160; i++) {
      // Each path is 6 + 200 + 2 + 3 + 1 + 240 = 452 characters, so 160 of them come to about
      // 72,000 characters of output.
      cloudFile(String.format("/Apps/%0200d/f%03d_%0240d", 0, i, 0), "");
    }
    // Preemptive, so a child process stuck on a full pipe fails the test after 25 seconds instead
    // of hanging the run.
    assertTimeoutPreemptively(Duration.ofSeconds(25), () -> {
      // 162 = the 160 files + /Apps + the folder with the 200-zero name.
      assertEquals(162, listing().size());
      // Only the file names contain "f", so the search returns just the 160 files.
      assertEquals(160, session.search("f").execute().successObject().size());
    });
  }
  
  @Test
  void getFileWithAndWithoutDestination() throws Exception {
    cloudFile("/Docs/report.txt", "quarterly");
    Path destination = local.resolve("copy.txt");
    assertTrue(session.getFile("/Docs/report.txt", destination.toString()).execute().isSuccessful());
    assertEquals("quarterly", Files.readString(destination));
    
    // Without a destination the file lands in the working folder under its own name.
    Path own = Path.of("report.txt").toAbsolutePath();
    // A copy left over from an earlier run is removed, so the read below can only see content
    // written by this download.
    Files.deleteIfExists(own);
    assertTrue(session.getFile("/Docs/report.txt").execute().isSuccessful());
    assertEquals("quarterly", Files.readString(own));
    
    // A blank path is rejected as soon as the command is built, before execute is called.
    assertThrows(IllegalArgumentException.class, () -> session.getFile(" "));
  }
  
  @Test
  void listRevisionsOfAFile() throws Exception {
    cloudFile("/notes.txt", "n");
    var revisions = session.listRevisions("/notes.txt").execute();
    assertTrue(revisions.isSuccessful());
    assertEquals(1, revisions.successObject().size());
  }
  
  @Test
  void removeFilesAndFolders() throws Exception {
    cloudFile("/notes.txt", "n");
    cloudFile("/Docs/b.txt", "b");
    assertTrue(session.remove("/notes.txt").execute().isSuccessful());
    assertFalse(Files.exists(CLOUD.resolve("notes.txt")));
    
    var missing = session.remove("/missing.txt").execute();
    assertTrue(missing.isError());
    assertTrue(missing.errorMessage().contains("/missing.txt"), missing.errorMessage());
    
    // A folder with content goes only when forced.
    assertTrue(session.remove("/Docs").execute().isError());
    assertTrue(session.remove("/Docs", true).execute().isSuccessful());
    assertFalse(Files.exists(CLOUD.resolve("Docs")));
    
    assertThrows(IllegalArgumentException.class, () -> session.remove(""));
  }
  
  @Test
  void searchNamesTheMatchingPaths() throws Exception {
    cloudFile("/Docs/q1-REPORT.txt", "a");
    cloudFile("/report-final.txt", "b");
    cloudFile("/other.txt", "c");
    
    var response = session.search("report").execute();
    assertTrue(response.isSuccessful());
    Set<String> paths = response.successObject().stream()
            .map(line -> line.substring(line.lastIndexOf('\t') + 1))
            .collect(Collectors.toSet());
    // "q1-REPORT" matches the lowercase query "report", so the search does not depend on case.
    assertEquals(Set.of("/Docs/q1-REPORT.txt", "/report-final.txt"), paths);
    assertEquals(2, response.successObject().size());
  }
  
  @Test
  void putShowsInTheListing() throws Exception {
    Path file = localFile("upload.txt", "up");
    // Without a target, the upload lands at the cloud root under the local file's name.
    assertTrue(session.put(file.toString()).execute().isSuccessful());
    assertTrue(session.put(file.toString(), "/Docs/target.txt").execute().isSuccessful());
    List<String> paths = listing();
    assertTrue(paths.containsAll(List.of("/upload.txt", "/Docs/target.txt")), paths.toString());
    
    var missing = session.put(local.resolve("absent.txt").toString()).execute();
    // Uploading a local file that doesn't exist gives an error response, not an exception.
    assertTrue(missing.isError());
  }
  
  @Test
  void makeDirectoryShowsInTheListing() throws Exception {
    assertTrue(session.makeDirectory("/NewFolder").execute().isSuccessful());
    assertTrue(listing().contains("/NewFolder"));
    assertTrue(Files.isDirectory(CLOUD.resolve("NewFolder")));
  }
  
  @Test
  void copyKeepsBothAndMoveOnlyTheTarget() throws Exception {
    cloudFile("/a.txt", "a");
    assertTrue(session.copy("/a.txt", "/b.txt").execute().isSuccessful());
    assertTrue(listing().containsAll(List.of("/a.txt", "/b.txt")));
    
    assertTrue(session.move("/b.txt", "/c.txt").execute().isSuccessful());
    List<String> after = listing();
    assertTrue(after.contains("/c.txt") && !after.contains("/b.txt"), after.toString());
  }
  
  @Test
  void restoreBringsBackTheOlderContent() throws Exception {
    Path file = localFile("doc.txt", "first");
    session.put(file.toString()).execute();
    Files.writeString(file, "second");
    // Two uploads to the same path create two revisions of /doc.txt.
    session.put(file.toString()).execute();
    
    List<String> revisions = session.listRevisions("/doc.txt").execute().successObject();
    assertEquals(2, revisions.size(), revisions.toString());
    // The test takes the second listed revision as the older one, which holds "first".
    String older = revisions.get(1);
    assertTrue(session.restore("/doc.txt", older).execute().isSuccessful());
    
    Path restored = local.resolve("restored.txt");
    session.getFile("/doc.txt", restored.toString()).execute();
    assertEquals("first", Files.readString(restored));
  }
}
