// Stand-in for the installer-builder program that loads the custom code, a whole program that
// can't be had here. It plays the installer's part so that each piece of custom code runs from its
// start.
package host;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;
import java.util.Map;

/**
 * Usage: InstallerHost install|uninstall &lt;action class&gt; [NAME=value ...]
 *
 * Sets the installer variables (INSTALLER_TEMP_DIR is the working folder unless given), runs the
 * action as the installer would, printing its status message, and prints the variables
 * afterwards. An InstallException is printed and ends the run with status 1.
 */
public class InstallerHost
{
  /** Runs one piece of custom code. */
  public static void main(String[] pArgs) throws Exception
  {
    if (pArgs.length < 2) {
      System.err.println("Usage: InstallerHost install|uninstall <action class> [NAME=value ...]");
      System.exit(2);
    }
    String mode = pArgs[0];
    InstallerProxy proxy = mode.equals("uninstall") ? new UninstallerProxy() : new InstallerProxy();
    proxy.setVariable("INSTALLER_TEMP_DIR", System.getProperty("user.dir"));
    for (int i = 2; i < pArgs.length; i++) {
      int equals = pArgs[i].indexOf('=');
      proxy.setVariable(pArgs[i].substring(0, equals), pArgs[i].substring(equals + 1));
    }
    Object code = Class.forName(pArgs[1]).getDeclaredConstructor().newInstance();
    int status = 0;
    try {
      CustomCodeAction action = (CustomCodeAction) code;
      CustomCodeAction.sInstallerProxy = proxy;
      if (mode.equals("install")) {
        System.out.println("Status: " + action.getInstallStatusMessage());
        action.install(proxy);
      } else if (mode.equals("uninstall")) {
        System.out.println("Status: " + action.getUninstallStatusMessage());
        action.uninstall((UninstallerProxy) proxy);
      } else {
        throw new IllegalArgumentException("unknown mode " + mode);
      }
    } catch (InstallException e) {
      System.out.println(e.getClass().getSimpleName() + ": " + e.getMessage());
      status = 1;
    }
    System.out.println("Variables:");
    for (Map.Entry<String, Object> variable : proxy.getVariables().entrySet()) {
      System.out.println(variable.getKey() + "=" + variable.getValue());
    }
    System.exit(status);
  }
}
