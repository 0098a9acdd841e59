/*
 * Asks the user at the console for the WebLogic install settings, one after another, and stores
 * each answer in mAppServerData through promptAndStoreValue. It then copies those answers into
 * InstallAnywhere variables and registers the variables with the replay variable service under one
 * section label. BEA_HOME must be asked first, because the defaults for the WebLogic home and the
 * domain are built from the answer already stored under that key.
 */
package atg.road.install.iacustom.ui;

import atg.road.install.iacustom.common.PlatformInstallConstants;

import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.api.pub.ReplayVariableService;

import java.io.File;

/**
 * This console panel captures application server specific information
 * for WebLogic installations
 */
public class AppServerDataWebLogicConsole extends ATGConsole
  implements PlatformInstallConstants,
  WebLogicUIConstants 
{
  public static String CLASS_VERSION =
    "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/ui/AppServerDataWebLogicConsole.java#1 $"
    + "$Change: 1497274 $";
  private static final String UI_NAME = AppServerDataWebLogicConsole.class.getName();

  /**
   * Constructor. 
   * 
   * Since the super class expects an entry in the InstallAnywhere UI that 
   * matches the class name, just call super() with the value of UI_NAME.
   */
  public AppServerDataWebLogicConsole() 
  {
    super(UI_NAME);
  }

  /**
   * This method starts the UI.
   */
  public void executeConsoleAction() throws PreviousRequestException
  {
    
    String beaHomePrompt = getLocalizedIAString("_ia.WEBLOGICUI.beaHomePrompt");
    String wlHomePrompt = getLocalizedIAString("_ia.WEBLOGICUI.weblogicHomePrompt");
    String listenPortPrompt = getLocalizedIAString("_ia.WEBLOGICUI.listenPortPrompt");
    String rmiPortPrompt = getLocalizedIAString("_ia.WEBLOGICUI.rmiPortPrompt");
    String wlDomainPrompt = getLocalizedIAString("_ia.WEBLOGICUI.beaDomainPrompt");
    String jdkHomePrompt = getLocalizedIAString("_ia.WEBLOGICUI.jdkHomePrompt");
    

    String beaHomeErrorMessage = getLocalizedIAString("_ia.WEBLOGICUI.beaHomeErrorMsg");
    String wlHomeErrorMessage = getLocalizedIAString("_ia.WEBLOGICUI.beaHomeErrorMsg");
    String wlDomainErrorMessage = getLocalizedIAString("_ia.WEBLOGICUI.beaDomainErrorMsg");
    String listenPortErrorMessage = getLocalizedIAString("_ia.WEBLOGICUI.listenPortErrorMsg");
    String rmiPortErrorMessage = getLocalizedIAString("_ia.WEBLOGICUI.rmiPortErrorMsg");
    String jdkHomeErrorMessage = getLocalizedIAString("_ia.WEBLOGICUI.jdkHomeErrorMsg");

    promptAndStoreValue("BEA_HOME", beaHomePrompt, 4, beaHomeErrorMessage);

    // Built only after BEA_HOME has been stored, so it uses the user's answer. For example, an
    // answer of /opt/bea on a Unix system gives the default /opt/bea/wlserver.
    String defaultWlHome = (String) mAppServerData.get("BEA_HOME") + File.separator + "wlserver";
    promptAndStoreValue("WEBLOGIC_HOME", wlHomePrompt, defaultWlHome, 11, wlHomeErrorMessage);

    // With the same /opt/bea answer, this default is /opt/bea/user_projects/domains/base_domain.
    String defaultWlDomain = (String) mAppServerData.get("BEA_HOME") + File.separator + "user_projects"
        + File.separator + "domains" + File.separator + "base_domain";
    promptAndStoreValue("BEA_DOMAIN", wlDomainPrompt, defaultWlDomain, 5, wlDomainErrorMessage);

    // The default is the current value of $ATG_JDK_HOME$, so a JDK home set earlier in the install
    // is offered again here.
    promptAndStoreValue("JDK_HOME", jdkHomePrompt, consoleProxy.substitute("$ATG_JDK_HOME$"), 6, jdkHomeErrorMessage);

    // The fixed defaults offered here are 7001 for the listen port and 8860 for the RMI port.
    promptAndStoreValue("BEA_LISTEN_PORT", listenPortPrompt, "7001", 3, listenPortErrorMessage);

    promptAndStoreValue("RMI_PORT", rmiPortPrompt, "8860", 3, rmiPortErrorMessage);

    // Set variables so their elements can be accessed by IA variable
    consoleProxy.setVariable("$ATG_BEA_HOME$", 
        mAppServerData.get("BEA_HOME"));
    // Each map entry is copied to its own variable after all prompts are done. As a result, none
    // of these variables change until the user has answered every prompt.
    consoleProxy.setVariable("$ATG_WL_HOME$", 
        mAppServerData.get("WEBLOGIC_HOME"));
    consoleProxy.setVariable("$ATG_WL_DOMAIN$", 
        mAppServerData.get("BEA_DOMAIN"));
    consoleProxy.setVariable("$ATG_LISTEN_PORT$", 
        mAppServerData.get("BEA_LISTEN_PORT"));
    consoleProxy.setVariable("$ATG_RMI_PORT$", 
        mAppServerData.get("RMI_PORT"));
    consoleProxy.setVariable("$ATG_JDK_HOME$", 
        mAppServerData.get("JDK_HOME"));

    // Registers all six variables set above under the single label "WebLogic Console".
    ReplayVariableService rvs = (ReplayVariableService)
			consoleProxy.getService(ReplayVariableService.class);
    String sectionLabel = "WebLogic Console";
    rvs.register("$ATG_BEA_HOME$", sectionLabel);
    rvs.register("$ATG_WL_HOME$", sectionLabel);
    rvs.register("$ATG_WL_DOMAIN$", sectionLabel);
    rvs.register("$ATG_LISTEN_PORT$", sectionLabel);
    rvs.register("$ATG_RMI_PORT$", sectionLabel);
    rvs.register("$ATG_JDK_HOME$", sectionLabel);
  }

  /**
   * Returns the localized string for the title of this UI
   * panel.
   *
   * @return The String for the console title
   */
  public String getTitle() 
  {
    return getLocalizedIAString("_ia.WEBLOGICUI.title");
  }

} // End AppServerDataWebLogicConsole class
