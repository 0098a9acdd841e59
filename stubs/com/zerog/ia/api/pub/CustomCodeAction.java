// Stand-in for the installer-builder host's CustomCodeAction, part of a whole installer program
// that can't be had here.
package com.zerog.ia.api.pub;

/**
 * Custom code that the host runs as an install or uninstall step.
 */
public abstract class CustomCodeAction
{
  /**
   * The proxy of the step being run; the host sets it before it calls the action, so code that
   * keeps no proxy of its own reaches the host's variables and resources.
   */
  public static InstallerProxy sInstallerProxy;

  /** Runs the action during install. */
  public abstract void install(InstallerProxy pProxy) throws InstallException;

  /** Runs the action during uninstall. */
  public abstract void uninstall(UninstallerProxy pProxy) throws InstallException;

  /** The text the host shows while the action installs. */
  public abstract String getInstallStatusMessage();

  /** The text the host shows while the action uninstalls. */
  public abstract String getUninstallStatusMessage();
}
