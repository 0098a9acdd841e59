/*
 * Checked exception, with or without a message, adding nothing to Exception; callers must declare
 * or catch it.
 */
package atg.road.patchinstall;

public class RestorePatchFailedException
extends Exception
{
  public    static String       CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/RestorePatchFailedException.java#1 $$Change: 1549622 $";


  public                RestorePatchFailedException()
  {
    super();
  }

  public                RestorePatchFailedException( String pMsg )
  {
    super(pMsg);
  }

} // RestorePatchFailedException
