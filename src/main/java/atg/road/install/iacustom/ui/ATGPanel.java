package atg.road.install.iacustom.ui;

import atg.road.install.iacustom.common.InstallReporter;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Base of the installer panels: a grid bag layout whose labels and text fields
 * are made with their constraints, the installer's localized texts and a
 * warning dialog.
 */
public abstract class ATGPanel extends CustomCodePanel
{
  //-------------------------------------
  // Constants
  //-------------------------------------

  /** Rows a label or field spans. */
  public static final int DEFAULT_UI_ELEMENT_GRID_HEIGHT = 1;

  /** Space around a label or field. */
  public static final Insets DEFAULT_UI_ELEMENT_INSETS = new Insets(2, 2, 2, 2);

  /** Inner width padding of a label or field. */
  public static final int DEFAULT_UI_ELEMENT_IPADX = 0;

  /** Inner height padding of a label or field. */
  public static final int DEFAULT_UI_ELEMENT_IPADY = 0;

  //-------------------------------------
  // Member variables
  //-------------------------------------

  /** The proxy the installer gave to setupUI. */
  protected CustomCodePanelProxy mProxy;

  /** The panel's layout; components are registered with it before they are added. */
  protected GridBagLayout mGridbag = new GridBagLayout();

  /** The name the panel logs under. */
  private String mUIName;

  //-------------------------------------
  // Constructors
  //-------------------------------------

  /**
   * @param pUIName the name the panel logs under, usually its class name
   */
  public ATGPanel(String pUIName)
  {
    mUIName = pUIName;
    // The layout is set here so that every component registered with mGridbag lands in the layout
    // that uses those constraints.
    setLayout(mGridbag);
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /** Prepares the panel's data. */
  protected abstract void initializeUI();

  /** Adds the panel's components. */
  protected abstract void addUIElements();

  /**
   * Keeps the proxy, starts the install log for the panel and builds the panel anew.
   */
  public boolean setupUI(CustomCodePanelProxy pProxy)
  {
    // mProxy is null until this runs, so getLocalizedIAString needs setupUI first.
    mProxy = pProxy;
    InstallReporter.init(pProxy, mUIName);
    // Data is prepared before the components are built from it.
    initializeUI();
    // Cleared first so that a repeated setupUI does not add the components a second time.
    removeAll();
    addUIElements();
    return true;
  }

  /** Returns the text of an _ia.* key from the installer's resources. */
  public String getLocalizedIAString(String pKey)
  {
    return mProxy.getValue(pKey);
  }

  /** Returns the label at the top of the panel that tells what it is for. */
  protected JLabel getNewPanelInfoLabel(String pText)
  {
    GridBagConstraints gbc = constraints(1.0, 0.0, 0, 0);
    // REMAINDER makes the label fill the rest of its row, so the next component starts a new row.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    // Taller top and bottom insets set the info label apart from the data rows.
    gbc.insets = new Insets(10, 2, 10, 2);
    JLabel label = new JLabel(pText);
    mGridbag.setConstraints(label, gbc);
    return label;
  }

  /** Returns a label in column pGridx of row pGridy. */
  protected JLabel getNewDataLabel(String pText, int pGridx, int pGridy)
  {
    return getNewDataLabel(pText, 0.0, 0.0, pGridx, pGridy);
  }

  /** Returns a label in column pGridx of row pGridy with the given weights. */
  protected JLabel getNewDataLabel(String pText, double pWeightx, double pWeighty, int pGridx, int pGridy)
  {
    return getNewDataLabel(pText, constraints(pWeightx, pWeighty, pGridx, pGridy));
  }

  /** Returns a label placed by the given constraints. */
  protected JLabel getNewDataLabel(String pText, GridBagConstraints pConstraints)
  {
    JLabel label = new JLabel(pText);
    // GridBagLayout stores a copy of the constraints, so the caller may reuse or change
    // pConstraints afterwards.
    mGridbag.setConstraints(label, pConstraints);
    return label;
  }

  /** Returns a text field in column pGridx of row pGridy with the given weights. */
  protected JTextField getNewDataTextField(String pText, double pWeightx, double pWeighty, int pGridx, int pGridy)
  {
    return getNewDataTextField(pText, constraints(pWeightx, pWeighty, pGridx, pGridy));
  }

  /** Returns a text field placed by the given constraints. */
  protected JTextField getNewDataTextField(String pText, GridBagConstraints pConstraints)
  {
    JTextField field = new JTextField(pText);
    mGridbag.setConstraints(field, pConstraints);
    return field;
  }

  /** Shows a modal warning with one button and returns when it is closed. */
  protected void getWarningWindow(String pTitle, String pMessage, String pButtonText)
  {
    // The chosen index is ignored because the dialog has a single button. Passing this as parent
    // centres the dialog on the panel.
    JOptionPane.showOptionDialog(this, pMessage, pTitle, JOptionPane.DEFAULT_OPTION,
                                 JOptionPane.WARNING_MESSAGE, null, new Object[] {pButtonText}, pButtonText);
  }

  /** Constraints of one cell with the default size, insets and padding. */
  private static GridBagConstraints constraints(double pWeightx, double pWeighty, int pGridx, int pGridy)
  {
    // A one-cell-wide cell, anchored at the line start and filled both ways. With weight 0 a
    // column takes no extra width when the panel grows.
    return new GridBagConstraints(pGridx, pGridy, 1, DEFAULT_UI_ELEMENT_GRID_HEIGHT, pWeightx, pWeighty,
                                  GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
                                  DEFAULT_UI_ELEMENT_INSETS, DEFAULT_UI_ELEMENT_IPADX, DEFAULT_UI_ELEMENT_IPADY);
  }
}
