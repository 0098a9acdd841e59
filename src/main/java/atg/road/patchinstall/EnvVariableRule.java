package atg.road.patchinstall;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * <P>This class represents an environment variable rule. An environment variable rule looks like this:
 * <BR>
 * &lt;set_env_variable&gt;<BR>
 * &nbsp;&nbsp;&lt;target_file&gt;<I>relative_file_path</I>&lt;/target_file&gt;<BR>
 * &nbsp;&nbsp;&lt;variable&gt;<I>variable</I>&lt;/variable&gt;<BR>
 * &nbsp;&nbsp;&lt;new_value&gt;<I>new_value</I>&lt;/new_value&gt;<BR>
 * &lt;/set_env_variable&gt;<BR>
 * <P>The file to be edited is specified as a relative path within the product directory.
 * The <I>new_value</I> is inserted right after the '=' of the line that sets
 * <I>variable</I>, as follows:
 * <P>
 * <I>variable</I>=<I>new_value</I>...
 */

public class EnvVariableRule extends Rule
  implements RuleNameConstants, ResourceBundleKeys
{
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/EnvVariableRule.java#1 $$Change: 1549622 $";

  /** Hash of arguments from the &lt;set_env_variable&gt; rule
   */
  protected HashMap mRuleArgs = new HashMap ();

  /** Performs the actions speicifed by this rule.
   */
  void run ()
    throws RuleFailedException
  {
    String targetFile = (String) mRuleArgs.get ("target_file");
    String variable = (String) mRuleArgs.get ("variable");
    String newValue = (String) mRuleArgs.get ("new_value");
    String line = "";
    String outLine = "";
    BufferedReader in = null;
    PrintWriter out = null;
    int whereIsIt = 0;
    int alreadyThere = -1;
    boolean skipped = false;
    if ((targetFile == null) || (variable == null) || (newValue == null) )
      throw new RuleFailedException(PatchLocalizing.getString("msgEnvVariableRuleRequiresBothFiles"));
    // The match is on "variable=" anywhere in the line, so a longer name ending in the same text,
    // or the text inside a comment, also matches.
    String lookFor = variable + "=";

    try {
      in = new BufferedReader (new FileReader (targetFile));
      // The edited output goes to a side file so the original is only replaced once every line has
      // been written.
      out = new PrintWriter (new FileWriter (targetFile + ".edit"));
      line = in.readLine ();
      while (line != null) {
        whereIsIt = line.indexOf(lookFor);
        // if we find a match, do the swap otherwise just echo the line
        if(whereIsIt != -1){
          // If the new value appears anywhere on a matching line, the whole edit is abandoned,
          // including lines not yet copied; the finally block then skips the file swap.
          alreadyThere = line.indexOf(newValue);
          if (alreadyThere != -1){
            skipped = true;
            PatchReporter.report(PatchLocalizing.getString("msgEditSkipped", lookFor, newValue, targetFile));
            return;
          }
          else {
            // The split is at the first '=' on the line, which may come before the matched
            // variable when the line holds several assignments. For "A=x B=y" with variable B, the
            // value is inserted after "A=".
            int equals = line.indexOf("=");
            outLine = line.substring(0, equals+1);
            outLine += newValue;
            outLine += line.substring(equals+1, line.length());
            System.out.println(PatchLocalizing.getString("msgEnvLineChanged", outLine));
            out.println(outLine);
          }
        }
        else {
          out.println(line);
        }
        line = in.readLine();
        outLine = "";
      }
    }
    catch (FileNotFoundException fnfe) {
      throw new RuleFailedException(PatchLocalizing.getString("msgEnvVariableTargetFile", fnfe.getMessage()));
    }
    catch (IOException ioe) {
      throw new RuleFailedException(PatchLocalizing.getString("msgUnknownIOException", ioe.getMessage()));
    }
    catch (FileUtilsException fue) {
      throw new RuleFailedException(PatchLocalizing.getString("msgErrorCreatingFile", targetFile, fue.getMessage()));
    }
    catch (Exception e) {
      throw new RuleFailedException(PatchLocalizing.getString("msgEnvVariableRuleFailed", e.getMessage()));
    }
    finally {
      // A file that failed to open is still null here and needs no close.
      try { if (out != null) out.close(); }
      catch (Exception e) { throw new RuleFailedException(PatchLocalizing.getString("msgErrorClosing", targetFile+".edit", e.getMessage())); }
      try { if (in != null) in.close(); }
      catch (IOException ioe) { throw new RuleFailedException(PatchLocalizing.getString("msgErrorClosing", targetFile, ioe.getMessage())); }
      // The original is backed up to ".BAK" before the edited copy replaces it, and ".edit" is
      // removed last. A failure in any copy leaves the earlier files in place. Only a loop that
      // read to the end (line is null) has written the whole edit file; after an error the
      // original stays as it is.
      if(skipped || line != null){
        // do no more but close the files
      }
      else {
        // we didn't skip so make the changes
        // save us from ourselves by making a backup
        FileUtils.copyFile(targetFile, (targetFile+ ".BAK"));
        // copy the .edit file over the original file that we pass on
        FileUtils.copyFile ( (targetFile + ".edit"), targetFile);
        FileUtils.delete (targetFile + ".edit");
      }
    }
  }

  
  /** Parses the &lt;set_env_variable&gt; rule to retrieve the target file,
    * the variable and the new value.
    * @param pRuleElement
    * @param productConfig
    * @param dynamoConfig
    */
  protected void parseRuleArgs
    (Element pRuleElement, Config productConfig, Config dynamoConfig)
  {
    XMLParserBase dummyXMLParser = new ConfigXMLParser ();
    String tempTargetFile = dummyXMLParser.parseFirstChildElement
      (pRuleElement, "target_file");
    String tmpVariable = dummyXMLParser.parseFirstChildElement
      (pRuleElement, "variable");
    String tmpNewValue = dummyXMLParser.parseFirstChildElement
      (pRuleElement, "new_value");

    String targetFile = productConfig.configStringSubst(tempTargetFile);
    // The variable and new value are substituted from the dynamo config, while the file path comes
    // from the product config.
    String variable = dynamoConfig.configStringSubst(tmpVariable);
    String newValue = dynamoConfig.configStringSubst(tmpNewValue);

    mRuleArgs.put ("target_file", targetFile);
    mRuleArgs.put ("variable", variable);
    mRuleArgs.put ("new_value", newValue);
  }


  /** Returns the name of this rule
   * @return name of this rule
   */
  public String getRuleName ()
  {
    return "Environment Variable";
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
					       "\n<set_env_variable>\n");
    Iterator it = mRuleArgs.keySet().iterator();
    while (it.hasNext ()) {
      argName = it.next().toString();
      retVal += "    <" + argName + ">" + mRuleArgs.get(argName) + "</" + argName + ">\n";
    }
    return retVal;
  }
}
