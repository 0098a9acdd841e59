package atg.road.install.iacustom.ui;

import atg.road.install.iacustom.common.InstallReporter;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.PreviousRequestException;

//----------------------------------------------------------------------
/**
 * This is a general utility that will prompt a user with a Yes/No question
 * (localized prompt text). The result of 
 * that choice is set in an IA variable that can be referenced from downstream action.   
 * The following IA variables can modify the behavior:
 * $ATG_YES_NO_PROMPT_RESOURCE_KEY$ - the key into the localized prompt resources
 * $ATG_YES_NO_PROMPT_RESULTS_VAR_NAME$ the name to be given to the IA 
 *                                      variable to store the result (Yes/No value)
 * $ATG_YES_VALUE$ the value set into above IA variable if "Yes" is selected; if 
 *                 left unset, the default is Yes
 * $ATG_NO_VALUE$ the value set into above IA variable if "No" is selected; if 
 *                left unset, the default is No
 * 
 */
public class PromptYesNoConsole extends ATGConsole
{
    //----------------------------------------
    // CONSTANTS: 
    //----------------------------------------
    public static String CLASS_VERSION =
        "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/ui/PromptYesNoConsole.java#1 $"
        + "$Change: 1497274 $";

    // IA Variables (to customize console behavior)
    // These are the 4 supported variables:
    private static final String IA_VAR_PROMPT_RESOURCE_KEY       = "$ATG_YES_NO_PROMPT_RESOURCE_KEY$";
    private static final String IA_VAR_RESULTS_VAR_NAME          = "$ATG_YES_NO_PROMPT_RESULTS_VAR_NAME$";

    private static final String IA_VAR_YES_VALUE = "$ATG_YES_VALUE$";
    private static final String IA_VAR_NO_VALUE  = "$ATG_NO_VALUE$";

    /**
     * Result variable used when no name is supplied through the results-name variable.
     */
    private static final String DEFAULT_IA_VAR_RESULT = "$ATG_YES_NO_RESULT$";

    private static final String IA_RESOURCE     = "_ia.DASUI";

    // defaults if the Yes/No Values are not provided
    private static final String  DEFAULT_YES_VALUE = IA_RESOURCE + ".defaultYesValue";
    private static final String  DEFAULT_NO_VALUE  = IA_RESOURCE + ".defaultNoValue";

    private static final String UI_NAME = PromptYesNoConsole.class.getName ();

    //----------------------------------------
    // MEMBER VARIABLES: 
    //----------------------------------------
    private ConsoleUtils mCu = null;
    
    // We use this LOCAL variable instead of the inherited one
    private CustomCodeConsoleProxy mConsoleProxy = null;

    //----------------------------------------
    // CONSTRUCTORS: 
    //----------------------------------------
    public PromptYesNoConsole ()
    {
    }

    //----------------------------------------
    // METHODS: 
    //----------------------------------------

    /*
     * An overridden version of setup.
     *   - set the local cccp variable from the inherited one
     *   - get the console utils object from the inherited console proxy
     */
    public boolean setup ()
    {
        // The inherited proxy is copied into a local field that the rest of this class uses.
        mConsoleProxy = cccp;
        mCu = (ConsoleUtils)consoleProxy.getService (ConsoleUtils.class);
        // The reporter must be initialized here because this constructor does not pass a UI name
        // to the base class.
        InstallReporter.init(mConsoleProxy, UI_NAME); 
        InstallReporter.logInfo ("consoleProxy = " + consoleProxy.toString());
        return (true);
    }

    //----------------------------------------------------------------------
    public void executeConsoleAction ()
        throws PreviousRequestException
    {
    	String prompt = "";
    	String promptResourceKey = "";
    	String result = "";
    	String yesValue = "";
    	String noValue = "";
    	String resultsVar = "";
    	
    	// get the IA Variable for the result variable and convert it for later use
        resultsVar = mConsoleProxy.substitute (IA_VAR_RESULTS_VAR_NAME);
        // An empty name selects the default variable; any other name is wrapped in dollar signs so
        // it becomes an IA variable reference, e.g. FOO becomes $FOO$.
        if (resultsVar.equals(""))
        {
        	resultsVar = DEFAULT_IA_VAR_RESULT;
        }
        else
        {
        	resultsVar = "$" + resultsVar + "$";
        }

        // get the localized text to prompt the user with
        promptResourceKey = mConsoleProxy.substitute (IA_VAR_PROMPT_RESOURCE_KEY);
        // The key is looked up as a value, not substituted; a missing key shows a fallback prompt
        // and logs an error instead of failing.
        prompt = mConsoleProxy.getValue (promptResourceKey);         
        if (prompt == null)
        {
        	prompt = "resource not found:" + promptResourceKey;
        	InstallReporter.logError (prompt);
        }

        // get the return values from IA Variables, set up defaults
        yesValue = mConsoleProxy.substitute (IA_VAR_YES_VALUE);
        noValue = mConsoleProxy.substitute (IA_VAR_NO_VALUE);
        // An empty yes or no value is replaced by its localized default.
        if (yesValue.equals(""))
        {
        	yesValue = getLocalizedIAString (DEFAULT_YES_VALUE);
        }
        if (noValue.equals(""))
        {
        	noValue = getLocalizedIAString (DEFAULT_NO_VALUE);
        }

        // display the prompt to the user, conditionally set the result
        if (mCu.promptAndYesNoChoice (prompt))
        {
        	result = yesValue;
        }
        else
        {
        	result = noValue;
        }

        // finally, set the IA Variable which can be referenced and acted upon following this Custom Code Console
        InstallReporter.logInfo ("setting variable " + resultsVar + " to " + result);
        // The result is stored in the chosen variable so later actions can branch on it.
        mConsoleProxy.setVariable (resultsVar, result);
    }
}
