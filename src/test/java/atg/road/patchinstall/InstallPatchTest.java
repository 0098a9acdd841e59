/*
 * Builds an installed product and patch folders with PatchFixture, runs InstallPatch with
 * --install and --uninstall through PatchFixture.java, and checks the files, jar entries,
 * manifest, config.xml and current_patch.txt that each run leaves behind. Each test chains its
 * runs in order: a second patch goes on only after the first, and an uninstall follows the install
 * whose saved originals under the patch's orig folder it reads back. Failure cases check both a
 * non-zero status and that product files kept their earlier content.
 */
package atg.road.patchinstall;

import static atg.road.patchinstall.PatchFixture.build;
import static atg.road.patchinstall.PatchFixture.entry;
import static atg.road.patchinstall.PatchFixture.jar;
import static atg.road.patchinstall.PatchFixture.java;
import static atg.road.patchinstall.PatchFixture.read;
import static atg.road.patchinstall.PatchFixture.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * InstallPatch --install and --uninstall run from the patch folder, as a user runs them.
 */
class InstallPatchTest
{
  /**
   * JUnit gives each test a fresh folder, so the product tree and its patches start anew every
   * time.
   */
  @TempDir
  Path mTmp;

  /** A first patch: a jar entry, a plain file and a manifest. */
  private Path firstPatch(PatchFixture pFixture) throws Exception
  {
    // Patch 1 accepts only the fixture's base build; the XML names entry A.class of
    // DAS/lib/classes.jar as a class to replace from files/classes.
    Path p1 = pFixture.patch("1", build(null),
        "<classes dir=\"files/classes\"><jarFile file=\"DAS/lib/classes.jar\"><class>A.class</class>"
        + "</jarFile></classes>");
    // Below files/classes the path repeats the jar's path and then the entry name, so this file
    // becomes A.class inside DAS/lib/classes.jar.
    write(p1.resolve("files/classes/DAS/lib/classes.jar/A.class"), "A1");
    // Files under files/common go to the same relative path in the product root, over the
    // fixture's x=0.
    write(p1.resolve("files/common/DAS/config/x.properties"), "x=1");
    // The blank line ends the manifest's main section.
    write(p1.resolve("files/manifests/DAS/META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\nPatch-Level: 1\n\n");
    return p1;
  }

  @Test
  void installsAndUninstallsAPatch() throws Exception
  {
    PatchFixture fixture = new PatchFixture(mTmp);
    Path root = fixture.mRoot;
    Path p1 = firstPatch(fixture);

    PatchFixture.Result result = java(p1, "InstallPatch", "--install");
    assertEquals(0, result.mStatus, result.toString());
    Path jar = root.resolve("DAS/lib/classes.jar");
    assertEquals("A1", entry(jar, "A.class"));
    // B.class is not in the patch, so the fixture's B0 must survive the rewrite of the jar.
    assertEquals("B0", entry(jar, "B.class"));
    assertEquals("x=1", read(root.resolve("DAS/config/x.properties")));
    // Install saves each replaced file under the patch's orig folder, and for a jar entry it saves
    // a jar at the same path holding the original entry; uninstall reads these back.
    assertEquals("x=0", read(p1.resolve("orig/DAS/config/x.properties")));
    assertEquals("A0", entry(p1.resolve("orig/DAS/lib/classes.jar"), "A.class"));
    String manifest = read(root.resolve("DAS/META-INF/MANIFEST.MF"));
    // Patch-Level from the patch manifest is merged into the installed manifest, while the config
    // path header already there is kept.
    assertTrue(manifest.contains("Patch-Level: 1") && manifest.contains("ATG-Config-Path: config/"), manifest);
    // The recorded level joins product version 11.3 with patch number 1.
    assertTrue(read(root.resolve("DAS/config.xml")).contains("<patchLevel>11.3p1</patchLevel>"));
    assertEquals("DAS11.3_p1", read(root.resolve("patch/current_patch.txt")).trim());

    result = java(p1, "InstallPatch", "--uninstall");
    assertEquals(0, result.mStatus, result.toString());
    assertEquals("A0", entry(jar, "A.class"));
    assertEquals("x=0", read(root.resolve("DAS/config/x.properties")));
    assertFalse(read(root.resolve("DAS/META-INF/MANIFEST.MF")).contains("Patch-Level"));
    assertFalse(read(root.resolve("DAS/config.xml")).contains("patchLevel"));
    // Uninstall removes both the saved originals and current_patch.txt.
    assertFalse(Files.exists(p1.resolve("orig")));
    assertFalse(Files.exists(root.resolve("patch/current_patch.txt")));
  }

  @Test
  void secondPatchRestoresWhatTheFirstChangedAndGivesItBack() throws Exception
  {
    PatchFixture fixture = new PatchFixture(mTmp);
    Path root = fixture.mRoot;
    Path p1 = firstPatch(fixture);
    // p1 is installed first, so its orig folder holds x=0 for p2 to restore.
    assertEquals(0, java(p1, "InstallPatch", "--install").mStatus);

    // p2 changes A.class again and takes back p1's change of x.properties
    Path p2 = fixture.patch("2", build("11.3p1"),
        "<classes dir=\"files/classes\"><jarFile file=\"DAS/lib/classes.jar\"><class>A.class</class>"
        + "</jarFile></classes><restore><restore_p1><file>DAS/config/x.properties</file></restore_p1></restore>");
    // p2's patchable build carries level 11.3p1, the level p1 left in config.xml.
    write(p2.resolve("files/classes/DAS/lib/classes.jar/A.class"), "A2");

    PatchFixture.Result result = java(p2, "InstallPatch", "--install");
    assertEquals(0, result.mStatus, result.toString());
    Path jar = root.resolve("DAS/lib/classes.jar");
    assertEquals("A2", entry(jar, "A.class"));
    // The restore brings back x=0 from p1's orig folder, undoing p1's change while p1 stays
    // installed.
    assertEquals("x=0", read(root.resolve("DAS/config/x.properties")));
    String config = read(root.resolve("DAS/config.xml"));
    assertTrue(config.contains("11.3p1") && config.contains("11.3p2"), config);

    result = java(p2, "InstallPatch", "--uninstall");
    assertEquals(0, result.mStatus, result.toString());
    // Uninstalling p2 gives back p1's state, A1 and x=1, and not the release originals.
    assertEquals("A1", entry(jar, "A.class"));
    assertEquals("x=1", read(root.resolve("DAS/config/x.properties")));
    config = read(root.resolve("DAS/config.xml"));
    // config.xml keeps p1's level and drops p2's.
    assertTrue(config.contains("11.3p1") && !config.contains("11.3p2"), config);
  }

  @Test
  void failedRestoreOfTheFirstPatchIsRolledBackOnce() throws Exception
  {
    PatchFixture fixture = new PatchFixture(mTmp);
    Path root = fixture.mRoot;
    Path p1 = firstPatch(fixture);
    // A second file for p1 to install, named after x.properties in p2's restore list.
    write(p1.resolve("files/common/DAS/config/z.properties"), "z=1");
    assertEquals(0, java(p1, "InstallPatch", "--install").mStatus);
    // x.properties is restored first, then z.properties fails: its saved original is a folder
    Files.createDirectories(p1.resolve("orig/DAS/config/z.properties"));

    Path p2 = fixture.patch("2", build("11.3p1"),
        "<restore><restore_p1><file>DAS/config/x.properties</file><file>DAS/config/z.properties</file>"
        + "</restore_p1></restore>");
    // y.properties is new to the product; the assert below requires it to be absent after the
    // failed run.
    write(p2.resolve("files/common/DAS/config/y.properties"), "y=2");

    PatchFixture.Result result = java(p2, "InstallPatch", "--install");
    assertNotEquals(0, result.mStatus, result.toString());
    // x=1 shows that the restore of x.properties, which had succeeded, was undone when
    // z.properties failed.
    assertEquals("x=1", read(root.resolve("DAS/config/x.properties")), result.toString());
    assertFalse(Files.exists(root.resolve("DAS/config/y.properties")));
    // A failed install must not record p2's level.
    assertFalse(read(root.resolve("DAS/config.xml")).contains("11.3p2"));
  }

  @Test
  void patchIsRefusedOverAFixPackAndOnAnotherBuild() throws Exception
  {
    PatchFixture fixture = new PatchFixture(mTmp);
    Path root = fixture.mRoot;
    // Patch number 0.1 is a fix pack and is recorded as level 11.3p0.1.
    Path fixPack = fixture.patch("0.1", build(null), "");
    write(fixPack.resolve("files/common/DAS/config/x.properties"), "x=f");
    assertEquals(0, java(fixPack, "InstallPatch", "--install").mStatus);
    assertTrue(read(root.resolve("DAS/config.xml")).contains("<patchLevel>11.3p0.1</patchLevel>"));

    Path p1 = firstPatch(fixture);
    // A patch is refused while a fix pack is installed; the message names the fix pack to
    // uninstall, and x.properties keeps the fix pack's x=f.
    PatchFixture.Result result = java(p1, "InstallPatch", "--install");
    assertNotEquals(0, result.mStatus);
    assertTrue(result.mOutput.contains("Uninstall fix pack 11.3p0.1"), result.toString());
    assertEquals("x=f", read(root.resolve("DAS/config/x.properties")));

    assertEquals(0, java(fixPack, "InstallPatch", "--uninstall").mStatus);
    // Swapping the base level for build 99 leaves the patch with no build that matches the
    // installed one, so it is refused before any file is copied.
    write(p1.resolve("config/installpatch.xml"),
          read(p1.resolve("config/installpatch.xml")).replace(PatchFixture.BASE_LEVEL, "DAS11.3_99"));
    result = java(p1, "InstallPatch", "--install");
    assertNotEquals(0, result.mStatus);
    assertTrue(result.mOutput.contains("DAS 11.3 build 99"), result.toString());
    assertEquals("x=0", read(root.resolve("DAS/config/x.properties")));
  }

  @Test
  void jarListedAsAFileOfTheProductIsPatchedOutsideItsModules() throws Exception
  {
    PatchFixture fixture = new PatchFixture(mTmp);
    // b.jar, holding X0, is nested as lib/b.jar in Extra/app.ear, outside the product map's DAS
    // module.
    jar(mTmp.resolve("b.jar"), "X.class", "X0");
    jar(fixture.mRoot.resolve("Extra/app.ear"), "lib/b.jar", Files.readAllBytes(mTmp.resolve("b.jar")));
    // A colon separates the outer archive from the path of the jar inside it.
    Path p1 = fixture.patch("1", build(null), "<classes dir=\"files/classes\"><jarFile file=\"Extra/app.ear:lib/b.jar\">"
                                              + "<class>X.class</class></jarFile></classes>");
    // The product map lists Extra/app.ear as a file of the product, which is what lets the install
    // reach it.
    write(p1.resolve("config/productMap.xml"), PatchFixture.PRODUCT_MAP.replace("</module>", "</module><file>Extra/app.ear</file>"));
    write(p1.resolve("files/classes/Extra/app.ear/lib/b.jar/X.class"), "X1");

    PatchFixture.Result result = java(p1, "InstallPatch", "--install");
    assertEquals(0, result.mStatus, result.toString());
    // The nested jar is copied out of the ear so that its entry can be read like any other jar.
    try (JarFile ear = new JarFile(fixture.mRoot.resolve("Extra/app.ear").toFile())) {
      Files.copy(ear.getInputStream(ear.getEntry("lib/b.jar")), mTmp.resolve("installed.jar"));
    }
    assertEquals("X1", entry(mTmp.resolve("installed.jar"), "X.class"));
  }

  @Test
  void platformDependentPatchNeedsEveryPlatformConfigAtItsLevel() throws Exception
  {
    PatchFixture fixture = new PatchFixture(mTmp);
    Path root = fixture.mRoot;
    // DPS is the product being patched, and its config.xml is at build DPS11.3_7, the first
    // patchable build written below.
    write(root.resolve("DPS/config.xml"), "<config><install><product name=\"DPS\" version=\"11.3\"><configure>true"
          + "</configure></product></install><systemEnv><baseLevel>DPS11.3_7</baseLevel></systemEnv></config>");
    write(root.resolve("DPS/x.txt"), "x0");
    // The empty build list is filled in by hand through installpatch.xml below.
    Path p1 = fixture.patch("1", "", "");
    // The replacements turn the fixture's DAS patch into a DPS patch and add three builds: DPS's
    // own, DAS at build 100 needing 11.3p1, and DAS2 at build 200 needing 11.3p2.
    write(p1.resolve("config/installpatch.xml"), read(p1.resolve("config/installpatch.xml"))
          .replace("name=\"DAS\"", "name=\"DPS\"").replace("<dirName>DAS", "<dirName>DPS")
          .replace("<patchableBuilds>", "<patchableBuilds><build><product_config_path>DPS/config.xml</product_config_path>"
                   + "<baseLevel>DPS11.3_7</baseLevel></build>" + platform("DAS", "100", "11.3p1")
                   + platform("DAS2", "200", "11.3p2")));
    write(p1.resolve("config/productMap.xml"), "<productMap><product name=\"DPS\" version=\"11.3\"><module>DPS</module>"
          + "</product></productMap>");
    // productConfig points InstallPatch at DPS instead of DAS.
    write(p1.resolve("config/InstallPatch.properties"),
          PatchFixture.INSTALL_PATCH_PROPERTIES.replace("productConfig=DAS", "productConfig=DPS"));
    write(p1.resolve("files/common/DPS/x.txt"), "x1");
    // DAS's config.xml names build DAS11.3_100, which the DAS2 copy swaps for 200; both start at
    // level 11.3p1.
    String config = read(root.resolve("DAS/config.xml")).replace("</systemEnv>", "<patchLevel>11.3p1</patchLevel></systemEnv>");
    write(root.resolve("DAS/config.xml"), config);
    // DAS is at the level its build needs, DAS2 is one patch short of it
    write(root.resolve("DAS2/config.xml"), config.replace("DAS11.3_100", "DAS11.3_200"));

    PatchFixture.Result result = java(p1, "InstallPatch", "--install");
    // One platform config below its required level fails the whole install, and x.txt keeps x0.
    assertNotEquals(0, result.mStatus, result.toString());
    assertEquals("x0", read(root.resolve("DPS/x.txt")));

    // With DAS2 raised to 11.3p2, every platform config meets its build's level and the install
    // goes through.
    write(root.resolve("DAS2/config.xml"), config.replace("DAS11.3_100", "DAS11.3_200").replace("11.3p1", "11.3p2"));
    result = java(p1, "InstallPatch", "--install");
    assertEquals(0, result.mStatus, result.toString());
    assertEquals("x1", read(root.resolve("DPS/x.txt")));
  }

  /**
   * Builds one patchableBuilds entry; for example, ("DAS2", "200", "11.3p2") asks DAS2/config.xml
   * for base level DAS11.3_200 at level 11.3p2.
   */
  private static String platform(String pDir, String pBuild, String pPatchLevel)
  {
    return "<build><product_config_path>" + pDir + "/config.xml</product_config_path><baseLevel>DAS11.3_" + pBuild
      + "</baseLevel><patchLevel>" + pPatchLevel + "</patchLevel></build>";
  }
}
