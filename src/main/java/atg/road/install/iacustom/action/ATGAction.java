package atg.road.install.iacustom.action;

import com.zerog.ia.api.pub.CustomCodeAction;

/**
 * Base of the custom actions that show the installer's localized texts.
 */
public abstract class ATGAction extends CustomCodeAction
{
  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Returns the text of an _ia.* key from the installer's resources, through the proxy of the
   * step the installer is running.
   *
   * @param pKey the resource key, e.g. "_ia.DASACTION.statusExecuteInstall"
   */
  public String getLocalizedIAString(String pKey)
  {
    // sInstallerProxy comes from CustomCodeAction, so this works only once the installer has set
    // that proxy for the running step.
    return sInstallerProxy.getValue(pKey);
  }
}
