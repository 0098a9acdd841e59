// Stand-in for part of a commercial Java bridge to Windows COM that makes shell links (.lnk); it
// is not served. The stand-in writes a link as readable text instead of a binary shell link.
package com.jniwrapper.win32.com.types;

/**
 * The context a COM object runs in.
 */
public class ClsCtx
{
  /** In the calling process. */
  public static final ClsCtx INPROC_SERVER = new ClsCtx();
}
