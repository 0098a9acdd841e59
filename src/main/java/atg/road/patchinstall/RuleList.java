package atg.road.patchinstall;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *   Description:  This class is a Decorator class to the ArrayList of rules that
 *                 ultimately get executed.
 *
 **/
class RuleList extends ArrayList
{
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/RuleList.java#1 $$Change: 1549622 $";

  public String mPlatform;

  /**
   * Creates an empty rule list.
   */
  public RuleList(){

    // Calling super() is implictly done for us.
    super();

  }

  /**
   * Adds a rule to this list.
   * @param pCurrentRule the rule to add
   */
  public boolean add( Rule pCurrentRule ) throws ClassCastException{

      // Only a Rule can go in through this overload; the raw ArrayList add(Object) is still
      // reachable, and runAll would then fail on its cast.
      return super.add(pCurrentRule);

  }

  /**
   * This method runs each and every rule that is stored in this rule list.
   * @throws RuleFailedException If any of the rules failed to execute properly, we
   *         stop execution and warn the user.
   */

  public void runAll() throws RuleFailedException
  {

    Rule curRule;
    // Rules run in insertion order, so a rule that depends on another's result must be added after
    // it.
    Iterator it = iterator();
    while(it.hasNext() ){
      try {
        curRule = (Rule)(it.next());

        // Always report what rule we are running
        PatchReporter.report(curRule.toString() );
        // A RuleFailedException is not caught here, so it stops the loop and every later rule is
        // left unrun.
        curRule.run();    // This line can potentially throw the RuleFailedException
      } catch (RuleSkippedException rse) {
        PatchReporter.report(rse.getMessage());   // A skipped rule is reported and the remaining rules still run.
      }
    }
  }


  /**
   *  This method is used primarily for debugging so that you will know what rule is
   *  about to be run before you actually run it.
   */
  public void printAll()
  {
    Iterator it = iterator();
    Rule curRule;
    while(it.hasNext() )
    {
      curRule = (Rule)(it.next());
      PatchReporter.report(curRule.toString() );
    }
  }


  /**
   * Builds a one-rule list and never runs it.
   */
  public static void main(String args[]) {
    RuleList myRuleList = new RuleList();

    Rule testRule = new CopyFileRule();
    myRuleList.add(testRule);


  }
}
