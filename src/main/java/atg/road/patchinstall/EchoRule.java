/*
 * Rule that writes a message line to a file, either replacing or appending to it. parseRuleArgs
 * reads to_file, message and file_mode, expands the first two against the dynamo Config, and
 * rejects any file_mode other than overwrite or append, in any case, with RuleSkippedException
 * before storing anything. run then opens the file in the chosen mode and prints the message; file
 * errors are reported through PatchReporter instead of failing the rule.
 */
package atg.road.patchinstall;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import org.w3c.dom.Element;

public class EchoRule extends Rule implements RuleNameConstants, ResourceBundleKeys {

	/**
	 * Holds to_file, message and file_mode once parseRuleArgs has accepted the rule.
	 */
	protected HashMap mRuleArgs = new HashMap();

	void run() throws RuleFailedException {

		String toFile = (String) mRuleArgs.get("to_file");
		String message = (String) mRuleArgs.get("message");
		String fileMode = (String) mRuleArgs.get("file_mode");
		boolean appendMode = false;

		// run requires parseRuleArgs first, since file_mode is read here without a null check;
		// validation there guarantees one of the two branches matches.
		if (fileMode.compareToIgnoreCase("overwrite") == 0) {
			appendMode = false;
		} else if (fileMode.compareToIgnoreCase("append") == 0) {
			appendMode = true;
		}

		try {
			// The flag makes FileOutputStream append when true and truncate the file when false.
			OutputStream os = new FileOutputStream(toFile, appendMode);
			PrintStream ps = new PrintStream(os);

			ps.println(message);
			os.close();
		} catch (FileNotFoundException fnf) {
			// A path that cannot be opened is only reported; the rule still completes normally.
			PatchReporter.report(PatchLocalizing.getString("msgFileNotFound", fnf.getMessage()));
		} catch (IOException ioe) {
			PatchReporter.report(PatchLocalizing.getString("msgIOErrorOccured", ioe.getMessage()));
		}

	}

	String getRuleName() {
		return "Echo";
	}

	/**
	 *  Parse and fully substituted rule arguments.
	 *  Begins with a Rule xml element pRuleElement, parses it
	 *  and subsequent xml elements getting values and doing
	 *  required substitutions for the Echo rule.
	 */
	protected void parseRuleArgs(Element pRuleElement, Config productConfig, Config dynamoConfig)
		throws RuleFailedException,
			RuleSkippedException {
		XMLParserBase dummyXMLParser = new ConfigXMLParser();
		String tempToFile = dummyXMLParser.parseFirstChildElement(pRuleElement, "to_file");
		String tempMessage = dummyXMLParser.parseFirstChildElement(pRuleElement, "message");

		// Unlike the copy and delete rules, substitution here uses dynamoConfig.
		String toFile = dynamoConfig.configStringSubst(tempToFile);
		String message = dynamoConfig.configStringSubst(tempMessage);
		String fileMode = "";

		fileMode = dummyXMLParser.parseFirstChildElement(pRuleElement, "file_mode");
		// Validation happens before any argument is stored, so a skipped rule leaves mRuleArgs
		// unchanged.
		if ((fileMode.compareToIgnoreCase("OVERWRITE") != 0)
			&& (fileMode.compareToIgnoreCase("APPEND") != 0))
			throw new RuleSkippedException(
				PatchLocalizing.getString("msgInvalidValue", "<file_mode>"));

		mRuleArgs.put("to_file", toFile);
		mRuleArgs.put("message", message);
		mRuleArgs.put("file_mode", fileMode);
	}

	/**
	 *   Returns a String representation of the object and its
	 *   data.
	 */
	public String toString() {
		// No timestamp header, unlike the file rules; any argument never parsed prints as null.
		String retString = "";

		retString = retString.concat("<echo>\n");
		retString = retString.concat("  <to_file>"
			+ mRuleArgs.get("to_file") + "</to_file>\n");
		retString = retString.concat("  <message>"
			+ mRuleArgs.get("message") + "</message>\n");
		retString = retString.concat("  <file_mode>"
			+ mRuleArgs.get("file_mode") + "</file_mode>\n");

		return retString;
	}

	public static void main(String[] args) {
	}

}
