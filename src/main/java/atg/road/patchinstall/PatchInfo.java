package atg.road.patchinstall;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * Class to parse a patch's configuration file
 * Note:  This class has limited localization support in the way the file is parsed.  It is assumed that the code
 * using this class will format all user error messages.
 *
 */
public class PatchInfo implements ResourceBundleKeys {
  //-----------------------------------
  // STATIC MEMBERS
  //-----------------------------------

  /**
   * Source control version identifier.
   */
  public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchInfo.java#1 $$Change: 1549622 $";

  //-----------------------------------
  // MEMBER VARIABLES
  //-----------------------------------

  String            mConfigFile;
  String            mProductRoot;
  String            mProductName;
  String            mProductDirName;
  String            mProductVersion;
  String            mProductBuild;
  String            mProductBuildNumber;
  String            mIncompatible;
  String            mPatchNumber;
  String            mPatchBuild;
  String            mPatchBuildNumber;
  String            mPatchPrereq;
  String            mPatchedProductBuild;

  PatchReporter     mReporter;
  String[]          mInstalledComponents;

  Vector            mMissingComponents;

  Stack             mUpdateFileNameList;
  Stack             mManifestFileNameList;
  Stack             mRemoveFileNameList;
  Vector            mMessageList;

  boolean           mReadingHeader;
  boolean           mReadingUpdates;
  boolean           mReadingManifests;
  boolean           mReadingRemoves;
  boolean           mReadingMessage;

  //-----------------------------------
  // CONSTANTS
  //-----------------------------------

  final static String HEADER_SECTION = "[Header]";
  final static String UPDATE_SECTION = "[Update]";
  final static String MANIFEST_SECTION = "[Manifest]";
  final static String REMOVE_SECTION = "[Remove]";
  final static String MESSAGE_SECTION = "[Message]";

  final static String PRODUCT_ROOT_LABEL = "ProductRoot:";
  final static String PRODUCT_NAME_LABEL = "ProductName:";
  final static String PRODUCT_DIR_NAME_LABEL = "ProductDirName:";
  final static String PRODUCT_VERSION_LABEL = "ProductVersion:";
  final static String PRODUCT_BUILD_LABEL = "ProductBuild:";
  final static String PATCH_NUMBER_LABEL = "PatchNumber:";
  final static String PATCH_BUILD_LABEL = "PatchBuild:";
  final static String PATCH_PREREQ_LABEL = "PatchPrereq:";
  final static String PATCHED_PRODUCT_LABEL = "PatchedProductBuild:";

  final static String INCOMPATIBLE_LABEL = "Incompatible:";

  //-----------------------------------
  // METHODS
  //-----------------------------------

  /**
   * Constructor
   * @param pFileName  name of configuration file that stores patch attributes
   * @param pInstalledComponents names of the installed components; entries for
   * other components are recorded as missing.
   */
  public PatchInfo(String pFileName, String[] pInstalledComponents) {
    // Parsing runs from the constructor, so every getter reflects the file as read; a failed read
    // is only reported, and fields left unset stay null.
    mConfigFile = pFileName;
    mInstalledComponents = pInstalledComponents;

    mUpdateFileNameList = new Stack();
    mManifestFileNameList = new Stack();
    mRemoveFileNameList = new Stack();
    mMessageList = new Vector();
    mMissingComponents = new Vector();

    mReadingHeader = false;
    mReadingUpdates = false;
    mReadingManifests = false;
    mReadingRemoves = false;
    mReadingMessage = false;

    populate();
  }


