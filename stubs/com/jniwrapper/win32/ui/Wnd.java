// Stand-in for part of a commercial Java bridge to Windows COM that makes shell links (.lnk); it
// is not served. The stand-in writes a link as readable text instead of a binary shell link.
package com.jniwrapper.win32.ui;

/**
 * A window.
 */
public class Wnd
{
  /** How a window is shown. */
  public enum ShowWindowCommand
  {
    SHOWNORMAL(1), SHOWMINNOACTIVE(7);

    private final int mValue;

    ShowWindowCommand(int pValue)
    {
      mValue = pValue;
    }

    /** The command's number. */
    public int getValue()
    {
      return mValue;
    }
  }
}
