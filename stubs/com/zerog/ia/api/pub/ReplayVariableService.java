// Stand-in for the installer-builder host's ReplayVariableService, part of a program that can't be
// had: the host writes the registered variables to a response file that replays the install.
package com.zerog.ia.api.pub;

import java.util.Map;
import java.util.TreeMap;

/**
 * Records the variables to replay, each under the section label of its screen.
 */
public class ReplayVariableService
{
  private final Map<String, String> mRegistered = new TreeMap<>();

  /** Registers a variable under a section label. */
  public void register(String pVariable, String pSection)
  {
    mRegistered.put(pVariable, pSection);
  }

  /** The registered variables and their sections; for the host. */
  public Map<String, String> getRegistered()
  {
    return mRegistered;
  }
}
