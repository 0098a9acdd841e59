/*
 * Fixed names for directories, files and an XML tag shared across the installpatch package.
 */
package atg.road.patchinstall;

/**
 * This interface holds constants relevant to the installpatch package.
 */

public interface PatchConstants {
  public static final String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchConstants.java#1 $$Change: 1549622 $";

  // Standard file system directories
  public static final String BIN_DIR = "bin";
  public static final String LIB_DIR = "lib";
  public static final String CONFIG_DIR = "config";
  public static final String FILES_DIR = "files";
  public static final String CLASSES_DIR = "classes";
  public static final String LOCALIZED_DIR = "localized";
  public static final String COMMON_DIR = "common";
  public static final String MANIFESTS_DIR = "manifests";
  public static final String BACKUP_DIR = "orig";
  public static final String PATCH_DIR = "patch";
  /**
   * Unlike its neighbours, this is the standard Java system property key for the current working
   * directory, not a directory name.
   */
  public static final String USER_DIR = "user.dir";
  /**
   * A forward slash regardless of platform; the String and char forms must stay equal.
   */
  public static final String FILE_SEPARATOR = "/";
  public static final char FILE_SEPARATOR_CHAR = '/';

  // Standard file names
  public static final String META_INF = "META-INF";
  /**
   * With META_INF this names the standard jar manifest entry META-INF/MANIFEST.MF.
   */
  public static final String MANIFEST_FILE = "MANIFEST.MF";

  // Other constants
  public static final String RESTORETAG = "restore";
  public static final String NEW_MODULE_BACKUP_DIR = "pre_new_modules";

}
