package atg.road.patchinstall;

/**
 * A <b>PatchFailedException</b> is thrown when the patch install fails
 **/

public class PatchFailedException
  extends Exception {
  
  public static String CLASS_VERSION = 
  "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchFailedException.java#1 $$Change: 1549622 $";
  
  
  /**
   * Thrown without a message; getMessage() returns null.
   */
  public PatchFailedException () {
    super ();
  }
  
  /**
   * Constructs a new <b>PatchFailedException</b> with the 
   * given reason.
   * @param pMsg the reason for the failure
   */
  public PatchFailedException (String pMsg) {
    // The message is what callers report as the failure reason.
    super(pMsg);
  }

}
