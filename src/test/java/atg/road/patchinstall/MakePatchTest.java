/*
 * Builds a release tree and patch build trees from a PatchFixture product, runs MakePatch on them
 * in a work folder for each patch, and installs the patch it makes into the product's patch folder
 * to check that InstallPatch applies it and uninstall undoes it. The release is copied from the
 * fixture root before each test, so the product and the release start equal. A later patch is made
 * with the previous patch folder listed, which feeds the restore and removed lists in its
 * installpatch.xml.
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
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MakePatch run from its working folder on a release tree and a patch build
 * tree, through the jardiff stand-in, and the patch it makes installed.
 */
class MakePatchTest
{
  @TempDir
  Path mTmp;

  /**
   * Set up anew by release() for each test; mRoot is the installed product, and mRelease is the
   * tree that patch builds are diffed against.
   */
  PatchFixture mFixture;
  Path mRelease;

  @BeforeEach
  void release() throws Exception
  {
    mFixture = new PatchFixture(mTmp);
    mRelease = mTmp.resolve("release");
    // The copy is taken before any test writes, so a file a test adds must go into both trees.
    PatchFixture.copy(mFixture.mRoot, mRelease);
  }

  /** A patch build tree: the release with the given files written over it. */
  private Path patchBuild(String pName, String... pFiles) throws Exception
  {
    Path tree = mTmp.resolve(pName);
    PatchFixture.copy(mRelease, tree);
    // pFiles holds path and content pairs, so an odd length would fail at pFiles[i + 1].
    for (int i = 0; i < pFiles.length; i += 2) {
      write(tree.resolve(pFiles[i]), pFiles[i + 1]);
    }
    return tree;
  }

  /**
   * Runs MakePatch for patch pNumber in a working folder of its own; pConfig goes into
   * patchconfig.xml after the product, pPrevPatch (or null) is the previous patch folder.
   */
  private Path makePatch(Path pBuild, String pNumber, String pBuilds, String pConfig, String pPrevPatch)
    throws Exception
  {
    Path work = Files.createDirectories(mTmp.resolve("work" + pNumber));
    // Every input MakePatch reads is named relative to this folder, except the zip, which is given
    // by its full path.
    write(work.resolve("MakePatch.properties"),
          "installPatch=" + work.resolve("installpatch.zip") + "\ninstallPatchDir=InstallPatch\n"
          + "readMe=PatchReadme\npatchConfig=patchconfig.xml\nproductMap=productMap.xml\n"
          + "installPatchProperties=InstallPatch.properties\npithProperties=PITH.properties\n"
          + "uninstallPithProperties=uninstall_PITH.properties\nsetupRule=setup_rule.xml\n"
          + "uninstallSetupRule=uninstall_setup_rule.xml\nuser=builder\n");
    // The patch build name DAS11.3_p<n>_7 is the value later found in the made manifest as the
    // patch build.
    write(work.resolve("Build.properties"), "patchVersion=11.3p" + pNumber + "\npatchBuild=DAS11.3_p"
          + pNumber + "_7\npatchChange=42\npatchDate=2026-12-12\npatchTime=12:00\n");
    // pBuilds goes inside patchableBuilds, and pConfig goes after the product element, for example
    // a noExpandJar list.
    write(work.resolve("patchconfig.xml"),
          "<patchconfig><product name=\"DAS\" version=\"11.3\"><dirName>DAS</dirName><patchNumber>"
          + pNumber + "</patchNumber><patchableBuilds>" + pBuilds + "</patchableBuilds></product>"
          + pConfig + "</patchconfig>");
    write(work.resolve("JarDiff.properties"),
          "command=java\nscript=" + Path.of("stubs/jardiff/Jardiff.java").toAbsolutePath() + "\n");
    write(work.resolve("PatchReadme"), "patch " + pNumber);
    write(work.resolve("productMap.xml"), PatchFixture.PRODUCT_MAP);
    write(work.resolve("InstallPatch.properties"), PatchFixture.INSTALL_PATCH_PROPERTIES);
    for (String name : new String[] {"PITH.properties", "uninstall_PITH.properties", "setup_rule.xml",
                                     "uninstall_setup_rule.xml"}) {
      write(work.resolve(name), name);
    }
    // The zip's InstallPatch folder is what the made patch gets for bin and lib, and the first
    // test asserts that lib/MakePatch.jar is left out.
    jar(work.resolve("installpatch.zip"), "InstallPatch/lib/MakePatch.jar", "MakePatch",
        "InstallPatch/lib/tools.jar", "tools", "InstallPatch/bin/install.sh", "install");
    // The previous patch folder is listed as prevPatchBuild_1 under the list key p.
    if (pPrevPatch != null) {
      write(work.resolve("prevPatchBuild.properties"),
            "prevPatchBuild_LIST=p\nprevPatchBuild_1=" + pPrevPatch + "\n");
    }
    // Arguments are the release tree, the patch build tree and the patch name, which is also the
    // folder the patch is made in under work.
    PatchFixture.Result result = java(work, "MakePatch", mRelease.toString(), pBuild.toString(),
                                      "DAS11.3_p" + pNumber);
    assertEquals(0, result.mStatus, result.toString());
    return work.resolve("DAS11.3_p" + pNumber);
  }

