// Stand-in for the installer-builder host's NonfatalInstallException, part of a program that can't
// be had.
package com.zerog.ia.api.pub;

/**
 * An error after which the host goes on with the installation.
 */
public class NonfatalInstallException extends InstallException
{
  /** @param pMessage what went wrong */
  public NonfatalInstallException(String pMessage)
  {
    super(pMessage);
  }
}
