// Stand-in for the installer-builder host's CustomCodeConsoleAction, part of a whole installer
// program that can't be had here.
package com.zerog.ia.api.pub;

/**
 * A step of a console installer. The host sets both proxy fields, then calls setup() and
 * executeConsoleAction().
 */
public abstract class CustomCodeConsoleAction
{
  /** The proxy of the console installer. */
  protected CustomCodeConsoleProxy consoleProxy;

  /** The same proxy, under the other name the consoles use. */
  protected CustomCodeConsoleProxy cccp;

  /** Sets the step up; false leaves it out. */
  public boolean setup()
  {
    return true;
  }

  /** Runs the step; PreviousRequestException goes back to the previous step. */
  public abstract void executeConsoleAction() throws PreviousRequestException;

  /** The title the host prints above the step. */
  public String getTitle()
  {
    return "";
  }

  /** Gives the step its proxy; for the host. */
  public void setProxy(CustomCodeConsoleProxy pProxy)
  {
    consoleProxy = pProxy;
    cccp = pProxy;
  }
}
