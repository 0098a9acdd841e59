// Stand-in for the installer-builder host's FatalInstallException, part of a program that can't be
// had.
package com.zerog.ia.api.pub;

/**
 * An error that ends the installation.
 */
public class FatalInstallException extends InstallException
{
  /** @param pMessage what went wrong */
  public FatalInstallException(String pMessage)
  {
    super(pMessage);
  }
}
