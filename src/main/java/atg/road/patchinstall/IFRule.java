package atg.road.patchinstall;

import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * <P>This class represents an if rule. An if rule looks like this:
 * <BR>
 * &lt;if&gt;<BR>
 * &nbsp;&nbsp;&lt;variable&gt;<I>variable</I>&lt;/variable&gt;<BR>
 * &nbsp;&nbsp;&lt;value&gt;<I>value</I>&lt;/value&gt;<BR>
 * &lt;/if&gt;<BR>
 */

public class IFRule extends Rule
 implements RuleNameConstants, ResourceBundleKeys
{
  /** Hash of arguments for this rule
   */
  protected HashMap mRuleArgs = new HashMap ();
 
  /**
   * Whether the condition holds is decided in parseRuleArgs, so running an accepted if rule has
   * nothing left to do.
   */
  void run ()
    throws RuleFailedException
  {
    // do not set and return error, return void so that we can process the other rule
  }

  /** Returns the name of this rule
   * @return name of this rule
   */

  String getRuleName ()
  {
    return "If";
  }

  /** Parses the &lt;if&gt; rule to retrieve the variable and value.
    * Throws a RuleSkippedException unless the variable's system environment
    * value matches the given value.
    * @param pRuleElement
    * @param productConfig
    * @param dynamoConfig
    */
  protected void parseRuleArgs
    (Element pRuleElement, Config productConfig, Config dynamoConfig)
      throws RuleFailedException, RuleSkippedException
  {
    XMLParserBase dummyXMLParser = new ConfigXMLParser ();
    String tempVariable = dummyXMLParser.parseFirstChildElement
      (pRuleElement, "variable");
    String tempValue = dummyXMLParser.parseFirstChildElement
      (pRuleElement, "value");

    String variable = productConfig.configStringSubst (tempVariable);
    String value = productConfig.configStringSubst (tempValue);
    // The match ignores case. getSysEnv is dereferenced directly, so it must return non-null for
    // every variable an if rule names.
    if(productConfig.getSysEnv(variable).compareToIgnoreCase(value) == 0) {
      mRuleArgs.put ("variable", variable);
      mRuleArgs.put ("value", value);
    }
    else 
      throw new RuleSkippedException(PatchLocalizing.getString("msgIFConditionalFailed", variable, value));
  }

  /** Returns the name and arguments of this rule as used in an XML configuration
   * file.
   * @return string of this rule
   */
  public String toString ()
  {
    // The arguments are stored only when the condition matched, so this prints the stored values,
    // which are null if parsing never succeeded.
    String retString = "";
    retString = retString.concat ("If\n");
    retString = retString.concat ("  <variable>"
				  + mRuleArgs.get ("variable")
				  + "</variable>\n");
    retString = retString.concat ("  <value>"
				  + mRuleArgs.get ("value")
				  + "</value>\n");
    return retString;
  }

}
