/*
 * Shows a fixed set of product names as check boxes in a scrolling CheckBoxList. The constructor
 * fills one DefaultListModel with a JCheckBox per name. addUIElements wraps the list in a scroll
 * pane, and okToContinue walks the same model to print each box's checked state. Because clicks
 * change the boxes in that shared model, what is printed reflects what the user ticked.
 */
package atg.road.install.iacustom.ui;

import atg.road.install.iacustom.common.PlatformInstallConstants;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class CheckBoxListProductSelectionPanel extends ATGPanel implements PlatformInstallConstants {
  
  public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/ui/CheckBoxListProductSelectionPanel.java#1 $$Change: 1497274 $";

  public static final String UI_NAME = "ProductSelectionPanel";
  public static final int SCROLL_PANE_DISPLAY_SIZE = 10;
  
  //Checkboxlist stuff
  public DefaultListModel mProductList;
  public JList mInstallableProductsJList;
  public JScrollPane mInstallableProductsScrollPane;
  public JLabel mMessageText;
  public String[] mProductDisplayNames = {
      "Relationship Management",
      "Portals",
      "Publishing",
      "Business Commerce",
      "Consumer Commerce"      
  };
  
  public CheckBoxListProductSelectionPanel()
  {
    super(UI_NAME);
    
    /* Add the list of products to the selection panel */
    mProductList = new DefaultListModel();

    // Model order follows mProductDisplayNames, so the five boxes appear in array order.
    for (int i = 0; i < mProductDisplayNames.length; i++) {            
      JCheckBox productCheckBox = new JCheckBox(mProductDisplayNames[i]);
      mProductList.addElement(productCheckBox);
    }        
  }
  
  @Override
  protected void initializeUI() {
  }

  /**
   * Adds the components to the GUI.
   */
  @Override
  protected void addUIElements() {
    
    int currentRow = 0;

    mMessageText = getNewPanelInfoLabel("Please select products to install.");
    add(mMessageText);
    
    // currentRow ends up as the scroll pane's gridy.
    currentRow = 6;
    mInstallableProductsJList = new CheckBoxList(mProductList);
    mInstallableProductsJList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    mInstallableProductsJList.setVisibleRowCount(SCROLL_PANE_DISPLAY_SIZE);

    mInstallableProductsScrollPane = new JScrollPane(mInstallableProductsJList);

    // A preferred size of 200 by 125 pixels fixes the scroll pane's area, so extra rows scroll
    // instead of growing the panel.
    mInstallableProductsScrollPane.setPreferredSize(new Dimension(200, 125));

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridx = 0;
    gbc.gridy = currentRow;
    gbc.gridheight = 1;
    // REMAINDER makes the scroll pane the last cell in its row.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(10, 2, 10, 2);

    mGridbag.setConstraints(mInstallableProductsScrollPane, gbc);
    add(mInstallableProductsScrollPane);
  }
  
  @Override
  public boolean okToContinue() {
    // Selections are only printed to standard output, and the method always returns true, so this
    // panel never blocks moving on.
    System.out.println("--------------------------");
    System.out.println("Selected products: ");
    Enumeration e = mProductList.elements();
    while (e.hasMoreElements()) {
      // The cast holds because the constructor adds only JCheckBox elements.
      JCheckBox checkbox = (JCheckBox) e.nextElement();
      System.out.println(checkbox.getText() + ": " + checkbox.isSelected() );
    }
    return true;
  }

}