  /** Moves a made patch into the installed product and runs InstallPatch on it. */
  private PatchFixture.Result install(Path pPatch, String pMode) throws Exception
  {
    // On the first call the patch folder is moved, not copied, under the product's patch folder;
    // later calls find it there and just run InstallPatch, so install and uninstall act on the
    // same folder.
    Path installed = mFixture.mRoot.resolve("patch").resolve(pPatch.getFileName());
    if (!Files.exists(installed)) {
      Files.createDirectories(installed.getParent());
      Files.move(pPatch, installed);
    }
    return java(installed, "InstallPatch", pMode);
  }

  @Test
  void makesAPatchThatInstallsAndUninstalls() throws Exception
  {
    Path root = mFixture.mRoot;
    // a.txt and b.txt sit at the root outside any module and are written to both trees, because
    // mRelease was copied earlier.
    write(root.resolve("a.txt"), "a0");
    write(root.resolve("b.txt"), "b0");
    write(mRelease.resolve("a.txt"), "a0");
    write(mRelease.resolve("b.txt"), "b0");
    // The build's manifest carries a build header, which the assert below requires MakePatch to
    // drop.
    Path build = patchBuild("build1", "DAS/config/x.properties", "x=1", "DAS/config/n.properties", "n=1",
                            "a.txt", "a1", "b.txt", "b1", "DAS/META-INF/MANIFEST.MF",
                            "Manifest-Version: 1.0\nATG-Config-Path: config/\nATG-Build: 7\n\n");
    jar(build.resolve("DAS/lib/classes.jar"), "A.class", "A1", "B.class", "B0");

    Path patch = makePatch(build, "1", build(null), "", null);
    assertEquals("A1", read(patch.resolve("files/classes/DAS/lib/classes.jar/A.class")));
    assertEquals("x=1", read(patch.resolve("files/common/DAS/config/x.properties")));
    String manifest = read(patch.resolve("files/manifests/DAS/META-INF/MANIFEST.MF"));
    // The made manifest names the patch build in place of the build header, and n.properties, new
    // in this build, gets a Name section.
    assertTrue(manifest.contains("ATG-Patch-Build: DAS11.3_p1_7") && !manifest.contains("ATG-Build"), manifest);
    assertTrue(manifest.contains("Name: config/n.properties"), manifest);
    assertTrue(Files.exists(patch.resolve("bin/install.sh")) && Files.exists(patch.resolve("lib/tools.jar")));
    assertFalse(Files.exists(patch.resolve("lib/MakePatch.jar")));
    assertTrue(Files.exists(mTmp.resolve("work1/MakePatch.log")));

    PatchFixture.Result result = install(patch, "--install");
    assertEquals(0, result.mStatus, result.toString());
    assertEquals("A1", entry(root.resolve("DAS/lib/classes.jar"), "A.class"));
    assertEquals("x=1", read(root.resolve("DAS/config/x.properties")));
    assertEquals("n=1", read(root.resolve("DAS/config/n.properties")));
    assertEquals("a1", read(root.resolve("a.txt")));
    assertEquals("b1", read(root.resolve("b.txt")));
    assertTrue(read(root.resolve("DAS/META-INF/MANIFEST.MF")).contains("ATG-Patch-Version: 11.3p1"));

    result = install(patch, "--uninstall");
    assertEquals(0, result.mStatus, result.toString());
    assertEquals("A0", entry(root.resolve("DAS/lib/classes.jar"), "A.class"));
    assertEquals("x=0", read(root.resolve("DAS/config/x.properties")));
    // Uninstall gives back the release contents and deletes n.properties, which the patch added.
    assertEquals("b0", read(root.resolve("b.txt")));
    assertFalse(Files.exists(root.resolve("DAS/config/n.properties")));
  }

