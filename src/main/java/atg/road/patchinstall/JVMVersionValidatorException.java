package atg.road.patchinstall;

/**
 * The exception thrown by JVMVersionValidator when bad inputs are passed
 */

public
class JVMVersionValidatorException extends RuntimeException
{
  /**
   * Used for tracing, like the other classes in this package.
   */
  public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/JVMVersionValidatorException.java#1 $$Change: 1549622 $";


  public JVMVersionValidatorException()
  {
      super();
  }

  public JVMVersionValidatorException(String pMsg)
  {
      super(pMsg);
  }
}
