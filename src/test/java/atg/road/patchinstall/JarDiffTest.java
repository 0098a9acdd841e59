/*
 * Checks how JarDiff runs the command and script named in JarDiff.properties and turns their
 * output into three sorted lists, and how Differences sorts single lines. The first test diffs two
 * trees of plain files and archives, the second runs a shell script that writes a flood of error
 * output before its one diff line, and the third feeds lines to Differences directly.
 */
package atg.road.patchinstall;

import static atg.road.patchinstall.PatchFixture.jar;
import static atg.road.patchinstall.PatchFixture.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jardiff stand-in's comparison of two trees as JarDiff reads it, and
 * how Differences sorts its lines into added, deleted and modified files.
 */
class JarDiffTest
{
  @TempDir
  Path mTmp;

  @Test
  void listsWhatChangedBetweenTwoTreesInsideArchivesToo() throws Exception
  {
    Path old = mTmp.resolve("old");
    Path now = mTmp.resolve("new");
    write(old.resolve("DAS/config/a.txt"), "a0");
    write(old.resolve("DAS/config/gone.txt"), "g");
    jar(old.resolve("DAS/lib/old.jar"), "O.class", "o");
    jar(old.resolve("DAS/lib/c.jar"), "C.class", "c0", "D.class", "d");
    jar(old.resolve("web/app.war"), "WEB-INF/classes/_/P.class", "p0", "WEB-INF/web.xml", "w");
    write(now.resolve("DAS/config/a.txt"), "a1");
    write(now.resolve("DAS/config/new.txt"), "n");
    jar(now.resolve("DAS/lib/added.jar"), "Z.class", "z");
    jar(now.resolve("DAS/lib/c.jar"), "C.class", "c1", "E.class", "e");
    jar(now.resolve("web/app.war"), "WEB-INF/classes/_/P.class", "p1", "WEB-INF/web.xml", "w");
    // The script path is made absolute against the test's working folder because JarDiff runs
    // inside mTmp.
    write(mTmp.resolve("JarDiff.properties"),
          "command=java\nscript=" + Path.of("stubs/jardiff/Jardiff.java").toAbsolutePath() + "\n");

    PatchFixture.Result result = PatchFixture.java(mTmp, "JarDiff", "old", "new");
    assertEquals(0, result.mStatus, result.toString());
    // Only the lists are compared, so anything JarDiff prints before them is ignored.
    String lists = result.mOutput.substring(result.mOutput.indexOf("Added files:"));
    // Each list is sorted, and archive entries appear as archive:entry; c.jar counts as modified
    // along with its changed entry, while app.war appears in no list.
    assertEquals("Added files:\nDAS/config/new.txt\nDAS/lib/added.jar\nDAS/lib/added.jar:Z.class\n"
                 + "DAS/lib/c.jar:E.class\n\n"
                 + "Deleted files:\nDAS/config/gone.txt\nDAS/lib/c.jar:D.class\nDAS/lib/old.jar\n\n"
                 + "Modified files:\nDAS/config/a.txt\nDAS/lib/c.jar\nDAS/lib/c.jar:C.class\n\n", lists);
  }

  @Test
  void readsAllOfAJardiffThatWritesMoreErrorOutputThanAPipeHolds() throws Exception
  {
    // The script writes 200000 bytes to standard error before its one diff line, so JarDiff must
    // keep reading both streams or the script could block on a full pipe.
    write(mTmp.resolve("noisy.sh"), "head -c 200000 /dev/zero | tr '\\0' e >&2\necho 'M \"a.txt\"'\n");
    write(mTmp.resolve("JarDiff.properties"), "command=sh\nscript=noisy.sh\n");
    PatchFixture.Result result = PatchFixture.java(mTmp, "JarDiff", "old", "new");
    assertEquals(0, result.mStatus);
    // The quotes around the path are stripped, and the path lands under Modified files.
    assertTrue(result.mOutput.endsWith("Modified files:\na.txt\n\n"), result.mOutput.substring(0, 200));
  }

  @Test
  void anArchiveCountsOnlyWithAnEntryOfItsOwnAfterIt()
  {
    Differences diffs = new Differences();
    // As asserted, M on an archive counts only when a line for one of its own entries follows, so
    // x.jar stays and y.jar drops out; A and D lines are kept as given, and an unknown code such
    // as ? is ignored.
    for (String line : new String[] {"M \"lib/x.jar\"", "A \"lib/x.jar:New.class\"", "M \"lib/y.jar\"",
                                     "M \"lib/z.txt\"", "D \"lib/gone.jar\"", "D \"lib/gone.jar:G.class\"",
                                     "A \"lib/w.jar\"", "A \"lib/w.jar:W.class\"", "? \"junk\""}) {
      diffs.add(line);
    }
    assertEquals(Set.of("lib/x.jar", "lib/z.txt"), diffs.getModifiedFiles());
    assertEquals(Set.of("lib/x.jar:New.class", "lib/w.jar", "lib/w.jar:W.class"), diffs.getAddedFiles());
    assertEquals(Set.of("lib/gone.jar", "lib/gone.jar:G.class"), diffs.getDeletedFiles());
  }
}
