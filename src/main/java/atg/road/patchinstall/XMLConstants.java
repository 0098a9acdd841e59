/*
 * Holds the XML element and attribute names used in the installer's DTDs, grouped by the document
 * that uses them, so parsing and writing code share one spelling of each name. As interface
 * fields, all of them are implicitly final and can't be reassigned.
 */
package atg.road.patchinstall;

/*
 *  This is a list containing tags and element names used in one or more of
 *  the XML DTDs.  
 */

public interface XMLConstants {
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/XMLConstants.java#1 $$Change: 1549622 $";

  // constants used in multiple DTDs
  public static String DEFAULT_NS = "*";
  public static String EMPTY_STRING = "";
  /**
   * This is a bare line feed, not the platform line separator, so text built with it is the same
   * on every system.
   */
  public static String NEWLINE = "\n";
  public static String PRODUCT = "product";
  public static String NAME = "name";
  public static String VERSION = "version";
  public static String DIR_NAME = "dirName";
  
  // constants used in ProductModules.xml
  public static String PATCHABLE_BUILDS = "patchableBuilds";
  public static String OPTIONAL_PATCHES = "optionalPatches";
  public static String BUILD = "build";
  public static String BASE_LEVEL = "baseLevel";
  public static String PATCH_LEVEL = "patchLevel";
  /**
   * XML names are case-sensitive, so this capitalised spelling must match the documents exactly.
   */
  public static String SEARCH_ENGINE_PATCH_LEVEL = "SearchEnginePatchLevel";
  public static String UPGRADE_LEVEL = "upgradeLevel";
  public static String PATCH_NUMBER = "patchNumber";
  public static String NEW_PRODUCTS = "newProducts";
  public static String NEW_MODULES = "newModules";
  public static String MODULE = "module";
  
  // constants used in PatchModules.xml
  public static String FILE = "file";
  public static String LOCALIZED = "localized";
  public static String DIR = "dir";
  public static String LOCALE = "locale";
  public static String MESSAGE = "message";
  public static String LINE = "line";
  public static String BLANKLINE = "blankline";
  public static String PATCH_CHANGE = "patchChange";
  public static String PATCH_DATE = "patchDate";
  public static String PATCH_TIME = "patchTime";
  public static String PATCH_BUILD = "patchBuild";
  public static String PATCH_VERSION = "patchVersion";
  
  // other constants
  public static String SUBMODULE_SEPARATOR = "/";
  /**
   * Both separators are a forward slash on every platform, but they are kept as separate constants
   * so either can change alone.
   */
  public static String SUBFILE_SEPARATOR = "/";
  public static String PRODUCT_CONFIG_PATH = "product_config_path";
}
