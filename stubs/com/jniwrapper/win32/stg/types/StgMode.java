// Stand-in for part of a commercial Java bridge to Windows COM that makes shell links (.lnk); it
// is not served. The stand-in writes a link as readable text instead of a binary shell link.
package com.jniwrapper.win32.stg.types;

/**
 * A long value passed to a link.
 */
public class StgMode
{
  /** @param pValue the value, which the link file does not record */
  public StgMode(long pValue)
  {
  }
}
