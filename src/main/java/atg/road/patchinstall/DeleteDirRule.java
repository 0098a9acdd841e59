/*
 * Rule that deletes a target directory through FileUtils.deleteAll. parseRuleArgs reads
 * target_dir, expands it with the product Config and stores it in mRuleArgs for run, which fails
 * with RuleFailedException if the argument is absent or the deletion throws.
 */
package atg.road.patchinstall;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.w3c.dom.Element;

public class DeleteDirRule extends Rule implements RuleNameConstants, ResourceBundleKeys {
	public static String CLASS_VERSION =
		"$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/DeleteDirRule.java#1 $$Change: 1549622 $";

	/**
	 * Holds only target_dir, set by parseRuleArgs.
	 */
	protected HashMap mRuleArgs = new HashMap();

	void run() throws RuleFailedException {

		FileUtils fileDel = new FileUtils();
		String targetDir;

		targetDir = (String) mRuleArgs.get("target_dir");

		// Without a parsed target the rule fails rather than deleting anything.
		if (targetDir != null) {
			try {
				FileUtils.deleteAll(targetDir);
			} catch (FileUtilsException fue) {
				throw new RuleFailedException(
					PatchLocalizing.getString("msgDeleteDirError", fue.getMessage()));
			} catch (Exception e) {
				throw new RuleFailedException(
					PatchLocalizing.getString("mgsDeleteDirRuleFailed", e.getMessage()));
			}
		} else {
			throw new RuleFailedException(PatchLocalizing.getString("msgDeleteDirRuleFailedException"));
		}
	}

	/**
	 *  Parse and fully substituted rule arguments.
	 *  Begins with a Rule xml element pRuleElement, parses it
	 *  and subsequent xml elements getting values and doing
	 *  required substitutions for the DeleteDir rule.
	 */
	protected void parseRuleArgs(Element pRuleElement, Config productConfig, Config dynamoConfig) {
		// Used only for the inherited parseFirstChildElement helper.
		XMLParserBase dummyXMLParser = new ConfigXMLParser();
		String tempTargetDir =
			dummyXMLParser.parseFirstChildElement(pRuleElement, "target_dir");
		String targetDir = productConfig.configStringSubst(tempTargetDir);

		mRuleArgs.put("target_dir", targetDir);
	}

	/**
	 *   Returns a String representation of the object and its
	 *   data.
	 */
	public String toString() {
		DateFormat df =
			DateFormat.getDateTimeInstance(
				DateFormat.FULL,
				DateFormat.FULL,
				Locale.getDefault());
		String curTime = df.format(new Date());
		String argName = null;
		String retVal =
			PatchLocalizing.getString(
				"msgRuleReport",
				curTime,
				"\n<deletedir>\n");

		// With a single key, the report has exactly one argument line after the header.
		for (Iterator it = mRuleArgs.keySet().iterator(); it.hasNext();) {
			argName = it.next().toString();
			retVal += "    <" + argName + ">" + mRuleArgs.get(argName) + "</" + argName + ">\n";
		}
		return retVal;
	}

	/**
	 *  @return RuleName
	 */
	public String getRuleName() {
		return "Delete Dir";
	}

}
