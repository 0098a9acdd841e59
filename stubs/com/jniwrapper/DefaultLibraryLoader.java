// Stand-in for part of a commercial Java bridge to Windows COM that makes shell links (.lnk); it
// is not served. The stand-in writes a link as readable text instead of a binary shell link.
package com.jniwrapper;

/**
 * Finds the native libraries of the bridge; the stand-in needs none.
 */
public class DefaultLibraryLoader
{
  private static final DefaultLibraryLoader INSTANCE = new DefaultLibraryLoader();

  /** The loader. */
  public static DefaultLibraryLoader getInstance()
  {
    return INSTANCE;
  }

  /** Adds a folder to search for native libraries. */
  public void addPath(String pPath)
  {
  }
}
