package atg.road.patchinstall;

/**
 * <P>Exception class for exceptions specific to the FileUtils.
 * @see FileUtils
 */

public class FileUtilsException extends RuntimeException
{
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/FileUtilsException.java#1 $$Change: 1549622 $";

  /**
   * This is unchecked, so methods may throw it without declaring it, and callers must catch it
   * before any general Exception handler.
   */
  public FileUtilsException ()
  {
    super ();
  }

  public FileUtilsException (String pMsg)
  {
    super (pMsg);
  }

}
