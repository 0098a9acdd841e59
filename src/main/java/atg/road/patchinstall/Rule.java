/*
 * Abstract base for setup rules: parseRuleArgs reads arguments from a rule's XML element and two
 * Config objects, run executes the rule, and both signal failure or skipping by exception.
 */
package atg.road.patchinstall;

import org.w3c.dom.Element;

public abstract class Rule
{
    public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/Rule.java#1 $$Change: 1549622 $";

    abstract        void                          run()
	throws RuleFailedException, RuleSkippedException;

    abstract		String					getRuleName();


    protected abstract 	void 			parseRuleArgs( Element ruleElement, Config config, Config defaultConfig)
	throws RuleFailedException, RuleSkippedException;

    public abstract 	String 			toString();

} // Rule
