/*
 * Unchecked exception for a failed difference run that can carry the command's exit code alongside
 * its message; getMessage joins the two, appending localized exit-status text only when the code
 * is nonzero.
 */
package atg.road.patchinstall;

public class JardiffFailedException extends RuntimeException implements ResourceBundleKeys
{
  public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/JardiffFailedException.java#1 $$Change: 1549622 $";

  // Returned from unix jardiff when command fails.
  private int mExitCode;
  
  //-------------------------------------
  //  Constructors
  //-------------------------------------
  
  public JardiffFailedException()
  {
    super();
    mExitCode = 0;
  }

  public JardiffFailedException(String pMsg)
  {
    super(pMsg);
    mExitCode = 0;
  }

  public JardiffFailedException(int pExitCode)
  {
    super();
    mExitCode = pExitCode;
  }

  public JardiffFailedException(String pMsg, int pExitCode)
  {
    super(pMsg);
    mExitCode = pExitCode;
  }    

  @Override
  public String getMessage()
  {
    StringBuffer buff = new StringBuffer();
    // An exception made with only an exit code has no message of its own.
    if(super.getMessage() != null)
    {
      buff.append(super.getMessage());
    }

    // Zero means no exit code, so the constructors that take none add no status text; a code of 2
    // with message "m" yields "m" followed by the status text for 2.
    if(mExitCode != 0)
    {
      buff.append(PatchLocalizing.getString("msgExitStatus", Integer.valueOf(mExitCode)));
    }
    return buff.toString();
  }
    
}
