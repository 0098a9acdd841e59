package atg.road.install.iacustom.ui;

import atg.road.install.iacustom.common.InstallUtils;
import atg.road.install.iacustom.common.WASProfileXMLParser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Base of the WebSphere panels. For a standard install the profiles come from
 * the home's properties/profileRegistry.xml, and the chosen profile gives the
 * node and the server; for a cluster the profiles are the folders under
 * profiles/ and the chosen profile's cells are offered.
 */
public abstract class ATGWebSphereDataPanel extends ATGPanel
{
  //-------------------------------------
  // Member variables
  //-------------------------------------

  protected JLabel mMessageText;
  protected JLabel mWSHomeLabel;
  protected JLabel mWSProfileLabel;
  protected JLabel mWSCellLabel;
  protected JTextField mWSHomeField;
  protected JButton mWSHomeBrowseButton;
  protected JTextField mWSServerField;
  protected JTextField mWSNodeField;

  /** The profiles of a standard install. */
  protected JComboBox mWSStandardProfilesComboBox = new JComboBox();

  /** The profiles of a cluster. */
  protected JComboBox mWSProfileComboBox = new JComboBox();

  /** The cells of the chosen cluster profile. */
  protected JComboBox mWSCellComboBox = new JComboBox();

  /** True for a standard install, false for a cluster. */
  private boolean mIsStandardWS = false;

  /** The path of each profile in profileRegistry.xml, by name. */
  private Map mProfilePaths = new TreeMap();

  /** The home text that the profiles were last filled from, or null. */
  private String mFilledHome;

  //-------------------------------------
  // Constructors
  //-------------------------------------

  /**
   * @param pUIName the name the panel logs under
   */
  public ATGWebSphereDataPanel(String pUIName)
  {
    super(pUIName);
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /** Sets whether the panel is for a standard install (true) or a cluster (false). */
  public void setStandardWS(boolean pIsStandardWS)
  {
    mIsStandardWS = pIsStandardWS;
  }

  /** Returns true for a standard install, false for a cluster. */
  public boolean IsStandardWS()
  {
    return mIsStandardWS;
  }

  /**
   * Fills the profile combo box from the WebSphere home in mWSHomeField.
   */
  public void FillProfileComboBox()
  {
    String home = mWSHomeField.getText();
    // The home is recorded even when no profiles are found, so the focus listener does not refill
    // for an unchanged home.
    mFilledHome = home;
    String[] profiles;
    if (mIsStandardWS) {
      // A new map, so that profiles of an earlier home do not linger in getProfilePath.
      mProfilePaths = new TreeMap();
      new WASProfileXMLParser().parseFile(InstallUtils.getWSStandardProfileXMLFile(home), mProfilePaths);
      // The keys of the TreeMap are sorted, so the profile names are offered in sorted order.
      profiles = InstallUtils.getWebSphereProfilesStringArray(mProfilePaths.keySet());
      fill(mWSStandardProfilesComboBox, profiles);
    } else {
      profiles = InstallUtils.getWebSphereProfilesStringArray(home);
      fill(mWSProfileComboBox, profiles);
    }
  }

  /**
   * For a cluster, fills the cell combo box with the cells of the chosen profile; for a standard
   * install, fills the node and server fields from the chosen profile.
   */
  public void FillCellComboBox()
  {
    if (mIsStandardWS) {
      // The selected item is null when the combo box is empty; getProfilePath then gives null.
      String profilePath = getProfilePath((String) mWSStandardProfilesComboBox.getSelectedItem());
      String node = "";
      String server = "";
      if (profilePath != null) {
        String nodeDir = InstallUtils.getWebSphereNodeDir(InstallUtils.getWebSphereCellDir(new File(profilePath)));
        // "" from getWebSphereNodeDir means no node was found, and the fields are cleared.
        if (!nodeDir.equals("")) {
          node = new File(nodeDir).getName();
          server = InstallUtils.getWebSphereServerName(nodeDir);
        }
      }
      // Always set, so a profile without a node clears the values left by the previous profile.
      mWSNodeField.setText(node);
      mWSServerField.setText(server);
    } else {
      String profile = (String) mWSProfileComboBox.getSelectedItem();
      // A null profile empties the cell combo box.
      fill(mWSCellComboBox, profile == null ? null
           : InstallUtils.getWebSphereCellStringArray(mWSHomeField.getText(), profile));
    }
  }

  /**
   * Returns the path of a standard install's profile, as profileRegistry.xml gives it, or null.
   */
  public String getProfilePath(String pProfile)
  {
    // Guarded because TreeMap.get(null) throws with natural ordering.
    return pProfile == null ? null : (String) mProfilePaths.get(pProfile);
  }

  /** Replaces the items of a combo box; null leaves it empty. */
  private void fill(JComboBox pComboBox, String[] pItems)
  {
    // Adding the first item to an empty combo box selects it and fires a SELECTED item event,
    // which any WASProfileItemListener on the box acts on.
    pComboBox.removeAllItems();
    if (pItems != null) {
      for (int i = 0; i < pItems.length; i++) {
        pComboBox.addItem(pItems[i]);
      }
    }
  }

  //-------------------------------------
  // Listeners
  //-------------------------------------

  /**
   * Refills the profiles (and the cells or the node and server) when the home field loses focus
   * with a home other than the one they were filled from.
   */
  protected class WASHomeFocusListener extends FocusAdapter
  {
    public void focusLost(FocusEvent pEvent)
    {
      // mFilledHome is null at first, so the first focus loss always fills the boxes.
      if (!mWSHomeField.getText().equals(mFilledHome)) {
        FillProfileComboBox();
        FillCellComboBox();
      }
    }
  }

  /**
   * Lets the user browse for the WebSphere home, then refills the profiles.
   */
  protected class WASHomeBrowseButtonListener implements ActionListener
  {
    public void actionPerformed(ActionEvent pEvent)
    {
      JFileChooser chooser = new JFileChooser(mWSHomeField.getText());
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      chooser.setDialogTitle(getLocalizedIAString("_ia.WEBSPHEREUI.directoryChooserTitle"));
      // Cancel or close leaves the home and the boxes as they were.
      if (chooser.showDialog(null, getLocalizedIAString("_ia.WEBSPHEREUI.directoryChooserButtonText"))
          == JFileChooser.APPROVE_OPTION) {
        mWSHomeField.setText(chooser.getSelectedFile().getAbsolutePath());
        FillProfileComboBox();
        FillCellComboBox();
      }
    }
  }

  /**
   * Refills the cells, or the node and server, when another profile is chosen.
   */
  protected class WASProfileItemListener implements ItemListener
  {
    public void itemStateChanged(ItemEvent pEvent)
    {
      // A change of selection fires DESELECTED for the old item and SELECTED for the new one.
      // Acting on SELECTED only refills once.
      if (pEvent.getStateChange() == ItemEvent.SELECTED) {
        FillCellComboBox();
      }
    }
  }
}
