/*
 * Parses a dotted patch-level string such as "11.3.1.p2.1" into five integers (major, minor,
 * maintenance, patch, fix pack) once, in the constructor, and orders levels by comparing those
 * integers. Equality and hashing rest on the parsed numbers, while toString returns the text as
 * given, so "11.3.1p2" and "11.3.1.p2" are equal yet print differently. A non-numeric part
 * surfaces as NumberFormatException, and too many parts as PatchLevelException.
 */
package atg.road.patchinstall;

import java.util.StringTokenizer;

/**
 * A patch level object.
 * It is a 5 part version number.
 * M.m.u.p<number>
 *
 */

public class PatchLevel implements Comparable {

  //-------------------------------------
  // Static members
  //-------------------------------------

  /**
   * Source control version identifier.
   */
  public static String       CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchLevel.java#1 $$Change: 1549622 $";

  //-------------------------------------
  // Constants
  //-------------------------------------

  private static final String PATCH_LEVEL_TOKEN = ".p";
  private static final String POINT_TOKEN = ".";
  private static final String PATCH_TOKEN = "p";

  //-------------------------------------
  // Member Variables
  //-------------------------------------

  private int mMajorVersion;
  private int mMinorVersion;
  private int mMaintenanceVersion;
  private int mPatchVersion;
  private int mFixPackVersion;

  /**
   * Kept unparsed so toString can return the exact input.
   */
  private String mPatchLevel;

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Constructor
   */
  public PatchLevel(String pPatchLevel) {
    mPatchLevel = pPatchLevel;

    // Defaults
    mMajorVersion = 0;
    mMinorVersion = 0;
    mMaintenanceVersion = 0;
    mPatchVersion = 0;
    mFixPackVersion = 0;

    parse();
  }

  /**
   * Handy method for parser to object.
   */
  private void parse() {
    // Index of the field the next numeric token fills: each '.' advances it, and a 'p' sets it to
    // 3 (patch).
    int versionCount = 0;
    // ensure we get back separators
    StringTokenizer st = new StringTokenizer(mPatchLevel, PATCH_LEVEL_TOKEN, true);

    while (st.hasMoreTokens()) {
      String token = st.nextToken();

      // Both '.' and 'p' are single-character delimiters returned as tokens, so "11.3.1.p2.1"
      // yields 11 . 3 . 1 . p 2 . 1, and the last '.' moves the index to 4 for the fix pack.
      if (token.equals(POINT_TOKEN)) {
        versionCount++; // increment to the next level
      } else if (token.equals(PATCH_TOKEN)) {
        // we've come to the start of the patch number; a following '.' introduces
        // the fix pack number
        versionCount = 3;
      } else {
        switch (versionCount) {
          case 0:
            mMajorVersion = Integer.parseInt(token);
            break;

          case 1:
            mMinorVersion = Integer.parseInt(token);
            break;

          case 2:
            mMaintenanceVersion = Integer.parseInt(token);
            break;

          case 3:
            mPatchVersion = Integer.parseInt(token);
            break;

          case 4:
            mFixPackVersion = Integer.parseInt(token);
            break;

          // Reached by a sixth number, e.g. the 6 in "1.2.3.p4.5.6".
          default:
            throw new PatchLevelException("invalid patch version: " + mPatchLevel);
        }
      }
    }
  }

  /**
   * Returns -1, 0 or 1 from the first differing field, in order major to fix pack; a
   * non-PatchLevel argument fails the cast with ClassCastException.
   */
  public int compareTo(Object pObj) {
    PatchLevel argPatchLevel = (PatchLevel)pObj;

    if (mMajorVersion < argPatchLevel.mMajorVersion) {
      return -1;
    } else if (mMajorVersion > argPatchLevel.mMajorVersion) {
      return 1;
    }

    if (mMinorVersion < argPatchLevel.mMinorVersion) {
      return -1;
    } else if (mMinorVersion > argPatchLevel.mMinorVersion) {
      return 1;
    }

    if (mMaintenanceVersion < argPatchLevel.mMaintenanceVersion) {
      return -1;
    } else if (mMaintenanceVersion > argPatchLevel.mMaintenanceVersion) {
      return 1;
    }

    if (mPatchVersion < argPatchLevel.mPatchVersion) {
      return -1;
    } else if (mPatchVersion > argPatchLevel.mPatchVersion) {
      return 1;
    }

    if (mFixPackVersion < argPatchLevel.mFixPackVersion) {
      return -1;
    } else if (mFixPackVersion > argPatchLevel.mFixPackVersion) {
      return 1;
    }

    return 0;
  }

  /**
   * Levels equal under compareTo share all five fields and so get the same hash.
   */
  public int hashCode() {
    return (mMajorVersion * 10000) + (mMinorVersion * 1000) + (mMaintenanceVersion * 100) + (mPatchVersion * 10) + (mFixPackVersion);
  }

  /**
   * Delegates to compareTo, so instances parsed from different spellings of one level are equal.
   */
  public boolean equals(Object pObj) {
    if (pObj != null) {
      if ((pObj instanceof PatchLevel) && (compareTo(pObj) == 0)) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  public String toString() {
    return mPatchLevel;
  }

  public int getMaintenanceVersion() {
    return mMaintenanceVersion;
  }

  public int getMajorVersion() {
    return mMajorVersion;
  }

  public int getMinorVersion() {
    return mMinorVersion;
  }

  public int getPatchVersion() {
    return mPatchVersion;
  }

  public int getFixPackVersion() {
    return mFixPackVersion;
  }

} // end of class
