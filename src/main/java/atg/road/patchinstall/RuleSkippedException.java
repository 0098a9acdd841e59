package atg.road.patchinstall;

/**
 *   Description:  This exception should be thrown when a rule did not actually
 *                 run a rule, but just skipped it because the appropriate param for it
 *                 to operate on was not provided by the outside world.
 */

public class RuleSkippedException extends Exception{

  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/RuleSkippedException.java#1 $$Change: 1549622 $";

  public RuleSkippedException(){

    // Call the super
    super();

  }
  /**
   * The message is what RuleList.runAll and the parser print when a rule is skipped, so it should
   * say why.
   */
  public RuleSkippedException(String pMsg){

    // Call the super
    super(pMsg);

  }
}
