// Stand-in for the installer-builder host's CustomCodePanelProxy (see InstallerProxy).
package com.zerog.ia.api.pub;

/**
 * The proxy the host gives to custom code of this kind.
 */
public class CustomCodePanelProxy extends ScreenProxy
{
}
