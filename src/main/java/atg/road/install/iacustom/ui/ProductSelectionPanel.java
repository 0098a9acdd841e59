/*
 * Provides the graphical version of the product selection step. initializeUI builds a multi-select
 * JList of product display names, rebuilding it only when $USER_INSTALL_DIR$ has changed since the
 * last build. addUIElements wraps that list in a scroll pane with a Select All button, so it
 * relies on initializeUI having created mProductJList. okToContinue runs when the user tries to
 * proceed: it rejects an empty selection, maps the selected names back to products, adds already
 * installed products in maintenance mode, and refuses to continue while dependencies are missing.
 * On success it stores the selection in $CHOSEN_INSTALL_FEATURE_LIST$ and registers it for replay.
 */
package atg.road.install.iacustom.ui;

import atg.road.install.iacustom.common.ATGProductList;
import atg.road.install.iacustom.common.InstallReporter;
import atg.road.install.iacustom.common.PlatformInstallConstants;
import atg.road.install.iacustom.common.Product;
import atg.road.install.iacustom.common.ReleaseProductList;

import com.zerog.ia.api.pub.ReplayVariableService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

//----------------------------------------------------------------------
/**
 * This panel gives users the ability to select DAS product(s) for installation.
 * 
 *
 */
public class ProductSelectionPanel extends ATGPanel 
    implements PlatformInstallConstants, ProductSelectionUIConstants
{
    //----------------------------------------
    // CONSTANTS: 
    //----------------------------------------
    public static String CLASS_VERSION =
        "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/ui/ProductSelectionPanel.java#1 $"
        + "$Change: 1497274 $";

    /**
     * The fully qualified class name serves as the UI name passed to ATGPanel.
     */
    public static final String UI_NAME = ProductSelectionPanel.class.getName ();

    /**
     * Ten rows are requested as the list's visible height inside the scroll pane.
     */
    private static final int SCROLL_PANE_VISIBLE_ROW_COUNT = 10;

    private static final Dimension SCROLL_PANE_DISPLAY_SIZE = 
        new Dimension (350, 100);

    //----------------------------------------
    // MEMBER VARIABLES: 
    //----------------------------------------
    private JList mProductJList;
    private JScrollPane mProductListScrollPane;
    private JLabel mPanelInfo;
    private JButton mSelectAllButton;

    /**
     * Holds how many names the current list shows, so Select All can select positions 0 to n-1
     * without querying the list model.
     */
    private int mNumberOfSelectableProducts;

    /**
     * Starting empty means the first initializeUI call either sees a changed directory or finds
     * mProductJList null; both paths build the list.
     */
    private String mUserInstallDir = "";

    //----------------------------------------
    // CONSTRUCTORS: 
    //----------------------------------------
    public ProductSelectionPanel ()
    {
        super (UI_NAME);
    }

    //----------------------------------------
    // METHODS: 
    //----------------------------------------
    protected void initializeUI ()
    {
        String iaVarUserInstallDir = mProxy.substitute ("$USER_INSTALL_DIR$");

        // This reinitializes the panel list and subsequent selections if a new directory is 
        // browsed to and chosen as an install location.
        if (!iaVarUserInstallDir.equals(mUserInstallDir))
        {
            // Clearing the list forces the rebuild below, which drops earlier selections because
            // installed products can differ per directory.
            mProductJList = null;
            mUserInstallDir = iaVarUserInstallDir;
        }

        if (mProductJList == null)
        {
            

            // initialize all products from the product dependency file
            //    in the installer temp dir
        String iaTempDir = mProxy.substitute ("$INSTALLER_TEMP_DIR$");
        // This list is only a handle for loading productDependency.xml; it is replaced by the list
        // that is actually displayed.
        ATGProductList displayedProductList = new ATGProductList ();
        displayedProductList.initializeReleaseProductList(iaTempDir + File.separator + "productDependency.xml");

        if (mProxy == null)
        {
            String errMsg = "panel not properly initialized";
            InstallReporter.logError (errMsg);
            throw new RuntimeException (errMsg);
        }

        mProxy.substitute ("$USER_INSTALL_DIR$");
        // Uses the stored install directory, which matches $USER_INSTALL_DIR$ after the check
        // above.
        String configXMLPath = mUserInstallDir + File.separator
            + "home" + File.separator
            + "installconfig" + File.separator
            + "config.xml";
        if (isMaintenanceInstall ())
        {
        
            // In maintenance mode only products not yet recorded in config.xml are offered.
            displayedProductList = displayedProductList.mReleaseProductList.
                notAlreadyInstalled (configXMLPath);

            // check to see if all products are already installed and warn/exit if yes
            if (displayedProductList.size() == 0)
            {
                // When everything is already installed the user sees a warning with an exit button
                // and the install aborts with exit code 0.
                getWarningWindow (getLocalizedIAString (NO_PRODUCTS_TO_INSTALL_ERROR_MSG),
                                  getLocalizedIAString (PRODUCTS_ALREADY_INSTALL_ERROR_MSG),
                                  getLocalizedIAString (EXIT_BUTTON_TEXT));
                mProxy.abortInstallation(0);
            }
        }
        else
        {
            // For a fresh install every product from the dependency file is offered.
            displayedProductList = displayedProductList.mReleaseProductList.
                getAllProductsList ();
        }
        // The count is taken from the same name array that fills the list, so Select All covers
        // exactly the shown entries.
        mNumberOfSelectableProducts = displayedProductList.getDisplayNames ().length;
        mProductJList = new JList<> (displayedProductList.getDisplayNames ());
        // Multiple-interval mode lets the user pick any mix of products, including non-adjacent
        // ones.
        mProductJList.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        mProductJList.setVisibleRowCount (SCROLL_PANE_VISIBLE_ROW_COUNT);

    }
}


    protected void addUIElements ()
    {
        /*
         *  Keep track of the current row in the layout.
         */
        int currentRow = 0;

        // Panel Info
        mPanelInfo = getNewPanelInfoLabel (getLocalizedIAString (PANEL_INFO));
        add (mPanelInfo);

        // The scroll pane goes on grid row 6 and the Select All button on row 7.
        currentRow = 6;

        mProductListScrollPane = new JScrollPane (mProductJList);
        mProductListScrollPane.setPreferredSize (SCROLL_PANE_DISPLAY_SIZE);
        mProductListScrollPane.setBorder
            (BorderFactory.createLineBorder (Color.black));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridx = 0;
        gbc.gridy = currentRow;
        gbc.gridheight = 1;
        // REMAINDER makes the scroll pane span the rest of its row, and horizontal fill stretches
        // it to that width.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(10, 2, 10, 2);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        mGridbag.setConstraints (mProductListScrollPane, gbc);
        add (mProductListScrollPane);
        
        currentRow++;

        // Button panel at bottom of screen:
        mSelectAllButton = new
            JButton (getLocalizedIAString (SELECT_ALL_BUTTON_TEXT));
        gbc = new GridBagConstraints ();
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridx = 0;
        gbc.gridy = currentRow;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(10, 2, 10, 2);
        // The Select All button keeps its natural size and is pushed to the right edge of its row.
        gbc.anchor = GridBagConstraints.EAST;
        mGridbag.setConstraints (mSelectAllButton, gbc);
        
        mSelectAllButton.addActionListener (new ActionListener () 
            {
                public void actionPerformed (ActionEvent e)
                {
                    // Builds every position from 0 up; with 4 products the array is {0,1,2,3},
                    // which selects every entry in one call.
                    int[] selectedIndices = new int[mNumberOfSelectableProducts];

                    for (int i=0; i<mNumberOfSelectableProducts; i++)
                    {
                        selectedIndices[i] = i;
                    }

                    mProductJList.setSelectedIndices (selectedIndices);
                }
            });
        
        add (mSelectAllButton);
    }

    //----------------------------------------------------------------------
    /**
     * Perform user input validation on the panel
     *
     * @return true if the panel's value is valid
     */

    public boolean okToContinue ()
    {
        String errDialogTitle = 
            getLocalizedIAString (ERROR_DIALOG_TITLE);
        String okButtonText = getLocalizedIAString (OK_BUTTON_TEXT);
        String noProductsErrMsg = getLocalizedIAString (NO_PRODUCTS_SELECTED_ERROR_MSG);

        String productDependenciesErrMsg = getLocalizedIAString (PRODUCT_DEPENDENCIES_ERROR_MSG);

       // Is there at least one product selected?
        if (mProductJList.isSelectionEmpty() == true)
        {
            getWarningWindow (errDialogTitle, noProductsErrMsg, okButtonText);
            return false;
        }

        new ATGProductList ();
        // Selection is resolved by display name against the full release list rather than by
        // index, so it works whether the shown list is full or narrowed.
        ATGProductList selectedProductList = ATGProductList.mReleaseProductList.fromDisplayNames (
                                                                                        mProductJList.getSelectedValues ());
        // A separate candidate list lets installed products take part in the dependency check
        // without being written to $CHOSEN_INSTALL_FEATURE_LIST$.
        ATGProductList candidateProductList = new ATGProductList (selectedProductList);
        InstallReporter.logInfo ("CandidateProductList(from sel product list) = " + candidateProductList.toIAString ());
 if (isMaintenanceInstall())
        {
        String configXMLPath = mUserInstallDir + File.separator
            + "home" + File.separator
            + "installconfig" + File.separator
            + "config.xml";

        // Installed products count as satisfying dependencies of newly selected ones.
        ATGProductList alreadyInstalled = ReleaseProductList.alreadyInstalled (configXMLPath);
        InstallReporter.logInfo ("maint fork: configXMLPath=" 
                                 + configXMLPath + "\nAlready Installed=" 
                                 + alreadyInstalled.size());
        // Add products that are already installed to the candidate product list
        Iterator aIt = alreadyInstalled.iterator();
        Product rP;
        while (aIt.hasNext())
        {
            rP = (Product)aIt.next();
            candidateProductList.add(rP);
        }
        }

        InstallReporter.logInfo ("after maint fork: candidateProductsList after processing:"
                                 + candidateProductList.toIAString());
        // Any non-empty result stops the user on this panel.
        ATGProductList addlRequiredProducts = 
            candidateProductList.getAdditionalRequiredProducts();
        InstallReporter.logInfo ("addlRequiredProducts = " + addlRequiredProducts.toIAString());
        
        // display required products (if any) and return to selection panel
        if (addlRequiredProducts.size () > 0)
        {
            // The warning lists each missing product's display name, indented, beneath the
            // localized dependency message.
            String depErrString = productDependenciesErrMsg + "\n\n";
            Product rP;
            Iterator aIt = addlRequiredProducts.iterator();
            while (aIt.hasNext())
            {
                rP = (Product)aIt.next();
                candidateProductList.add(rP);
                depErrString += "    " + rP.getDisplayName() + "\n";
            }

            getWarningWindow (errDialogTitle, depErrString, okButtonText);
            return false;
        }

        InstallReporter.logInfo ("CandidateProductList(after addl required products) = "
                                 + candidateProductList.toIAString ());
        // Only the user's selection is stored; installed and required products are used solely for
        // the check.
        mProxy.setVariable ("$CHOSEN_INSTALL_FEATURE_LIST$", selectedProductList.toIAString ());
        InstallReporter.logInfo ("INFO: List of the features to be installed: "
                                 + selectedProductList.toIAString ());

        ReplayVariableService rvs = 
            (ReplayVariableService)mProxy.getService (ReplayVariableService.class);
        // Registering the variable lets a recorded response file replay this choice.
        rvs.register ("$CHOSEN_INSTALL_FEATURE_LIST$", "Product Selection Panel");
        return true;
    }

    //----------------------------------------------------------------------
    /**
     * get the panel's title
     */
    public String getTitle ()
    {
        return (getLocalizedIAString (TITLE));
    }

    /**
     * Logs the raw variable on every call; any value other than TRUE, ignoring case, means a fresh
     * install.
     */
    public boolean isMaintenanceInstall ()
    {
        String iaVarIsMaintMode = mProxy.substitute ("$IS_MAINTENANCE_MODE$");
        InstallReporter.logInfo ("IA Var maint mode = " + iaVarIsMaintMode);
        if (iaVarIsMaintMode.equalsIgnoreCase ("TRUE"))
        {
            return true;
        }
        return false;
    }

}
