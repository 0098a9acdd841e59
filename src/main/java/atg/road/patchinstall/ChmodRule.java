package atg.road.patchinstall;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.w3c.dom.Element;

/**
 * The chmod attempts to change permissions for specified files.
 */
public class ChmodRule extends Rule implements RuleNameConstants,  ResourceBundleKeys {

  //-------------------------------------
  /**
   * This string represents the class version and is set to the value of the
   * revision control archive string.
   */
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/ChmodRule.java#1 $$Change: 1549622 $";

  //-------------------------------------

  //Rule arguments
  protected HashMap mRuleArgs;

  //-------------------------------------

  /**
   * Constructor
   */
  public ChmodRule() {
    mRuleArgs = new HashMap();
  }


  //-------------------------------------

  @Override
  void
  run () throws RuleFailedException {
    String options = (String)mRuleArgs.get("options");
    String modes  = (String)mRuleArgs.get("modes");
    String targetFile = (String)mRuleArgs.get("targetFile");

    // options may be empty: then chmod is given no option.
    if ( ( targetFile == null ) || ( modes == null) ) {
      throw new RuleFailedException( PatchLocalizing.getString(
                                     "msgBothTargetFilesRequires") );
    }
    else {
      Runtime RT = Runtime.getRuntime();
      try {
        // Only change permissions of files that exist
        if (FileUtils.exists(targetFile))  {
          // The command is an argument list, so a target path containing spaces stays one
          // argument; options may hold several options separated by spaces. Only /bin/chmod is
          // used, so this needs a Unix-like system.
          ArrayList command = new ArrayList();
          command.add("/bin/chmod");
          if (options.trim().length() > 0) {
            command.addAll(Arrays.asList(options.trim().split("\\s+")));
          }
          command.add(modes);
          command.add(targetFile);
          Process pr = RT.exec((String[]) command.toArray(new String[command.size()]));
          // Only the exit status is checked. The process output is never read.
          if (pr.waitFor()  != 0 ) {
            throw new RuleFailedException (PatchLocalizing.getString(
                                           "msgChmodFailed", targetFile));
          }
        }
      }
      catch (FileUtilsException fue) {
        throw new RuleFailedException( PatchLocalizing.getString(
                                       "msgErrorAccessingFile", targetFile,
                                       fue.getMessage()) );
      }
      catch (IOException ioe) {
        throw new RuleFailedException(PatchLocalizing.getString(
                                      "msgCommandFailed", ioe.getMessage()));
      }
      catch (InterruptedException inte) {
        throw new RuleFailedException(PatchLocalizing.getString(
                                      "msgCommandInterrapted", inte.getMessage()));
      }
      catch( Exception e ) {
        throw new RuleFailedException( PatchLocalizing.getString(
                                       "msgChmodRuleFailed", e.getMessage()));
      }
    }

  } // run()

  //-------------------------------------

  @Override
  protected void
  parseRuleArgs (Element pRuleElement, Config productConfig, Config dynamoConfig) {
    XMLParserBase dummyXMLParser = new ConfigXMLParser();
    String options = dummyXMLParser.parseFirstChildElement(pRuleElement, "options");
    String modes = dummyXMLParser.parseFirstChildElement(pRuleElement, "modes");

    // Variables in the target file are substituted from the product config.
    String tempTargetFile = dummyXMLParser.parseFirstChildElement(pRuleElement, "target_file");
    // Only the first $() variable is substituted. Options and modes are used as written.
    String targetFile = productConfig.configStringSubst(tempTargetFile);
    mRuleArgs.put("options", options);
    mRuleArgs.put("modes", modes);
    mRuleArgs.put("targetFile", targetFile);
  } // parseRuleArgs

  //-------------------------------------

  @Override
  public String
  getRuleName () {
    return "Change Permission";
  }

  //-------------------------------------

  @Override
  public String
  toString () {
    DateFormat df =
      DateFormat.getDateTimeInstance (DateFormat.FULL, DateFormat.FULL,
                                      Locale.getDefault ());
    String curTime = df.format (new Date ());
    String argName = null;
    String retVal =
      PatchLocalizing.getString ("msgRuleReport", curTime, "\n<chmod>\n");

    // HashMap order is undefined, so the tags in the report may appear in any order.
    for (Iterator it = mRuleArgs.keySet ().iterator (); it.hasNext (); ) {
      argName = it.next ().toString ();
      retVal +=
        "    <" + argName + ">" + mRuleArgs.get (argName) + "</" +
        argName + ">\n";
    }

    return retVal;
  } // toString

  //-------------------------------------

}	// class
