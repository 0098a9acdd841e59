package atg.road.patchinstall;

/**
 * This interface defines the integer constants that model whether
 * a directory is to be recursively processed for modifications or
 * deletions.
 */
public interface PatchConfigXMLParserMode {
  public static final String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchConfigXMLParserMode.java#1 $$Change: 1549622 $";

  /**
   * Values 1 and 2 are distinct so the two modes can be told apart in comparisons.
   */
  public static final int MODIFIED = 1;
  public static final int DELETED = 2;

}
