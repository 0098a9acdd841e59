/*
 * Rule that copies a directory. parseRuleArgs reads from_dir and to_dir from the rule element,
 * expands configuration references in them through the product Config, and stores them in
 * mRuleArgs; run later reads them back and calls FileUtils.copyDir, so parseRuleArgs must be
 * called first. Every failure, including arguments never parsed, surfaces as RuleFailedException
 * with a localized message, and toString renders the stored arguments as XML-like text for
 * reports.
 */
package atg.road.patchinstall;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.w3c.dom.Element;

public class CopyDirRule extends Rule implements RuleNameConstants, ResourceBundleKeys
{
    public static String CLASS_VERSION =
        "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/CopyDirRule.java#1 $$Change: 1549622 $";

    /**
     * Filled by parseRuleArgs under the keys from_dir and to_dir; read by run and toString.
     */
    protected HashMap mRuleArgs = new HashMap();


    void run() throws RuleFailedException
    {
        String fromDir;
        String toDir;

        fromDir = (String)mRuleArgs.get("from_dir");
        toDir = (String)mRuleArgs.get("to_dir");

        // If either key is missing, as it is before parseRuleArgs runs, the rule fails instead of
        // copying.
        if (fromDir != null && toDir != null)
        {
            try
            {
                // FileUtilsException is caught first so copy errors get their own message; any
                // other exception gets the generic rule-failed message.
                FileUtils.copyDir(fromDir, toDir);
            }
            catch (FileUtilsException fue)
            {
                throw new RuleFailedException(PatchLocalizing.getString("msgCopyDirError",fue.getMessage()));
            }
            catch (Exception e)
            {
                throw new RuleFailedException(PatchLocalizing.getString("msgDirCopyRuleFailed",e.getMessage()));
            }
        }
        else
        {
            throw new RuleFailedException(PatchLocalizing.getString("msgDirRuleFailedException"));
        }

    }

    /**
     *  Parse and fully substitued rule arguments.
     *  Begins with a Rule xml element pRuleElement, parses it
     *  and subsequent xml elements getting values and doing
     *  required substitutions for the CopyDir rule.
     */
    protected void parseRuleArgs(Element pRuleElement, Config productConfig, Config dynamoConfig)
    {
        // The parser is used only for its inherited parseFirstChildElement helper; no file is
        // read.
        XMLParserBase dummyXMLParser = new ConfigXMLParser();
        String tmpFromDir = dummyXMLParser.parseFirstChildElement(pRuleElement, "from_dir");
        String tmpToDir = dummyXMLParser.parseFirstChildElement(pRuleElement, "to_dir");

        // Configuration references in both paths are expanded against the product Config.
        String fromDir = productConfig.configStringSubst(tmpFromDir);
        String toDir = productConfig.configStringSubst(tmpToDir);

        mRuleArgs.put("from_dir", fromDir);
        mRuleArgs.put("to_dir", toDir);
    }

    /**
     *
     *  @return RuleName
     */
    public String getRuleName()
    {
        return "Copy Directory";
    }

    /**
     *   Returns a String representation of the object and its
     *   data.
     */
    public String toString()
    {
        // The current time is formatted in full date and time style for the default locale and
        // passed with the opening tag to the localized report header.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL,
                                                       DateFormat.FULL,
                                                       Locale.getDefault());
        String curTime = df.format(new Date());
        String argName = null;
        String retVal = PatchLocalizing.getString("msgRuleReport",curTime,"\n<copydir>\n");

        // HashMap order is unspecified, so the two argument lines may appear in either order.
        for (Iterator it = mRuleArgs.keySet().iterator(); it.hasNext();)
        {
            argName = it.next().toString();
            retVal +=
                "    <" + argName + ">" +
                mRuleArgs.get(argName) +
                "</" + argName + ">\n";
        }
        return retVal;
    }

    public static void main(String[] args)
    {
        CopyDirRule copyDirRule1 = new CopyDirRule();
    }
}
