// Stand-in for part of a commercial Java bridge to Windows COM that makes shell links (.lnk); it
// is not served. The stand-in writes a link as readable text instead of a binary shell link.
package com.jniwrapper.win32.shell.impl;

import com.jniwrapper.Int;
import com.jniwrapper.Str;
import com.jniwrapper.UInt16;
import com.jniwrapper.win32.com.types.ClsCtx;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A shell link's settings, which IPersistFileImpl loads from and saves to its file.
 */
public class IShellLinkImpl
{
  /** The settings by name, in the order they are saved. */
  public final Map<String, String> mSettings = new LinkedHashMap<>();

  /** @param pContext where the object runs */
  public IShellLinkImpl(ClsCtx pContext)
  {
    for (String name : new String[] {"Target", "Arguments", "WorkingDirectory", "IconLocation", "ShowCmd",
                                     "Description", "Hotkey"}) {
      mSettings.put(name, "");
    }
  }

  /** Whether the object is released when it is collected. */
  public void setAutoDelete(boolean pAutoDelete)
  {
  }

  /** The arguments the target is started with. */
  public void setArguments(Str pArguments)
  {
    mSettings.put("Arguments", pArguments.toString());
  }

  /** The icon file and the icon's index in it. */
  public void setIconLocation(Str pIconFile, Int pIndex)
  {
    mSettings.put("IconLocation", pIconFile + "," + pIndex);
  }

  /** The link's description. */
  public void setDescription(Str pDescription)
  {
    mSettings.put("Description", pDescription.toString());
  }

  /** The key that starts the link. */
  public void setHotkey(UInt16 pHotkey)
  {
    mSettings.put("Hotkey", pHotkey.toString());
  }

  /** How the target's window is shown. */
  public void setShowCmd(Int pShowCmd)
  {
    mSettings.put("ShowCmd", pShowCmd.toString());
  }

  /** The folder the target starts in. */
  public void setWorkingDirectory(Str pDirectory)
  {
    mSettings.put("WorkingDirectory", pDirectory.toString());
  }

  /** Releases the object. */
  public void release()
  {
  }
}
