// Stand-in for part of a commercial Java bridge to Windows COM that makes shell links (.lnk); it
// is not served. The stand-in writes a link as readable text instead of a binary shell link.
package com.jniwrapper.win32.shell;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Creates shell links.
 */
public class ShellLink
{
  /** Creates the link file pLink to pTarget. */
  public static void createLink(File pTarget, File pLink, String pDescription) throws IOException
  {
    Files.writeString(pLink.toPath(), "Target=" + pTarget.getPath() + "\nDescription=" + pDescription + "\n");
  }
}
