package atg.road.install.iacustom.action;

import atg.road.patchinstall.PostInstall;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Custom Action class LaunchPITH class
 * launches the PITH and passes in the following system variables from IA:
 * <p>
 * <ul>
 *   <li> $ATG_PITH_DYNAMO_CONFIG_FILE$
 *   <li> $ATG_PITH_PRODUCT_CONFIG_FILE$
 *   <li> $ATG_PITH_SETUP_RULES_FILE$
 *   <li> $ATG_PITH_LOG_FILE$
 * </ul>
 * <p>
 * These parameters are expected to already exist.
 */
public class LaunchPITH extends CustomCodeAction
{
  public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/action/LaunchPITH.java#1 $$Change: 1497274 $";
  
  public final static boolean DEBUG = true;

  public void install(InstallerProxy ip) throws InstallException {

    // All of these values are listed in the Javadoc above
    String setupRules = ip.substitute("$ATG_PITH_SETUP_RULES_FILE$");
    String dynamoConfig = ip.substitute("$ATG_PITH_DYNAMO_CONFIG_FILE$");
    String productConfig = ip.substitute("$ATG_PITH_PRODUCT_CONFIG_FILE$");
    String logFile = ip.substitute("$ATG_PITH_LOG_FILE$");

    // J2EE deployment is always requested from this action.
    boolean doJ2EEDeploy = true;

    if(DEBUG) {
      System.out.println("LaunchPITH: calling invoke method");
      System.out.println(" - setupRules: " + setupRules);
      System.out.println(" - dynamoConfig: " + dynamoConfig);
      System.out.println(" - productConfig: " + productConfig);
      System.out.println(" - logFile: " + logFile);
      System.out.println(" - doJ2EEDeploy: " + doJ2EEDeploy);
    }

    // Any runtime exception from PostInstall propagates, since nothing here catches it.
    PostInstall.invoke(setupRules, dynamoConfig, productConfig,
                           logFile, doJ2EEDeploy);
  }

  public void uninstall(UninstallerProxy up) throws InstallException { }

  public String getUninstallStatusMessage() { return ""; }

  public String getInstallStatusMessage() { return ""; }

}
