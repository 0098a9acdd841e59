package atg.road.patchinstall;

import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * <P>This class represents an empty contents rule. An empty contents rule looks like this:
 * <BR>
 * &lt;empty_contents&gt;<BR>
 * &nbsp;&nbsp;&lt;target_dir&gt;<I>some_directory</I>&lt;/target_dir&gt;<BR>
 * &nbsp;&nbsp;&lt;exclude_path&gt;<I>exclude_path</I>&lt;/exclude_path&gt;<BR>
 * &lt;/empty_contents&gt;<BR>
 * <P>Everything in the target directory is deleted except the entry named by
 * <I>exclude_path</I>.
 */

public class EmptyContentsRule extends Rule
  implements RuleNameConstants, ResourceBundleKeys
{
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/EmptyContentsRule.java#1 $$Change: 1549622 $";

  /** Hash of arguments from the &lt;empty_contents&gt; rule
   */
  protected HashMap mRuleArgs = new HashMap ();

  /** Performs the actions speicifed by this rule.
   */
  void run ()
    throws RuleFailedException
  {
    // Both arguments are checked before any deletion starts, so a rule missing either element
    // fails without touching the directory.
    String targetDir =
      (String) mRuleArgs.get ("target_dir");
    String excludeDir =
      (String) mRuleArgs.get ("exclude_path");
    if ( (targetDir == null) || (excludeDir == null) )
      throw new RuleFailedException
	(PatchLocalizing
	 .getString ("msgEmptyContentRuleFailedException"));
    // FileUtilsException extends RuntimeException, so it must be caught before the general
    // Exception handler to keep its own message key.
    try {
      FileUtils.emptyContents (targetDir, excludeDir);
    }
    catch (FileUtilsException fue) {
      throw new RuleFailedException
	(PatchLocalizing
	 .getString ("msgEmptyContentsError",
		     fue.getMessage ()));
    }
    catch (Exception e) {
      throw new RuleFailedException
	(PatchLocalizing
	 .getString ("mgsEmptyContentsRuleFailed",
		     e.getMessage ()));
    }
  }

  
  /** Parses the &lt;empty_contents&gt; rule to retrieve the target directory
    * and the path to exclude.
    * @param pRuleElement
    * @param productConfig
    * @param dynamoConfig
    */
  protected void parseRuleArgs
    (Element pRuleElement, Config productConfig, Config dynamoConfig)
  {
    XMLParserBase dummyXMLParser = new ConfigXMLParser ();
    String tempTargetDir = dummyXMLParser.parseFirstChildElement
      (pRuleElement, "target_dir");
    String excludePath = dummyXMLParser.parseFirstChildElement
      (pRuleElement, "exclude_path");

    // Only the target directory goes through product config substitution; the exclude path is used
    // as written and is compared against bare entry names.
    String targetDir = productConfig.configStringSubst(tempTargetDir);

    mRuleArgs.put ("target_dir", targetDir);
    mRuleArgs.put ("exclude_path", excludePath);
  }

  /** Returns the name of this rule
   * @return name of this rule
   */
  public String getRuleName ()
  {
    return "Empty Contents";
  }

  /** Returns the name and arguments of this rule as used in an XML configuration
   * file.
   * @return string of this rule
   */
  public String toString ()
  {
    java.text.DateFormat df = java.text.DateFormat.getDateTimeInstance
      (java.text.DateFormat.FULL, java.text.DateFormat.FULL,
       java.util.Locale.getDefault());
    String curTime = df.format (new java.util.Date ());
    String argName = null;
    String retVal = PatchLocalizing.getString ("msgRuleReport",
					       curTime,
					       "\n<empty_contents>\n");
    // HashMap gives no key order, so target_dir and exclude_path may come out in either order in
    // the report.
    Iterator it = mRuleArgs.keySet().iterator();
    while (it.hasNext ()) {
      argName = it.next().toString();
      retVal += "    <" + argName + ">" + mRuleArgs.get(argName) + "</" + argName + ">\n";
    }
    return retVal;
  }
}