  /**
   * Read in config file
   * @return true or false indicating the success or failure of this method
   */
  boolean populate() {

    BufferedReader in;

    // read file
    try {
      in = new BufferedReader(new FileReader(mConfigFile));
    } catch (FileNotFoundException e) {
      // Failure to open is reported and yields false rather than an exception, so construction
      // still completes with empty lists.
      PatchReporter.report(PatchLocalizing.getString("msgCannotFindPatchConfigFile", mConfigFile));
      PatchReporter.report(e.toString());
      return false;
    } catch (Exception e) {
      PatchReporter.report(PatchLocalizing.getString("msgCannotFindPatchConfigFile", mConfigFile));
      PatchReporter.report(e.toString());
      return false;
    }

    try {
      String line = in.readLine();

      // parse file
      while (line != null) {
        // Trimming first means indented section headings and blank lines that hold only whitespace
        // are still recognised.
        line = line.trim();

        // check for components that aren't installed
        boolean isInstalled = false;
        String component = "";

        // Only a slash after position zero marks a component prefix, so "DAS/lib/x.jar" is checked
        // against "DAS", while "/abs/path" and lines without a slash count as installed.
        if (line.indexOf("/") > 0) {
          component = line.substring(0, line.indexOf("/"));
          // A null installed-components array throws here on the first prefixed line, and the
          // catch below turns that into a false result.
          for (int i = 0; i < mInstalledComponents.length; i++) {
            if (mInstalledComponents[i].equals(component)) {
              isInstalled = true;
            }
          }
        }
        else {
          isInstalled = true;
        }

        // determine if looking at section heading or a blank line
        if ((line.compareTo(HEADER_SECTION) == 0) || (line.compareTo(UPDATE_SECTION) == 0) || (line.compareTo(REMOVE_SECTION) == 0) || (line.compareTo(MANIFEST_SECTION) == 0) || (line.compareTo(MESSAGE_SECTION) == 0) || (line.compareTo("") == 0)) {
          // set up new section
          if (line.compareTo(HEADER_SECTION) == 0) {
            mReadingHeader = true;
            mReadingUpdates = false;
            mReadingManifests = false;
            mReadingRemoves = false;
            mReadingMessage = false;

          } else if (line.compareTo(UPDATE_SECTION) == 0) {
            mReadingHeader = false;
            mReadingUpdates = true;
            mReadingManifests = false;
            mReadingRemoves = false;
            mReadingMessage = false;

          } else if (line.compareTo(MANIFEST_SECTION) == 0) {
            mReadingHeader = false;
            mReadingUpdates = false;
            mReadingManifests = true;
            mReadingRemoves = false;
            mReadingMessage = false;

          } else if (line.compareTo(REMOVE_SECTION) == 0) {
            mReadingHeader = false;
            mReadingUpdates = false;
            mReadingManifests = false;
            mReadingRemoves = true;
            mReadingMessage = false;

          } else if (line.compareTo(MESSAGE_SECTION) == 0) {
            mReadingHeader = false;
            mReadingUpdates = false;
            mReadingManifests = false;
            mReadingRemoves = false;
            mReadingMessage = true;
          }

          // we're reading a section's contents
        } else {
          // if we're reading the header section just parse that
          if (mReadingHeader) {

            // Header labels are matched case-sensitively by prefix; a repeated label overwrites
            // the earlier value, and unknown labels are ignored.
            if (line.startsWith(PRODUCT_ROOT_LABEL)) {
              mProductRoot = line.substring(PRODUCT_ROOT_LABEL.length()).trim();

            } else if (line.startsWith(PRODUCT_NAME_LABEL)) {
              mProductName = line.substring(PRODUCT_NAME_LABEL.length()).trim();

            } else if (line.startsWith(PRODUCT_DIR_NAME_LABEL)) {
              mProductDirName = line.substring(PRODUCT_DIR_NAME_LABEL.length()).trim();

            } else if (line.startsWith(PRODUCT_BUILD_LABEL)) {
              mProductBuild = line.substring(PRODUCT_BUILD_LABEL.length()).trim();

            } else if (line.startsWith(PATCH_BUILD_LABEL)) {
              // PatchBuild also sets the patch number, patch build number and product version, so
              // a header line for any of those has no effect.
              mPatchBuild = line.substring(PATCH_BUILD_LABEL.length()).trim();

              // derive patch number, build number and version from the build name
              BuildNameParser patchParser = new BuildNameParser(mPatchBuild);

              mPatchNumber = patchParser.getPatchNumber();
              mPatchBuildNumber = patchParser.getBuildNumber();
              mProductVersion = patchParser.getVersion();
            } else if (line.startsWith(PATCH_PREREQ_LABEL)) {
              mPatchPrereq = line.substring(PATCH_PREREQ_LABEL.length()).trim();

            } else if (line.startsWith(PATCHED_PRODUCT_LABEL)) {
              mPatchedProductBuild = line.substring(PATCHED_PRODUCT_LABEL.length()).trim();

            } else if (line.startsWith(INCOMPATIBLE_LABEL)) {
              mIncompatible = line.substring(INCOMPATIBLE_LABEL.length()).trim();
            }

            // we're not reading the heading, we may be reading one of the other sections
          } else {
            // Lines for uninstalled components are recorded once as missing and not added to the
            // update, manifest or remove lists; in the message section the check is skipped.
            if ((isInstalled == false) && ((mReadingUpdates) || (mReadingManifests) || (mReadingRemoves))) {
              if (!mMissingComponents.contains(component)) {
                mMissingComponents.addElement(component);
              }
            }

            // still have to determine which section we're reading, could be at top before any sections are encountered
            else if (mReadingUpdates) {
              mUpdateFileNameList.push(line);

            }
            else if (mReadingManifests) {
              mManifestFileNameList.push(line);

            }
            else if (mReadingRemoves) {
              mRemoveFileNameList.push(line);

            } else {
              // Lines before any section heading also end up here, because no reading flag is set
              // yet.
              mMessageList.addElement(line);
            }
          }
        }

        // get another line
        line = in.readLine();
      }

    // error handling
    } catch (IOException e) {
      // A read error partway leaves whatever was parsed up to that point in the fields and lists.
      PatchReporter.report(PatchLocalizing.getString("msgErrorReadingConfigFile", mConfigFile));
      PatchReporter.report(e.toString());
      return false;

    } catch (Exception e) {
      PatchReporter.report(PatchLocalizing.getString("msgCouldNotReadConfigFile", mConfigFile));
      PatchReporter.report(e.toString());
      return false;
    }

    return true;
  }


