// Stand-in for part of a commercial Java bridge to Windows COM that makes shell links (.lnk); it
// is not served. The stand-in writes a link as readable text instead of a binary shell link.
package com.jniwrapper.win32.ole;

/**
 * OLE set-up; the stand-in has nothing to set up.
 */
public class OleFunctions
{
  /** Starts OLE for this thread. */
  public static void oleInitialize()
  {
  }

  /** Ends OLE for this thread. */
  public static void oleUninitialize()
  {
  }
}
