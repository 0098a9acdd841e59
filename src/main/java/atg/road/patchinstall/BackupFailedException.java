package atg.road.patchinstall;

/**
 * Thrown when a backup fails.
 *
 */
public class BackupFailedException extends Exception {
  //-------------------------------------
  /** 
   * This string represents the class version and is set to the value of the
   * revision control archive string.
   */
  public static String CLASS_VERSION = 
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/BackupFailedException.java#1 $$Change: 1549622 $";

  //-------------------------------------

  public BackupFailedException() {}

  /**
   * The message is passed to Exception, so getMessage returns it.
   */
  public BackupFailedException(String pMsg) {
    super(pMsg);
  }
}
