package atg.road.patchinstall;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.w3c.dom.Element;

/**
 *  A J2EE Deploy rule.
 *
 *  Build the <code>j2ee_deploy_args</code> string.
 *
 */

public class J2EEDeployRule
  extends J2EEDeployRuleBase
  implements  RuleNameConstants,
              ConfigXMLConstants,
              SetupRulesXMLConstants,
              ResourceBundleKeys
{
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/J2EEDeployRule.java#1 $$Change: 1549622 $";


  //-------------------------------------
  // Member variables
  //-------------------------------------

  /**
   * HashMap to store the rule's arguments parsed from RuleList XML.
   * Used by reporting.
   */
  protected HashMap mRuleArgs = new HashMap();

  /** XML Parser. */
  private XMLParserBase mXMLParserBase = new ConfigXMLParser();


  /**
   * <p> Parse the nodes specific to this rule from the rule xml
   * and store the rule's arguments for reporting purpose.
   *
   * @param pRuleElement       The Xml Element of the rule.
   * @param productConfig      The complete Config object of the XML file
   *                           (whose <variables> tags have been parsed).
   * @param dynamoConfig       The Config object used to substitute
   *                           variables in the <args> value.
   *
   * @exception RuleFailedException  if fail to parse needed info from
   *                                 config.xml
   * @exception RuleSkippedException if some needed info are missing
   */
  protected void parseRuleArgs(Element pRuleElement,
                               Config  productConfig,
                               Config  dynamoConfig)
    throws RuleFailedException,
           RuleSkippedException
  {
    // The <args> child is required. Its absence fails the rule rather than skipping it.
    String tmpRuleArgs = mXMLParserBase.parseFirstChildElement(pRuleElement,
                                                                   "args");
    if (tmpRuleArgs == null)
    {
      throw new RuleFailedException(
        PatchLocalizing.getString(
          "msgJ2EEDeployRuleFailedNeedArg", "<j2ee_deploy>"));
    }

    // Variables are substituted from the dynamo config before the base class parses, so the base
    // class sees the substituted value.
    mJ2EEDeployArgs = dynamoConfig.configStringSubst(tmpRuleArgs);

    super.parseRuleArgs(pRuleElement, productConfig, dynamoConfig);

    PatchReporter.report("J2EEDeployRule: J2EEDeployArgs: " +
                          mJ2EEDeployArgs);

    // Stored only for the report in toString.
    mRuleArgs.put("j2ee_deploy_args", mJ2EEDeployArgs);

  } // parseRuleArgs()

  /**
   * Returns the rule name.
   *
   * @return the rule name
   */
  public String getRuleName()
  {
    return "J2EE Deploy";
  } // getRuleName()

  /**
   * Returns a string representation of the rule.
   *
   * @return a human-readable string representing the rule
   */
  public String toString()
  {
    // Time format follows the default locale, so the report text changes with where the tool runs.
    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL,
                                                   DateFormat.FULL,
                                                   Locale.getDefault());
    String curTime = df.format(new Date());
    String argName = null;
    String retVal = PatchLocalizing.getString("msgRuleReport", curTime,
                                                               "\n<j2ee_deploy>\n");

    // HashMap order is not fixed. With one key this makes no difference.
    for (Iterator it = mRuleArgs.keySet().iterator();
         it.hasNext(); )
    {
      argName = it.next().toString();
      retVal = retVal + "    <" + argName + ">" +
               mRuleArgs.get(argName) + "</" + argName + ">\n";
    }

    return retVal;
  } // toString()

} // end-class
