/*
 * Parses a hand-written installpatch.xml with InstallPatchXMLParser and checks how
 * InstallPatchConfig matches base and patch levels and splits a dotted patch number.
 */
package atg.road.patchinstall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Which builds a patch applies to, as installpatch.xml declares them, and the fix pack number.
 */
class PatchableBuildsTest
{
  @TempDir
  Path mTmp;

  private InstallPatchConfig parse(String pPatchNumber) throws Exception
  {
    Path xml = mTmp.resolve("installpatch.xml");
    // Four builds: DAS11.3_100 unpatched, DAS11.3_100 at 11.3p1, DPS11.3_7 at 11.3p2 with upgrade
    // level 11.2, and one under X/config.xml whose base level is a single blank.
    PatchFixture.write(xml,
        "<installpatch><product name=\"DAS\" version=\"11.3\"><dirName>DAS</dirName><patchNumber>"
        + pPatchNumber + "</patchNumber><patchableBuilds>"
        + "<build><product_config_path>DAS/config.xml</product_config_path><baseLevel>DAS11.3_100</baseLevel></build>"
        + "<build><product_config_path>DAS/config.xml</product_config_path><baseLevel>DAS11.3_100</baseLevel>"
        + "<patchLevel>11.3p1</patchLevel></build>"
        + "<build><product_config_path>DPS/config.xml</product_config_path><baseLevel>DPS11.3_7</baseLevel>"
        + "<patchLevel>11.3p2</patchLevel><upgradeLevel>11.2</upgradeLevel></build>"
        + "<build><product_config_path>X/config.xml</product_config_path><baseLevel> </baseLevel></build>"
        + "</patchableBuilds></product><patchBuild>b</patchBuild><patchChange>c</patchChange></installpatch>");
    InstallPatchXMLParser parser = new InstallPatchXMLParser();
    parser.parseXMLFile(xml.toString());
    return parser.getInstallPatchConfig();
  }

  @Test
  void buildsMatchByBaseLevelAndPatchLevel() throws Exception
  {
    InstallPatchConfig config = parse("2");
    // A one-argument lookup finds the unpatched DAS build. With a patch level both values must
    // match one build, so DAS11.3_100 with 11.3p2 is not found, and neither is DPS11.3_7 without a
    // level.
    assertTrue(config.containPatchableBuild("DAS11.3_100"));
    assertTrue(config.containPatchableBuild("DAS11.3_100", "11.3p1"));
    assertFalse(config.containPatchableBuild("DAS11.3_100", "11.3p2"));
    assertFalse(config.containPatchableBuild("DPS11.3_7"), "only patched DPS builds are listed");
    assertTrue(config.containPatchableBuild("DPS11.3_7", "11.3p2"));
    assertFalse(config.containPatchableBuild("DAS11.3_101"));
    // DAS11.3_100 gives the empty level of its unpatched build, and an unknown base level gives
    // null rather than an empty string.
    assertEquals("", config.getPatchableBuildPatchLevel("DAS11.3_100"));
    assertEquals("11.3p2", config.getPatchableBuildPatchLevel("DPS11.3_7"));
    assertNull(config.getPatchableBuildPatchLevel("DAS11.3_101"));
    // a build with a blank base level is left out, its config path is kept
    assertEquals(3, config.mPatchableBuilds.size());
    // Index 2 is the DPS build, because the blank build is the one dropped.
    assertEquals("11.2", ((PatchConfigBase.PatchableBuild) config.mPatchableBuilds.get(2)).getUpgradeLevel());
    assertTrue(config.getPatchableBuilds().contains("DPS11.3_7"));
    assertTrue(config.getProductConfigPath().contains("X/config.xml"));
  }

  @Test
  void aDotInThePatchNumberMakesAFixPack() throws Exception
  {
    InstallPatchConfig fixPack = parse("2.1");
    assertTrue(fixPack.isFixPack());
    // The patch number 2.1 splits at the dot into patch 2 and fix pack 1; 2 alone is a plain
    // patch.
    assertEquals("2", fixPack.getPatchNumber());
    assertEquals("1", fixPack.getFixPackNumber());
    InstallPatchConfig patch = parse("2");
    assertFalse(patch.isFixPack());
    assertEquals("2", patch.getPatchNumber());
  }
}
