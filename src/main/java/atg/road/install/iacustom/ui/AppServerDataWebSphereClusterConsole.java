package atg.road.install.iacustom.ui;

import atg.road.install.iacustom.common.InstallUtils;
import atg.road.install.iacustom.common.PlatformInstallConstants;

import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.api.pub.ReplayVariableService;

import java.io.File;

/**
 * Console for gathering information about the WebSphere App Server cluster environment
 *
 */

public class AppServerDataWebSphereClusterConsole extends ATGConsole implements PlatformInstallConstants, WebSphereUIConstants {
  public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/ui/AppServerDataWebSphereClusterConsole.java#1 $$Change: 1497274 $";
  
  private static final String UI_NAME = AppServerDataWebSphereClusterConsole.class.getName();

  /**
   * Constructor
   */

  public AppServerDataWebSphereClusterConsole() {
    super(UI_NAME);
  }

  /**
   * Prompts for the WebSphere home, profile and cell, stores the choices
   * in IA variables and registers them for replay. Goes back to the
   * previous step if no profiles or cells can be found.
   *
   * This method is called by the parent class
   */
  public void executeConsoleAction() throws PreviousRequestException {

    String webSphereHomePrompt            = getLocalizedIAString("_ia.WEBSPHEREUI.webSphereHomePrompt");
    String webSphereProfilePrompt         = getLocalizedIAString("_ia.WEBSPHEREUI.webSphereProfilePrompt");
    String webSphereCellPrompt            = getLocalizedIAString("_ia.WEBSPHEREUI.webSphereCellPrompt");
    String webSphereHomeErrorMessage      = getLocalizedIAString("_ia.WEBSPHEREUI.webSphereHomeErrorMsg");
    String webSphereProfileErrorMessage   = getLocalizedIAString("_ia.WEBSPHEREUI.webSphereProfileErrorMsg");
    String webSphereCellErrorMessage      = getLocalizedIAString("_ia.WEBSPHEREUI.webSphereCellErrorMsg");
    String webSphereHomeProfileErrorMessage  = getLocalizedIAString("_ia.WEBSPHEREUI.webSphereHomeProfileErrorMsg");
    String webSphereHomeCellErrorMessage  = getLocalizedIAString("_ia.WEBSPHEREUI.webSphereHomeCellErrorMsg");

    // The number passed here and in the choice calls goes to parent-class helpers and is used as
    // given.
    promptAndStoreValue("WEBSPHERE_HOME", webSphereHomePrompt, 7, webSphereHomeErrorMessage);

    String wasHome = (String)mAppServerData.get("WEBSPHERE_HOME");

    // get the list of profiles available in this home ..
    String[] profiles = InstallUtils.getWebSphereProfilesStringArray(wasHome);
    // A null result means no profiles could be read from this home. The user sees both messages,
    // presses Enter, and is sent back to the previous step.
    if(profiles == null) {
      mCu.wprintln(webSphereHomeProfileErrorMessage);
      mCu.wprintln(webSphereHomeErrorMessage);
      mCu.enterToContinue();
      throw new PreviousRequestException();
    }

    mCu.wprintln("\n");

    // let the user choose a profile from that list
    createChoiceListAndStoreValue("WEBSPHERE_PROFILE",
                                  webSphereProfilePrompt,
                                  profiles,
                                  13,
                                  webSphereProfileErrorMessage);

    String selectedProfile = (String)mAppServerData.get("WEBSPHERE_PROFILE");

    // get the list of configured cells ..
    String[] cells = InstallUtils.getWebSphereCellStringArray(wasHome, selectedProfile);
    // A null cell list is handled the same way: show the messages, wait for Enter, then go back to
    // the previous step.
    if(cells == null) {
      mCu.wprintln(webSphereHomeCellErrorMessage);
      mCu.wprintln(webSphereHomeErrorMessage);
      mCu.enterToContinue();
      throw new PreviousRequestException();

    }
    
    mCu.wprintln("\n");

    // let the user choose a cell from that list
    createChoiceListAndStoreValue("WEBSPHERE_CELL",
                                  webSphereCellPrompt,
                                  cells,
                                  10,
                                  webSphereCellErrorMessage);

    consoleProxy.setVariable("$ATG_WS_HOME$",    mAppServerData.get("WEBSPHERE_HOME"));
    consoleProxy.setVariable("$ATG_WS_CELL$",    mAppServerData.get("WEBSPHERE_CELL"));
    consoleProxy.setVariable("$ATG_WS_PROFILE$", mAppServerData.get("WEBSPHERE_PROFILE"));
    // The JDK home is stored as the literal text "$ATG_WS_HOME$" plus /java/8.0, so it only
    // becomes a real path when IA substitutes the variable later.
    consoleProxy.setVariable("$ATG_JDK_HOME$",   "$ATG_WS_HOME$" + File.separator + "java" + File.separator + "8.0");


    // Registered only after every value has been set; if the method goes back to the previous step
    // earlier, nothing is set or registered.
    ReplayVariableService rvs = (ReplayVariableService)consoleProxy.getService(ReplayVariableService.class);
    String sectionLabel = "WebSphereCluster Console";
    rvs.register("$ATG_WS_HOME$"    ,sectionLabel);
    rvs.register("$ATG_WS_CELL$"    ,sectionLabel);
    rvs.register("$ATG_WS_PROFILE$" ,sectionLabel);
    rvs.register("$ATG_JDK_HOME$"   ,sectionLabel);

  }

   public String getTitle() {
    return getLocalizedIAString("_ia.WEBSPHEREUI.title");
   }
}
