package atg.road.patchinstall;

import static atg.road.patchinstall.PatchFixture.build;
import static atg.road.patchinstall.PatchFixture.read;
import static atg.road.patchinstall.PatchFixture.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * bin/install.sh and bin/uninstall.sh run from a patch as a user runs them: the
 * pre-install step takes an older fix pack away through its own uninstall.sh and
 * gives it back when the patch is uninstalled.
 */
class PatchLaunchersTest
{
  @TempDir
  Path mTmp;

  /**
   * The script runs with sh in the patch folder, and pAnswer is its standard input.
   */
  private static PatchFixture.Result sh(Path pPatch, String pScript, String pAnswer) throws Exception
  {
    return PatchFixture.run(pPatch, pAnswer, List.of("sh", "bin/" + pScript));
  }

  @Test
  void patchOverAFixPackUninstallsAndReinstallsIt() throws Exception
  {
    // the product sits in a folder whose path has a space
    PatchFixture fixture = new PatchFixture(mTmp.resolve("my products"));
    Path root = fixture.mRoot;
    Path x = root.resolve("DAS/config/x.properties");
    // The dot in "0.1" makes this a fix pack. build(null) lets it apply to the unpatched base
    // level.
    Path fixPack = fixture.patch("0.1", build(null), "");
    write(fixPack.resolve("files/common/DAS/config/x.properties"), "x=f");
    PatchFixture.launchers(fixPack);
    for (String name : new String[] {"install.sh", "uninstall.sh"}) {
      // The fix pack's launchers write more error output than a pipe holds before their own.
      Path launcher = fixPack.resolve("bin/" + name);
      write(launcher, "head -c 200000 /dev/zero | tr '\\0' e >&2\n" + read(launcher));
      // MakePatch copies the launchers without their run bit.
      Files.setPosixFilePermissions(fixPack.resolve("bin/" + name), PosixFilePermissions.fromString("rw-r--r--"));
    }
    Path p1 = fixture.patch("1", build(null), "");
    write(p1.resolve("files/common/DAS/config/x.properties"), "x=1");
    PatchFixture.launchers(p1);

    // Answering "n" ends with status 1 and leaves the product file as it was.
    assertEquals(1, sh(fixPack, "install.sh", "n\n").mStatus);
    assertEquals("x=0", read(x));

    PatchFixture.Result result = sh(fixPack, "install.sh", "y\n");
    assertEquals(0, result.mStatus, result.toString());
    assertEquals("x=f", read(x));
    // The fix pack's setup rule ran exactly once.
    assertEquals("p0.1\n", read(root.resolve("patch/setup_rule.xml.txt")));

    result = sh(p1, "install.sh", "y\n");
    assertEquals(0, result.mStatus, result.toString());
    assertEquals("x=1", read(x));
    String config = read(root.resolve("DAS/config.xml"));
    // The recorded level is now the patch's, and the fix pack's level is gone.
    assertTrue(config.contains("11.3p1") && !config.contains("11.3p0.1"), config);
    assertEquals("p0.1\np1\n", read(root.resolve("patch/setup_rule.xml.txt")));
    // Installing p1 ran the fix pack's uninstall rules once through its own uninstall.sh.
    assertEquals("p0.1\n", read(root.resolve("patch/uninstall_setup_rule.xml.txt")));

    result = sh(p1, "uninstall.sh", "y\n");
    assertEquals(0, result.mStatus, result.toString());
    assertEquals("x=f", read(x));
    config = read(root.resolve("DAS/config.xml"));
    // The trailing '<' matches 11.3p1 only as the whole text of an element.
    assertTrue(config.contains("11.3p0.1") && !config.contains("11.3p1<"), config);
    // Uninstalling p1 gave the fix pack back, which ran its setup rule a second time.
    assertEquals("p0.1\np1\np0.1\n", read(root.resolve("patch/setup_rule.xml.txt")));
    // The preprocessor's working file does not outlive the uninstall.
    assertFalse(Files.exists(p1.resolve("config/preprocessor.properties")));
  }

  @Test
  void preprocessorRetargetsAPatchWithoutAClassesFolderToTheInstalledVersion() throws Exception
  {
    PatchFixture fixture = new PatchFixture(mTmp);
    Path root = fixture.mRoot;
    // the product is installed as DAS11.2; the patch is made for 11.3 and has no files/classes
    PatchFixture.copy(root.resolve("DAS"), root.resolve("DAS11.2"));
    // productConfig lists DAS11.3 first, which does not exist, and then the installed DAS11.2.
    Path p1 = fixture.patch("1", build(null), "");
    write(p1.resolve("config/InstallPatch.properties"), PatchFixture.INSTALL_PATCH_PROPERTIES
          .replace("productConfig=DAS/config.xml", "productConfig=DAS11.3/config.xml,DAS11.2/config.xml"));
    write(p1.resolve("files/common/DAS11.3/x.txt"), "x");

    PatchFixture.Result result = PatchFixture.java(p1, "PatchPreprocessor");
    assertEquals(0, result.mStatus, result.toString());
    // The file made for DAS11.3 now also sits under the installed folder name.
    assertEquals("x", read(p1.resolve("files/common/DAS11.2/x.txt")), result.toString());
  }
}