  @Test
  void secondPatchRestoresTheFirstPatchesFilesItNoLongerChanges() throws Exception
  {
    Path root = mFixture.mRoot;
    // y.properties is added to both the product and the release so that p1 can change it.
    write(root.resolve("DAS/config/y.properties"), "y=0");
    write(mRelease.resolve("DAS/config/y.properties"), "y=0");
    Path build1 = patchBuild("build1", "DAS/config/x.properties", "x=1", "DAS/config/y.properties", "y=1");
    // p1 is made and installed before build2, so the previous patch passed below is p1's installed
    // folder under patch.
    assertEquals(0, install(makePatch(build1, "1", build(null), "", null), "--install").mStatus);

    // the second patch changes a class only, keeps x.properties as released and deletes y.properties
    Path build2 = patchBuild("build2");
    Files.delete(build2.resolve("DAS/config/y.properties"));
    jar(build2.resolve("DAS/lib/classes.jar"), "A.class", "A2", "B.class", "B0");
    // p2 may go on the base build or on 11.3p1.
    Path p2 = makePatch(build2, "2", build(null) + build("11.3p1"), "",
                        root.resolve("patch/DAS11.3_p1").toString());

    InstallPatchXMLParser parser = new InstallPatchXMLParser();
    parser.parseXMLFile(p2.resolve("config/installpatch.xml").toString());
    // x.properties, changed by p1 and back at its release content in build2, is restored under
    // 11.3p1, while y.properties, deleted in build2, is listed as removed.
    assertEquals(Set.of("DAS/config/x.properties"), parser.getInstallPatchConfig().getPrevRestoredFiles().get("11.3p1"));
    assertTrue(parser.getInstallPatchConfig().getRemovedFiles().contains("DAS/config/y.properties"));

    PatchFixture.Result result = install(p2, "--install");
    assertEquals(0, result.mStatus, result.toString());
    assertEquals("A2", entry(root.resolve("DAS/lib/classes.jar"), "A.class"));
    assertEquals("x=0", read(root.resolve("DAS/config/x.properties")));
    assertFalse(Files.exists(root.resolve("DAS/config/y.properties")));

    result = install(p2, "--uninstall");
    assertEquals(0, result.mStatus, result.toString());
    assertEquals("A0", entry(root.resolve("DAS/lib/classes.jar"), "A.class"));
    // Uninstalling p2 returns to p1's state: x=1, y=1 and the release A.class, since p1 never
    // touched the jar.
    assertEquals("x=1", read(root.resolve("DAS/config/x.properties")));
    assertEquals("y=1", read(root.resolve("DAS/config/y.properties")));
  }

  @Test
  void restoreTagKeepsTheWholePatchNumberOfAPreviousPatch() throws Exception
  {
    // p11 is never installed; its updateFile list alone names x.properties as changed, and build12
    // keeps the release x.properties, so p12 must restore it.
    Path p11 = mFixture.patch("11", build(null), "<updateFile><file>DAS/config/x.properties</file></updateFile>");
    Path build = patchBuild("build12");
    jar(build.resolve("DAS/lib/classes.jar"), "A.class", "A12", "B.class", "B0");

    Path p12 = makePatch(build, "12", build(null) + build("11.3p11"), "", p11.toString());
    // The tag keeps all digits of 11, and the parsed list is keyed by level 11.3p11.
    assertTrue(read(p12.resolve("config/installpatch.xml")).contains("<restore_p11>"));
    InstallPatchXMLParser parser = new InstallPatchXMLParser();
    parser.parseXMLFile(p12.resolve("config/installpatch.xml").toString());
    assertEquals(Set.of("DAS/config/x.properties"),
                 parser.getInstallPatchConfig().getPrevRestoredFiles().get("11.3p11"));
  }

  @Test
  void nestedNoExpandArchiveAndTwoLevelModuleManifest() throws Exception
  {
    jar(mTmp.resolve("b0.jar"), "X.class", "X0");
    jar(mTmp.resolve("b1.jar"), "X.class", "X1");
    // app.ear holds b.jar with X0 as lib/b.jar, and the build tree swaps in b1.jar with X1 while
    // leaving web.xml as it was.
    jar(mRelease.resolve("DAS/lib/app.ear"), "lib/b.jar", Files.readAllBytes(mTmp.resolve("b0.jar")), "web.xml", "w");
    // A module two folders deep, DCS/Search, whose manifest has a Name section for s.properties.
    String searchManifest = "Manifest-Version: 1.0\n\nName: config/s.properties\nATG-Client: true\n\n";
    write(mRelease.resolve("DCS/Search/META-INF/MANIFEST.MF"), searchManifest);
    write(mRelease.resolve("DCS/Search/config/s.properties"), "s=0");
    Path build = patchBuild("build1", "DCS/Search/config/s.properties", "s=1");
    jar(build.resolve("DAS/lib/app.ear"), "lib/b.jar", Files.readAllBytes(mTmp.resolve("b1.jar")), "web.xml", "w");

    // noExpandJar names the nested jar as archive:entry, so b.jar ships whole as one entry of
    // app.ear rather than as its classes.
    Path patch = makePatch(build, "1", build(null),
                           "<noExpandJar><file>DAS/lib/app.ear:lib/b.jar</file></noExpandJar>", null);
    String installPatch = read(patch.resolve("config/installpatch.xml"));
    assertTrue(installPatch.contains("<jarFile file=\"DAS/lib/app.ear\">"), installPatch);
    assertTrue(installPatch.contains("<class>lib/b.jar</class>"), installPatch);
    assertEquals("X1", entry(patch.resolve("files/classes/DAS/lib/app.ear/lib/b.jar"), "X.class"));
    // The changed s.properties gives the two-level module a manifest of its own, with its Name
    // section kept.
    String manifest = read(patch.resolve("files/manifests/DCS/Search/META-INF/MANIFEST.MF"));
    assertTrue(manifest.contains("Name: config/s.properties"), manifest);
  }
}
