/*
 * Runs stand-alone tools of the package in a child JVM through PatchFixture, using inputs written
 * into a JUnit temporary folder, and checks each tool's printed output, exit status or rewritten
 * file.
 */
package atg.road.patchinstall;

import static atg.road.patchinstall.PatchFixture.java;
import static atg.road.patchinstall.PatchFixture.read;
import static atg.road.patchinstall.PatchFixture.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The stand-alone tools that making and installing patches rest on, run as users run them.
 */
class PatchToolsTest
{
  @TempDir
  Path mTmp;

  @Test
  void manifestMergerAppliesPatchManifestsInOrder() throws Exception
  {
    // Manifests merge in argument order. ATG-Merge-Log values are joined with spaces into r p1 p2.
    // p1's main ATG-Deleted drops Drop and its section a replaces X. p2 removes section b through
    // a section-level ATG-Deleted: true and adds section c, while Keep survives untouched.
    write(mTmp.resolve("orig.mf"), "Manifest-Version: 1.0\nATG-Merge-Log: r\nKeep: 1\nDrop: 1\n\n"
          + "Name: a\nX: 1\n\nName: b\nX: 1\n\n");
    write(mTmp.resolve("p1.mf"), "Manifest-Version: 1.0\nATG-Merge-Log: p1\nATG-Deleted: Drop\n\n"
          + "Name: a\nX: 2\n\n");
    write(mTmp.resolve("p2.mf"), "Manifest-Version: 1.0\nATG-Merge-Log: p2\n\n"
          + "Name: b\nATG-Deleted: true\n\nName: c\nX: 3\n\n");

    PatchFixture.Result result = java(mTmp, "ManifestMerger", "orig.mf", "p1.mf", "p2.mf");
    assertEquals(0, result.mStatus, result.toString());
    // The merged manifest is taken from standard output, not from a file.
    String merged = result.mOutput;
    assertTrue(merged.contains("ATG-Merge-Log: r p1 p2") && merged.contains("Keep: 1"), merged);
    assertFalse(merged.contains("Drop") || merged.contains("Name: b"), merged);
    assertTrue(merged.contains("Name: a\nX: 2") && merged.contains("Name: c\nX: 3"), merged);
  }

  @Test
  void jarUtilsCopiesAJarThatHasNoManifest() throws Exception
  {
    PatchFixture.jar(mTmp.resolve("a.jar"), "A.class", "A0");
    PatchFixture.Result result = java(mTmp, "JarUtils", "a.jar");
    assertEquals(0, result.mStatus, result.toString());
    // The copy is expected at a.jar.new beside the input, holding the same entry text.
    assertEquals("A0", PatchFixture.entry(mTmp.resolve("a.jar.new"), "A.class"), result.toString());
  }

  @Test
  void xmlEncodingSetterRewritesALargeFileThatDeclaresAnotherEncoding() throws Exception
  {
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<config>\n");
    // Grows the file past 120000 characters of plain ASCII; after the rewrite only the encoding in
    // the declaration may differ.
    while (xml.length() < 120000) {
      xml.append("  <entry>plain ascii text</entry>\n");
    }
    xml.append("</config>\n");
    write(mTmp.resolve("config.xml"), xml.toString());

    PatchFixture.Result result = java(mTmp, "XMLEncodingUTF8Setter", "config.xml");
    assertEquals(0, result.mStatus, result.toString());
    assertEquals(xml.toString().replace("ISO-8859-1", "UTF-8"), read(mTmp.resolve("config.xml")));
  }

  @Test
  void jvmVersionValidatorAnswersWithItsExitStatus() throws Exception
  {
    // With two arguments, 1.6.0_2 passes against 1.5.0_11 while 17.0.2 fails against 17.0.15, so
    // update numbers compare as numbers (2 < 15), not as text. With one argument, 1.5.0_11 passes
    // and 1.5.0_9-b03 fails; 255 is the failing status.
    assertEquals(0, java(mTmp, "JVMVersionValidator", "1.6.0_2", "1.5.0_11").mStatus);
    assertEquals(0, java(mTmp, "JVMVersionValidator", "1.5.0_11").mStatus);
    assertEquals(255, java(mTmp, "JVMVersionValidator", "1.5.0_9-b03").mStatus);
    assertEquals(255, java(mTmp, "JVMVersionValidator", "17.0.2", "17.0.15").mStatus);
  }

  @Test
  void checkVMbitExitsWithZeroOnlyForA64BitDataModel() throws Exception
  {
    String javaCommand = Path.of(System.getProperty("java.home"), "bin", "java").toString();
    for (String[] bitsAndStatus : new String[][] {{"64", "0"}, {"32", "1"}}) {
      // The data model is forced through -Dsun.arch.data.model on the child's command line; 64
      // must give status 0 and 32 status 1.
      PatchFixture.Result result = PatchFixture.run(mTmp, null, List.of(javaCommand,
          "-Dsun.arch.data.model=" + bitsAndStatus[0], "-cp", System.getProperty("java.class.path"),
          "atg.road.patchinstall.CheckVMbit"));
      assertEquals(Integer.parseInt(bitsAndStatus[1]), result.mStatus, result.toString());
    }
  }
}
