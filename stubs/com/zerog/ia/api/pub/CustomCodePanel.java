// Stand-in for the installer-builder host's CustomCodePanel, part of a whole installer program that
// can't be had here.
package com.zerog.ia.api.pub;

import javax.swing.JPanel;

/**
 * A Swing panel that the host shows as a step of the installer, with Back and Next.
 */
public class CustomCodePanel extends JPanel
{
  /** Sets the panel up before the host shows it; false leaves it out. */
  public boolean setupUI(CustomCodePanelProxy pProxy)
  {
    return true;
  }

  /** Called on Next; false keeps the user on the panel. */
  public boolean okToContinue()
  {
    return true;
  }

  /** Called on Back; false keeps the user on the panel. */
  public boolean okToGoPrevious()
  {
    return true;
  }

  /** The title the host shows above the panel. */
  public String getTitle()
  {
    return "";
  }
}
