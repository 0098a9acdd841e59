package atg.road.patchinstall;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.w3c.dom.Element;

/**
 * The ShortcutRule class runs the shortcut.vbs script.
 */

public class ShortcutRule extends Rule
    implements RuleNameConstants,ResourceBundleKeys{

  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/ShortcutRule.java#1 $$Change: 1549622 $";

  /**
   * storage object for all the args.
   */
  protected HashMap mRuleArgs;

  /**
   * Constructor
   */
  public ShortcutRule() {
    mRuleArgs = new HashMap();
  }

  /**
   * Runs shortcut.vbs and waits for it to finish.
   * @throws RuleFailedException If the script could not be run or exited with a non-zero value.
   */
  void run() throws RuleFailedException {

    // A script is no program of its own: the Windows script host runs it from the current
    // directory. Its output goes to this process's, so it never blocks on a full pipe.
    try {
      Process pr = new ProcessBuilder( new String[] { "cscript", "shortcut.vbs" } ).inheritIO().start();
      // waitFor blocks until the script exits, and any non-zero exit code counts as a failure.
      if( pr.waitFor() != 0 ) {
        throw new RuleFailedException(PatchLocalizing.getString( "msgProblemWith", "shortcut.vbs" ));
      }
    } catch( RuleFailedException rfe) {
      throw rfe;
    } catch( IOException ioe) {
      throw new RuleFailedException(PatchLocalizing.getString( "msgCommandFailed", ioe.getMessage() ));
    } catch( Exception e ) {
      throw new RuleFailedException(PatchLocalizing.getString( "msgShortcutRuleFailed", e.getMessage() ));
    }
  }

  /**
   * The shortcut rule takes no arguments from its rule element.
   * @param pRuleElement The DOM Element corresponding to the XML tag containing this rule and its args.
   */
  protected void parseRuleArgs( Element pRuleElement ,Config productConfig, Config dynamoConfig ){}

  /**
   * Overrides the superclass so that the actual contents of the rule are output to
   * the user.
   */
  public String toString()
  {
    // The full date and time in the default locale is put in front of each report line so each
    // rule's run can be timed.
    DateFormat df = DateFormat.getDateTimeInstance( DateFormat.FULL, DateFormat.FULL , Locale.getDefault());
    String curTime = df.format(new Date());
    String argName = null;
    String retVal = PatchLocalizing.getString("msgRuleReport", curTime, "\n<shortcut>\n");

     for ( Iterator it = mRuleArgs.keySet().iterator(); it.hasNext(); ) {
       argName = it.next().toString();
       retVal = retVal + "    <" + argName +">" + mRuleArgs.get(argName) + "</" + argName + ">\n";
     }
     return retVal;
  }
  /**
  * This method returns a description of the rule being run.
  * Override the super for more meaningful names for reporting to the user.
  */
  String getRuleName() { return SHORTCUT_NAME; }

  /**
   * Only builds the rule to check that it can be constructed.
   */
  public static void main(String args[]) {
    ShortcutRule r = new ShortcutRule();
  }
}
