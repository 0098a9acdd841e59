// Stand-in for the installer-builder host's uninstaller proxy (see InstallerProxy).
package com.zerog.ia.api.pub;

/**
 * The proxy an action is given when it is uninstalled.
 */
public class UninstallerProxy extends InstallerProxy
{
}
