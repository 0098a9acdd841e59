package atg.road.install.util;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * This class contains various utility methods for handling ATG modules.
 *
 */
public class ModuleUtil {
  //-------------------------------------
  /** The class version string */
  public static String CLASS_VERSION =
    "$Id: //road/install/version/11.3.1/Java/atg/road/install/util/ModuleUtil.java#1 $$Change: 1497274 $";

  //-------------------------------------
  /** The root directory **/
  private File mRootDir;

  //-------------------------------------
  /**
   * Constructs an object that allows for various utility methods to
   * be performed on modules in the installation.
   *
   * @param pRoot The root of the installation where modules
   * should be found.
   */
  public ModuleUtil (String pRoot) throws IOException {
    // A blank or whitespace-only root is rejected before any File is built, so mRootDir is never
    // null once the constructor returns.
    if (pRoot == null || pRoot.trim ().length () == 0) {
      throw new IOException ("Root directory must be specified. ");
    }

    mRootDir = new File (pRoot);

    // Failing here means getModules can rely on list() seeing a directory, although list() can
    // still return null if the directory is removed later.
    if (! mRootDir.isDirectory ()) {
      throw new IOException (mRootDir.getAbsolutePath () + " doesn't exist or is not a directory");
    }
  }

  //-------------------------------------
  /**
   * Returns the names of the entries in the root directory that start
   * with <tt>pModuleName</tt> followed only by digits and dots, for
   * example <tt>FControl.2</tt> or <tt>FControl8</tt> for a request
   * for <tt>FControl</tt>. A name equal to <tt>pModuleName</tt>, or
   * one whose suffix begins with two dots, is not returned.
   *
   * @param pModuleName The name of the module who's directories we
   * intend to retrieve.
   */
  public String[] getModules (String pModuleName) throws IOException {
    if (pModuleName == null || pModuleName.trim ().length () == 0) {
      throw new IOException ("Module name must not be empty. ");
    }

    final String moduleName = pModuleName;

    // Returns null rather than an empty array if the directory cannot be read.
    return mRootDir.list (new FilenameFilter () {
        public boolean accept (File dir, String name) {
          if (name.startsWith (moduleName)) {
            boolean isValid = false;
            // isValid starts false, so a name equal to moduleName never enters the loop and is
            // rejected.
            for (int i = moduleName.length (); i < name.length (); i++) {
              char ch = name.charAt (i);

              // Any character other than a digit or dot rejects the name, as does a suffix
              // starting with "..". For "FControl", "FControl.2" passes, "FControl..2" and
              // "FControlX" fail.
              if (! Character.isDigit (ch) && ch != '.' ||
                  (ch == '.' && i == moduleName.length () && i + 1 < name.length () &&
                   name.charAt (i + 1) == '.')) {
                isValid = false;
                break;
              }
              else {
                isValid = true;
              }
            }
            return isValid;
          }
          else {
            return false;
          }
        }
      });
  }
}
