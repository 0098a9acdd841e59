// Stand-in for part of a commercial Java bridge to Windows COM that makes shell links (.lnk); it
// is not served. The stand-in writes a link as readable text instead of a binary shell link.
package com.jniwrapper.win32.com.impl;

import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.shell.impl.IShellLinkImpl;
import com.jniwrapper.win32.stg.types.StgMode;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Loads a shell link's settings from its file and saves them to it, one "Name=value" line each.
 */
public class IPersistFileImpl
{
  private final IShellLinkImpl mLink;

  /** @param pLink the link whose settings are loaded and saved */
  public IPersistFileImpl(IShellLinkImpl pLink)
  {
    mLink = pLink;
  }

  /** Whether the object is released when it is collected. */
  public void setAutoDelete(boolean pAutoDelete)
  {
  }

  /** Reads the link's settings from pFile. */
  public void load(OleStr pFile, StgMode pMode) throws IOException
  {
    for (String line : Files.readAllLines(Path.of(pFile.toString()))) {
      int equals = line.indexOf('=');
      if (equals > 0) {
        mLink.mSettings.put(line.substring(0, equals), line.substring(equals + 1));
      }
    }
  }

  /** Writes the link's settings to pFile. */
  public void save(OleStr pFile, VariantBool pRemember) throws IOException
  {
    // pRemember is ignored here; in COM, true would also make pFile the object's current file.
    StringBuilder text = new StringBuilder();
    for (Map.Entry<String, String> setting : mLink.mSettings.entrySet()) {
      text.append(setting.getKey()).append('=').append(setting.getValue()).append('\n');
    }
    Files.writeString(Path.of(pFile.toString()), text);
  }

  /** Releases the object. */
  public void release()
  {
  }
}
