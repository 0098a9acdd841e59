/*
 * Checks the release product list read from productDependency.xml, along with the InstallUtils
 * checks on user input and on version numbers. loadRelease writes a release of three products and
 * reloads the static ATGProductList.mReleaseProductList, which the console and panel tests also
 * read, so any test that uses the release list must call it first. Implementing
 * PlatformInstallConstants lets the tests use the VALID_* and *_VERSION constants without
 * qualifying them.
 */
package atg.road.install.iacustom;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.road.install.iacustom.common.ATGProductList;
import atg.road.install.iacustom.common.InstallUtils;
import atg.road.install.iacustom.common.PlatformInstallConstants;
import atg.road.install.iacustom.common.ReleaseProductList;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The release product list and the install checks the custom code rests on.
 */
public class CommonRulesTest implements PlatformInstallConstants
{
  @TempDir
  Path mTmp;

  /** Loads a release of DAS, DPS (requires DAS) and Portal (requires DAS and DPS). */
  public static void loadRelease(Path pDir) throws Exception
  {
    // The file is always named productDependency.xml inside pDir, and writing it replaces any
    // earlier copy.
    Files.writeString(pDir.resolve("productDependency.xml"), "<productDependency>"
        + "<product shortName=\"DAS\" displayName=\"Platform\"/>"
        + "<product shortName=\"DPS\" displayName=\"Personalization\"><requires>DAS</requires></product>"
        + "<product shortName=\"Portal\" displayName=\"Portal Module\"><requires>DAS</requires>"
        + "<requires>DPS</requires></product></productDependency>");
    // The shared static is cleared before the reload, so no list from an earlier test is left in
    // it.
    ATGProductList.mReleaseProductList = null;
    new ATGProductList().initializeReleaseProductList(pDir.resolve("productDependency.xml").toString());
  }

  @Test
  void releaseListAndRequiredProducts() throws Exception
  {
    loadRelease(mTmp);
    ATGProductList all = ReleaseProductList.getAllProductsList();
    // toIAString joins the short names with commas, in the order the products appear in the file.
    assertEquals("DAS,DPS,Portal", all.toIAString());
    assertEquals(List.of("Platform", "Personalization", "Portal Module"), List.of(all.getDisplayNames()));
    // fromIndices picks products by position, so index 2 is Portal.
    assertEquals("Portal", all.fromIndices(new int[] {2}).toIAString());

    // fromDisplayNames matches on display names, so Portal Module selects the product whose short
    // name is Portal.
    ATGProductList portal = ATGProductList.mReleaseProductList.fromDisplayNames(new Object[] {"Portal Module"});
    // Portal alone needs DAS and DPS added. Choosing Platform as well leaves only DPS missing, and
    // the full list needs nothing more.
    assertEquals("DAS,DPS", portal.getAdditionalRequiredProducts().toIAString());
    ATGProductList withDAS = ATGProductList.mReleaseProductList.fromDisplayNames(new Object[] {"Platform", "Portal Module"});
    assertEquals("DPS", withDAS.getAdditionalRequiredProducts().toIAString());
    assertEquals(0, all.getAdditionalRequiredProducts().size());

    Path config = mTmp.resolve("config.xml");
    // The install section names products by display name, Portal Module, yet alreadyInstalled
    // reports them by short name.
    Files.writeString(config, "<config><install><product name=\"DAS\" version=\"11.3\"><configure>true</configure>"
        + "</product><product name=\"Portal Module\" version=\"11.3\"><configure>true</configure></product>"
        + "</install><systemEnv/></config>");
    assertEquals("DAS,Portal", ReleaseProductList.alreadyInstalled(config.toString()).toIAString());
    // notAlreadyInstalled returns the rest of the release, DPS, and the test expects it with the
    // same config path.
    assertEquals("DPS", ATGProductList.mReleaseProductList.notAlreadyInstalled(config.toString()).toIAString());
    // A missing config file must give an empty list rather than an exception.
    assertEquals("", ReleaseProductList.alreadyInstalled(mTmp.resolve("none.xml").toString()).toIAString());
  }

