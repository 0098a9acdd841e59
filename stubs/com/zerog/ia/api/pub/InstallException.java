// Stand-in for the installer-builder host's InstallException, part of a program that can't be had.
package com.zerog.ia.api.pub;

/**
 * An error of custom code that the host reports.
 */
public class InstallException extends Exception
{
  /** @param pMessage what went wrong */
  public InstallException(String pMessage)
  {
    super(pMessage);
  }
}
