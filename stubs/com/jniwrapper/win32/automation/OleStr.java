// Stand-in for part of a commercial Java bridge to Windows COM that makes shell links (.lnk); it
// is not served. The stand-in writes a link as readable text instead of a binary shell link.
package com.jniwrapper.win32.automation;

/**
 * A String value passed to a link.
 */
public class OleStr
{
  private final String mValue;

  /** @param pValue the value */
  public OleStr(String pValue)
  {
    mValue = pValue;
  }

  /** The value as text. */
  public String toString()
  {
    return String.valueOf(mValue);
  }
}
