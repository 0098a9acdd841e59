package atg.road.patchinstall;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * PostInstall rule to redeploy reference apps and other previously deployed
 * J2EE modules (ppa, publishing, etc...).
 */
public class
J2EERedeployInstalledRule
  extends J2EEDeployRuleBase
  implements RuleNameConstants,ConfigXMLConstants,SetupRulesXMLConstants,
             ATGProductNameConstants, ResourceBundleKeys
{
  //=====================================
  //  CLASS VARIABLES
  //=====================================

  /** Used thru-out Install Patch package for debugging/tracing purposes
   * Value of this variable is updated with every submitted change.
   */
  public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/J2EERedeployInstalledRule.java#1 $$Change: 1549622 $";


  //=====================================
  //  INSTANCE VARIABLES
  //=====================================
  protected HashMap mRuleArgs;

  //=====================================
  //  CONSTRUCTOR(S)
  //=====================================

  public J2EERedeployInstalledRule()
  {
    super();

    mRuleArgs = new HashMap();
  }


  //=====================================
  //  INSTANCE METHODS
  //=====================================

 //---------------------------------------------------------------------------------------------
  /**
   * parse arguments for Rule:  goes through the list of installed products and looks
   * for "special" cases like RM, Publishing, Portals, Quincy and CSR support
   * @exception RuleFailedException
   * @exception RuleSkippedException
   */
  //---------------------------------------------------------------------------------------------
  protected void parseRuleArgs( Element pRuleElement, Config productConfig, Config dynamoConfig  )
    throws RuleFailedException,RuleSkippedException
  {
    // see if the RM module is installed

    Set productSet = productConfig.getInstalledProducts().keySet();

    // start from an empty argument list so the appends below never begin with "null"
    mJ2EEDeployArgs = "";

    // WebSphere deploys with " -dyn" only; every other server also gets " -sqljms".
    if ( productSet.contains("ATG Relationship Management module") )
    {
        String appServer = dynamoConfig.getSysEnv( "appServer" );
        if( appServer == null )
        {
          throw new RuleFailedException(
              PatchLocalizing.getString("msgAppserverMustBeSet", " appServer ")
          );
        }
        if (appServer.compareToIgnoreCase("websphere") == 0)
            mJ2EEDeployArgs = " -dyn";
        else
            mJ2EEDeployArgs = " -dyn -sqljms";

      }

      if (productSet.contains("ATG Relationship Management Demo"))
      {
        mJ2EEDeployArgs = mJ2EEDeployArgs + " -quincyfunds";
      }

      if (productSet.contains("ATG Consumer Commerce Reference Application"))
      {
        mJ2EEDeployArgs = mJ2EEDeployArgs + " -pioneer";
      }

      if (productSet.contains("ATG Business Commerce Reference Application"))
      {
        mJ2EEDeployArgs = mJ2EEDeployArgs + " -motorprise";
      }

      // " -csr" is appended once if either commerce reference application is installed.
      if (productSet.contains("ATG Consumer Commerce Reference Application") || 
          productSet.contains("ATG Business Commerce Reference Application"))
      {
        mJ2EEDeployArgs = mJ2EEDeployArgs + " -csr";
      }

      if (productSet.contains("ATG Portal module"))
      {
        mJ2EEDeployArgs = mJ2EEDeployArgs +
          " -portals -installApplication Portal/ppa/ppa.ear";
      }

      // Exactly one publishing target is chosen: the demonstration app, then Business Commerce,
      // then the base target.
      if (productSet.contains("ATG Publishing module"))
      {
        //is the Ecovida app installed?
        if (productSet.contains("ATG Demonstration Application"))
          mJ2EEDeployArgs = mJ2EEDeployArgs + " -publishing.ecovida -ecovida";

        //else if Business Commerce is installed we deploy to dcs,
        //otherwise deploy to the default
        else if (productSet.contains("ATG Business Commerce module"))
          mJ2EEDeployArgs = mJ2EEDeployArgs + " -publishing.dcs";
        else
          mJ2EEDeployArgs = mJ2EEDeployArgs + " -publishing.base";
      }
      // Validates the server settings and builds the deploy command from the arguments collected
      // above.
      super.parseRuleArgs(pRuleElement, productConfig, dynamoConfig);

    // Recorded after the base call, so it is stored only when parsing succeeded.
    mRuleArgs.put( "j2ee_deploy_args" , mJ2EEDeployArgs );
  }

  //---------------------------------------------------------------------------------------------
  /**
   *  @return The name of the rule("j2ee_redeploy_installed" in this case)
   */
  //---------------------------------------------------------------------------------------------
  public String getRuleName()
  {
    return "j2ee_redeploy_installed";
  }

  //---------------------------------------------------------------------------------------------
  /**
   * @return a report of this rule and its arguments
   */
  //---------------------------------------------------------------------------------------------
  public String toString()
  {
    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL,DateFormat.FULL,Locale.getDefault());
    String curTime = df.format( new Date() );

    String argName = null;
    // The report lists each stored argument as an XML-like element under the rule's name.
    String retVal = PatchLocalizing.getString(
        "msgRuleReport", curTime, "\n<j2ee_redeploy_installed>\n"
    );

    //Loop on argument list
    for( Iterator it=mRuleArgs.keySet().iterator(); it.hasNext(); )
    {
      argName = it.next().toString();
      //note - this rule assumes all mRuleArgs were set by rule code correctly
      retVal += "    <" + argName + ">" + mRuleArgs.get(argName) + "</" + argName + ">\n";
    }
    return retVal;
  }


  //=====================================
  //  STATIC METHODS
  //=====================================


  //---------------------------------------------------------------------------------------------
  /**
   * Creates an instance of this rule.
   */
  //---------------------------------------------------------------------------------------------
  public static void main(String[] args)
  {
    new J2EERedeployInstalledRule();
  }
}
