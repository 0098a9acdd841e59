// Stand-in for part of a commercial Java bridge to Windows COM that makes shell links (.lnk); it
// is not served. The stand-in writes a link as readable text instead of a binary shell link.
package com.jniwrapper.win32.automation.types;

/**
 * A boolean value passed to a link.
 */
public class VariantBool
{
  /** @param pValue the value, which the link file does not record */
  public VariantBool(boolean pValue)
  {
  }
}
