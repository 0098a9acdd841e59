package atg.road.patchinstall;

/**
 * An exception for a patchlevel.
 *
 */
public class PatchLevelException extends RuntimeException {
  //-------------------------------------
  // Static Members
  //-------------------------------------

  /**
   * Source control version identifier.
   */
  public static String     CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchLevelException.java#1 $$Change: 1549622 $";

  //-------------------------------------
  // Member Methods
  //-------------------------------------

  /**
   * Constructor
   */
  public PatchLevelException() {
    super();
  }

  /**
   * Constructor
   */
  public PatchLevelException(String pMsg) {
    super(pMsg);
  }
}
