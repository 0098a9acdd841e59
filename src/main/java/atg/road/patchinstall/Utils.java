package atg.road.patchinstall;

/**
 * This is a file with some small routines and classes used in patchinstaller.
 * They don't really fit anywhere but they are used often. 
 */

public class Utils {
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/Utils.java#1 $$Change: 1549622 $";

  /** 
   * Removes any whitespaces from the input String. 
   * The String returned does not contain whitespaces.
   * 
   * @param pString a string that may contain white spaces
   *  
   * @return a string with all whitespaces removed
   */
  public static String removeWhitespaces(String pString) {
    int len = pString.length();
    StringBuffer noSpaces = new StringBuffer(len);

    // Character.isWhitespace covers tabs and line breaks as well as spaces; non-breaking spaces
    // are kept. An empty input gives an empty result.
    for (int i = 0; i <= len - 1; i++) {
      char currentChar = pString.charAt(i);

      if (!Character.isWhitespace(currentChar)) {
        noSpaces.append(currentChar);
      }
    }

    return noSpaces.toString();
  }
}