  @Test
  void installUtilsValidatesWhatTheUserEnters() throws Exception
  {
    // 99999 passes while 100000 and 80a fail, so this check does not stop at the port limit of
    // 65535.
    assertTrue(InstallUtils.validate("99999", VALID_PORT_STRING));
    assertFalse(InstallUtils.validate("100000", VALID_PORT_STRING));
    assertFalse(InstallUtils.validate("80a", VALID_PORT_STRING));
    // validate rejects VALID_PORT_INT with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> InstallUtils.validate("80", VALID_PORT_INT));

    // A home is recognised by a marker path: appclient/configuration for VALID_JBOSS_HOME, and
    // properties/ibm-was-version.properties for VALID_WEBSPHERE_HOME.
    Files.createDirectories(mTmp.resolve("jboss/appclient/configuration"));
    assertTrue(InstallUtils.validate(mTmp.resolve("jboss").toString(), VALID_JBOSS_HOME));
    assertFalse(InstallUtils.validate(mTmp.toString(), VALID_JBOSS_HOME));
    Files.createDirectories(mTmp.resolve("was/properties"));
    Files.writeString(mTmp.resolve("was/properties/ibm-was-version.properties"), "");
    assertTrue(InstallUtils.validate(mTmp.resolve("was").toString(), VALID_WEBSPHERE_HOME));
    // VALID_DYNAMO_ROOT needs the file home/installconfig/config.xml itself, not just its folder;
    // an empty file is enough.
    Files.createDirectories(mTmp.resolve("root/home/installconfig"));
    assertFalse(InstallUtils.validate(mTmp.resolve("root").toString(), VALID_DYNAMO_ROOT));
    Files.writeString(mTmp.resolve("root/home/installconfig/config.xml"), "");
    assertTrue(InstallUtils.validate(mTmp.resolve("root").toString(), VALID_DYNAMO_ROOT));
    // An empty cell name fails VALID_WEBSPHERE_CELL.
    assertFalse(InstallUtils.validate("", VALID_WEBSPHERE_CELL));

    Files.createDirectories(mTmp.resolve("was/profiles/AppSrv01"));
    // The profile names are the names of the folders under profiles.
    assertArrayEquals(new String[] {"AppSrv01"}, InstallUtils.getWebSphereProfilesStringArray(mTmp.resolve("was").toString()));
    // A folder that holds only a file gives null, not an empty array.
    assertNull(InstallUtils.getDirectoryListStringArray(mTmp.resolve("was/properties").toString()));
    // Given a set, default is moved to the front and the others keep their order, so a, default, b
    // becomes default, a, b. LinkedHashSet is used so that the input order is fixed.
    assertArrayEquals(new String[] {"default", "a", "b"},
                      InstallUtils.getWebSphereProfilesStringArray(new LinkedHashSet(List.of("a", "default", "b"))));
  }

  @Test
  void installUtilsComparesVersions()
  {
    assertTrue(InstallUtils.parseAppServerVersion(new String[] {"7", "0", "1"}, WAS_VERSION));
    assertTrue(InstallUtils.parseAppServerVersion(new String[] {"7", "0", "0", "17"}, WAS_VERSION));
    assertFalse(InstallUtils.parseAppServerVersion(new String[] {"7", "0", "0", "9"}, WAS_VERSION));
    assertFalse(InstallUtils.parseAppServerVersion(new String[] {"6", "0", "9"}, JBOSS_VERSION));
    // 10.3 with 6 passes against the entry 10.3_5, and 12.1 with 1 fails against 12.1_2.
    assertTrue(InstallUtils.parseWebLogicVersion(new String[] {"10.3_5", "12.1_2"}, "10.3", 6));
    assertFalse(InstallUtils.parseWebLogicVersion(new String[] {"10.3_5", "12.1_2"}, "12.1", 1));
  }
}
