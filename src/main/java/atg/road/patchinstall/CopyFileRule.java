/*
 * Rule that copies one file to a target path. parseRuleArgs pulls from_file and to_file from the
 * rule element, expands configuration references with the product Config and stores them in
 * mRuleArgs; run reads them back and hands them to FileUtils.copyFile, so it depends on
 * parseRuleArgs having run. Failures and missing arguments surface as RuleFailedException carrying
 * a localized message, while toString lists the stored arguments under a timestamped header for
 * reports.
 */
package atg.road.patchinstall;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.w3c.dom.Element;

public class CopyFileRule extends Rule implements RuleNameConstants, ResourceBundleKeys
{
    public static String CLASS_VERSION =
        "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/CopyFileRule.java#1 $$Change: 1549622 $";

    /**
     * Holds from_file and to_file once parseRuleArgs has run; run and toString only read it.
     */
    protected HashMap mRuleArgs = new HashMap();


    void run() throws RuleFailedException
    {
        FileUtils fileCopy = new FileUtils();

        String fromFile;
        String toFile;

        fromFile = (String)mRuleArgs.get("from_file");
        toFile = (String)mRuleArgs.get("to_file");

        // Both paths must be present; before parseRuleArgs they are absent and the rule fails
        // without touching any file.
        if (fromFile != null && toFile != null)
        {
            try
            {
                // FileUtilsException gets the copy-file message, any other exception the generic
                // rule-failed message.
                FileUtils.copyFile(fromFile, toFile);
            }
            catch (FileUtilsException fue)
            {
                throw new RuleFailedException(PatchLocalizing.getString("msgCopyFileError",fue.getMessage()));
            }
            catch (Exception e)
            {
                throw new RuleFailedException(PatchLocalizing.getString("msgCopyFileRuleFailed",e.getMessage()));
            }
        }
        else
        {
            throw new RuleFailedException(PatchLocalizing.getString("msgFileRuleFailedException"));
        }

    }

    /**
     *  Parse and fully substitued rule arguments.
     *  Begins with a Rule xml element pRuleElement, parses it
     *  and subsequent xml elements getting values and doing
     *  required substitutions for the copyfile rule.
     */
    protected void parseRuleArgs(Element pRuleElement, Config productConfig, Config dynamoConfig)
    {
        // Used only for the inherited parseFirstChildElement helper; no file is parsed.
        XMLParserBase dummyXMLParser = new ConfigXMLParser();
        String tempFromFile = dummyXMLParser.parseFirstChildElement(pRuleElement, "from_file");
        String tempToFile = dummyXMLParser.parseFirstChildElement(pRuleElement, "to_file");

        String tmpRootDir = productConfig.configStringSubst("$(rootDir)");


        // Both paths are expanded against the product Config before being stored.
        String fromFile = productConfig.configStringSubst(tempFromFile);
        String toFile = productConfig.configStringSubst(tempToFile);

        mRuleArgs.put("from_file", fromFile);
        mRuleArgs.put("to_file", toFile);
    }

    /**
     *
     *  @return RuleName
     */
    public String getRuleName()
    {
        return "Copy File";
    }

    /**
     *   Returns a String representation of the object and its
     *   data.
     */
    public String toString()
    {
        // Full date and time in the default locale, placed with the opening tag into the localized
        // report header.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL,
                                                       DateFormat.FULL,
                                                       Locale.getDefault());
        String curTime = df.format(new Date());
        String argName = null;
        String retVal = PatchLocalizing.getString("msgRuleReport",curTime,"\n<copy>\n");

        // Argument lines follow HashMap iteration order, which is unspecified.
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
}