  /**
   * Report any missing modules which the patch contains files for.
   */
  public void reportMissingComponents() {
    // Names come out in first-seen order, since duplicates were never added.
    Enumeration missingComponents = mMissingComponents.elements();

    if (missingComponents.hasMoreElements()) {
      // Print blank line
      PatchReporter.report("");
      // All missing names are listed first, then one closing hint, so a clean install prints
      // nothing at all.
      while (missingComponents.hasMoreElements()) {
        String component = (String)missingComponents.nextElement();
        PatchReporter.report(PatchLocalizing.getString("msgModuleNotInstalledAndPatched", component));
      }
      PatchReporter.report("\n    " + PatchLocalizing.getString("msgReportMissingComponents"));
    }
  }


  /**
   * Returns all the components that are not currently installed, preceded by the given prefix.
   * @param pPrefix A prefix (eg. "Not")
   * @return Space delimited String of missing components, or an empty String if none are missing
   */
  public String getMissingComponentString(String pPrefix) {
    Enumeration missingComponents = mMissingComponents.elements();
    StringBuffer result = new StringBuffer("");

    // The prefix is added only when something is missing; for prefix "Not" and missing A, B the
    // result is "Not A B".
    if (missingComponents.hasMoreElements()) {
      result.append(pPrefix);

      while (missingComponents.hasMoreElements()) {
        String component = (String)missingComponents.nextElement();
        result.append(" " + component);
      }
    }

    return result.toString();
  }

  /**
   * @return product root directory
   */
  public String getProductRoot() {
    return mProductRoot;
  }

  /**
   * @return full product name
   */
  public String getProductName() {
    return mProductName;
  }

  /**
   * @return name of product
   */
  public String getProductDirName() {
    return mProductDirName;
  }

  /**
   * @return product version
   */
  public String getProductVersion() {
    return mProductVersion;
  }

  /**
   * @return product build
   */
  public String getProductBuild() {
    return mProductBuild;
  }

  /**
   * @return patch number
   */
  public String getPatchNumber() {
    return mPatchNumber;
  }

  /**
   * @return patch build name
   */
  public String getPatchBuild() {
    return mPatchBuild;
  }

  /**
   * @return patch prerequisite product
   */
  public String getPatchPrereq() {
    return mPatchPrereq;
  }

  /**
   * @return patch product build
   */
  public String getPatchedProductBuild() {
    return mPatchedProductBuild;
  }

  /**
   * @return compatibility
   */
  public String getIncompatible() {
    return mIncompatible;
  }

  /**
   * @return list of filenames to add
   */
  public Stack getUpdateFileNameList() {
    // The live stack is returned, so callers that pop from it empty it for every later caller; the
    // last line read is on top.
    return mUpdateFileNameList;
  }

  /**
   * @return list of manifest filenames
   */
  public Stack getManifestFileNameList() {
    return mManifestFileNameList;
  }

  /**
   * @return list of filenames to remove
   */
  public Stack getRemoveFileNameList() {
    return mRemoveFileNameList;
  }

  /**
   * @return list of messages
   */
  public Vector getMessageList() {
    return mMessageList;
  }

  /**
   * @return description of class
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(getClass().getName());
    buf.append('[');
    // The text is a fixed literal and does not show any parsed values.
    buf.append("this object's value, as a String");
    buf.append(']');
    return buf.toString();
  }
}
