package atg.road.patchinstall;

/**
 * This class parses build names into a product name, version, patch number,
 * fixpack number and build number
 *
 *
 */
public class BuildNameParser {

  //Parsed parts of the build name. The patch number defaults to "0".
  String mProductName;
  String mVersion;
  String mPatchNumber = "0";
  String mBuildNumber;
  String mFixPackNumber;


  //-------------------------------------
  /**
   * This string represents the class version and is set to the value of the
   * revision control archive string.
   */
  public static String CLASS_VERSION =
            "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/BuildNameParser.java#1 $$Change: 1549622 $";

  //-------------------------------------

  /**
   * The constructor gets a patch name to strip off the patch number.  It
   * then parses the build name.
   */

  public BuildNameParser(String pBuildName, String pPatchName) {
    //if pPatchName is not empty, the patch number is the text after its last 'p'.
    if (!pPatchName.equals("")) {
      // Everything after the last 'p' is taken, so "abc_p3" gives "3". A name with no 'p' gives
      // the whole string, because lastIndexOf returns -1. A null pPatchName throws.
      mPatchNumber = pPatchName.substring(pPatchName.lastIndexOf('p') + 1);
    }
    parser(pBuildName);
  }

  public BuildNameParser(String pBuildName) {
    parser(pBuildName);
  }

  public String getProductName() { return mProductName; }

  public String getVersion() { return mVersion; }

  public String getPatchNumber() { return mPatchNumber; }

  public String getBuildNumber() { return mBuildNumber; }

  public String getFixPackNumber() { return mFixPackNumber; }

  public boolean isFixPack() {
    if ((getFixPackNumber() != null) && !getFixPackNumber().equals("0"))
        return true;
    else
        return false;
  }

  //This takes the build name and takes it apart as appropriate.
  private void parser(String pBuildName) {

    int lastColonLoc = 0;
    int lastUnderscoreLoc = 0;
    int patchCharacterLoc = 0;
    int fixPackdotLoc = 0;
    int firstNumberLoc = 0;
    
    // Despite its name this holds the first underscore, and it is not read later.
    lastColonLoc = pBuildName.indexOf("_");
    lastUnderscoreLoc = pBuildName.lastIndexOf("_");
    patchCharacterLoc = pBuildName.indexOf("_p");
    fixPackdotLoc = pBuildName.lastIndexOf(".");
    // A dot before "_p" belongs to the version, not a fixpack. With no "_p" at all,
    // patchCharacterLoc is -1, so any dot survives this test, but the fixpack branch still needs
    // patchCharacterLoc > 0.
    if (fixPackdotLoc < patchCharacterLoc) fixPackdotLoc = -1;

    //The product name ends at the first digit.
    for (int i=0; i < pBuildName.length(); i++) {
      if (Character.isDigit(pBuildName.charAt(i))) {
        firstNumberLoc = i;
        break;
      }
    }

    // A name that starts with a digit or has none leaves firstNumberLoc at 0, so the product name
    // and version stay null.
    if(firstNumberLoc > 0)
      mProductName = pBuildName.substring(0,firstNumberLoc);

    // For "XX11.3_p2.1_45" this gives version "11.3", patch "2", fixpack "1" and build "45".
    if ((firstNumberLoc > 0) && (patchCharacterLoc > 0 ) && (lastUnderscoreLoc > 0 ) && (fixPackdotLoc > 0)) {
      //This build has a fixpack
      mVersion = pBuildName.substring(firstNumberLoc, patchCharacterLoc);
      if(patchCharacterLoc < lastUnderscoreLoc) {
        mPatchNumber = pBuildName.substring(patchCharacterLoc+2, fixPackdotLoc);
          mFixPackNumber = pBuildName.substring(fixPackdotLoc+1, lastUnderscoreLoc);
      }
    }
    else if ((firstNumberLoc > 0) && (patchCharacterLoc > 0 ) && (lastUnderscoreLoc > 0 )) {
      // This build has a patche but no fixpack.
      mVersion = pBuildName.substring(firstNumberLoc, patchCharacterLoc);

      if(patchCharacterLoc < lastUnderscoreLoc) {
        mPatchNumber = pBuildName.substring(patchCharacterLoc+2, lastUnderscoreLoc);
      }
    }
    else if ((firstNumberLoc > 0) && (lastUnderscoreLoc > 0 )) {
      // This build has not patch or fixpack. Base
      mVersion = pBuildName.substring(firstNumberLoc, lastUnderscoreLoc);
    }


    // Without an underscore the build number stays null.
    if (lastUnderscoreLoc > 0)
      // The build number is the last element.
      mBuildNumber = pBuildName.substring(lastUnderscoreLoc + 1, pBuildName.length());

  }
}
