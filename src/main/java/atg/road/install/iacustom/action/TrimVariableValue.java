package atg.road.install.iacustom.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Trims (erases) all new lines from a variable.
 */
public class TrimVariableValue extends CustomCodeAction {

  public void install(InstallerProxy ip) throws InstallException {

    // Works only on the RANDOM variable, whatever variable the class name suggests.
    String myString = (String)ip.getVariable("$RANDOM$");
    // Both "\n" and the "\r" of a CRLF ending are removed.
    myString = myString.replaceAll("[\r\n]", "");
    ip.setVariable("$RANDOM$", myString);
  }

  public void uninstall(UninstallerProxy up) throws InstallException {

  }

  public String getInstallStatusMessage() {
    return "Trimming...";
  }

  public String getUninstallStatusMessage() {
    return "";
  }

}
