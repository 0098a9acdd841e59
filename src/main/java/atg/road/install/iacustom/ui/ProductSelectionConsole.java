/*
 * Runs the text-mode product selection step of the installer. It loads the release product list
 * from productDependency.xml in the installer temp dir, narrows it in maintenance mode to products
 * not yet listed in the install's config.xml, and shows a numbered multi-choice list. The chosen
 * numbers are mapped back to products and checked for dependencies against the selection plus the
 * already installed products. Missing dependencies send the user back with
 * PreviousRequestException; otherwise the selection is stored in $CHOSEN_INSTALL_FEATURE_LIST$ and
 * registered for replay. Maintenance mode is re-read from $IS_MAINTENANCE_MODE$ at each branch.
 */
package atg.road.install.iacustom.ui;

import atg.road.install.iacustom.common.ATGProductList;
import atg.road.install.iacustom.common.InstallReporter;
import atg.road.install.iacustom.common.PlatformInstallConstants;
import atg.road.install.iacustom.common.Product;
import atg.road.install.iacustom.common.ReleaseProductList;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.api.pub.ReplayVariableService;

import java.io.File;
import java.util.Iterator;

//----------------------------------------------------------------------
/**
 * This console gives users the ability to select DAS product(s) for installation.
 * 
 *
 */

public class ProductSelectionConsole extends ATGConsole 
    implements PlatformInstallConstants, ProductSelectionUIConstants
{
    public static String CLASS_VERSION = "$Change: 1497274 $"
        + "$DateTime: 2017/12/04 17:45:22 $$Author: builder $";

    /**
     * The fully qualified class name is handed to ATGConsole as this console's UI name.
     */
    private static final String UI_NAME = ProductSelectionConsole.class.getName ();

    //----------------------------------------
    // CONSTRUCTORS: 
    //----------------------------------------
    public ProductSelectionConsole ()
    {
        super (UI_NAME);
    }

    //----------------------------------------
    // METHODS: 
    //----------------------------------------
    public void executeConsoleAction () throws PreviousRequestException
    {
   // initialize all products from the product dependency file
        //    in the installer temp dir
        String iaTempDir = cccp.substitute ("$INSTALLER_TEMP_DIR$");
    	// This list is only a handle for loading the dependency file; it is replaced below by the
    	// list actually shown to the user.
    	ATGProductList displayedProductList = new ATGProductList ();
    	displayedProductList.initializeReleaseProductList(iaTempDir + File.separator + "productDependency.xml");  //<installer_temp_dir>/productDependency.xml

        if (cccp == null)
        {
            String errMsg = "console not initialized";
            InstallReporter.logError (errMsg);
            throw new RuntimeException (errMsg);
        }

        /*
         *  Locate the install config file under the user install directory.
         */
        String userInstallDir = cccp.substitute ("$USER_INSTALL_DIR$");
        // The config.xml under <install dir>/home/installconfig is the source for which products
        // are already installed; it is read only in maintenance mode.
        String configXMLPath = userInstallDir + File.separator
            + "home" + File.separator
            + "installconfig" + File.separator
            + "config.xml";

        // create the maint fork
        if (isMaintenanceInstall ())
        {
            // The localized message is followed directly by the install directory, so the resource
            // text is expected to end where the path begins.
            mCu.wprintln(getLocalizedIAString (PLATFORM_ALREADY_INSTALL_ERROR_MSG) + userInstallDir + "\n");

            InstallReporter.logInfo ("maint fork: configXMLPath=" + configXMLPath);
            // In maintenance mode only the products not yet recorded in config.xml are offered, so
            // choice numbers refer to this narrowed list.
            displayedProductList = displayedProductList.mReleaseProductList.
                notAlreadyInstalled (configXMLPath);

            // check to see if all products are already installed and warn/exit if yes
            if (displayedProductList.size() == 0)
            {
                mCu.wprintln (getLocalizedIAString (NO_PRODUCTS_TO_INSTALL_ERROR_MSG));
                // Exit code 0 ends the install as a normal exit when there is nothing left to add.
                cccp.abortInstallation(0);
            }

            ConsoleUtils cu = (ConsoleUtils)cccp.getService(ConsoleUtils.class);
            // Answering no to the proceed prompt also ends the install with exit code 0.
            if (!cu.promptAndYesNoChoice (getLocalizedIAString (INSTALL_PROCEED_MSG)))
            {
                cccp.abortInstallation(0);
            }         
        }
        else
        {
            // For a fresh install every product from the dependency file is offered.
            displayedProductList = displayedProductList.mReleaseProductList.
             getAllProductsList ();
        }

        InstallReporter.logInfo ("displayedProductList.size()="
                                 + displayedProductList.size ());

        // Two default arrays are kept because the prompt takes 1-based choice numbers while
        // fromIndices takes 0-based positions; with 3 products the UI defaults are {1,2,3} and the
        // selection defaults {0,1,2}, so every product starts selected.
        int[] productDefaults = new int[displayedProductList.size()];
        int[] productUIDefaults = new int[displayedProductList.size()];
        for (int counter=0; counter<displayedProductList.size(); counter++)
        {
            InstallReporter.logInfo ("generating UI defaults: counter+1="
                                 + (counter+1) 
                                 + "\ngenerating selection defaults: counter="
                                 + counter);
            productUIDefaults[counter] = counter+1;
            productDefaults[counter] = counter; 
        }
        
        String msg = getLocalizedIAString (PRODUCT_SELECTION_PROMPT);
        int[] selectedProductIndices =
            mCu.createChoiceListAndGetMultipleValuesWithDefaults (msg, displayedProductList.displayNamesToVector(), productUIDefaults);
        // A null result from the prompt falls back to the 0-based defaults, which selects every
        // displayed product.
        if (selectedProductIndices == null)
        {
            selectedProductIndices = productDefaults;
        }
        else
           {
              String prodMsg = "";
           for (int pi=0; pi < selectedProductIndices.length; pi++)
           {
              prodMsg += "selectedProductIndices[" + pi + "]=" + selectedProductIndices[pi] + "\n";
           }
           InstallReporter.logInfo (prodMsg);
        }
        InstallReporter.logInfo ("before generate displayed product list from indices: selectedProductIndices length=" 
                                 + selectedProductIndices.length);

        ATGProductList selectedProductList = null;
           // Indices must be resolved against the same list that was displayed, so maintenance
           // mode uses the narrowed list and a fresh install uses the full release list.
           if(isMaintenanceInstall())
           selectedProductList = displayedProductList.fromIndices (selectedProductIndices);
           else
           
           selectedProductList = ATGProductList.mReleaseProductList.fromIndices (selectedProductIndices);
        InstallReporter.logInfo ("Selected products: "
                                 + selectedProductList.toIAString ());

        // A separate candidate list lets already installed products join the dependency check
        // without entering $CHOSEN_INSTALL_FEATURE_LIST$, which is set from selectedProductList.
        ATGProductList candidateProductList = new ATGProductList (selectedProductList);

        if (isMaintenanceInstall ())
        {
            // Installed products count as satisfying dependencies, so a newly chosen product whose
            // prerequisite is already installed is not rejected.
            ATGProductList alreadyInstalled = ReleaseProductList.alreadyInstalled (configXMLPath);
            
            InstallReporter.logInfo ("Already installed products:"
                                     + alreadyInstalled.toIAString ());
            // Add products that are already installed to the candidate product list
            Iterator aIt = alreadyInstalled.iterator();
            String prodMsg = "about to add() product: ";
            while (aIt.hasNext())
            {
                Product aip = (Product)aIt.next();
                prodMsg += aip.getShortName() + "\n";
                candidateProductList.add(aip);
            }
            InstallReporter.logInfo (prodMsg);
        }

        // determine the additional products required by the ATG product dependencies
        
        InstallReporter.logInfo ("Candidate list before addlProducts:"
                                 + candidateProductList.toIAString ());
        // Any non-empty result blocks the step; the user must add these products and choose again.
        ATGProductList addlRequiredProducts = 
            candidateProductList.getAdditionalRequiredProducts();
        
        InstallReporter.logInfo ("addlProducts: " + addlRequiredProducts.toIAString()
                                 + "\naddlProducts.size()=" + addlRequiredProducts.size());
        
        // display required products (if any) and return to selection panel
        if (addlRequiredProducts.size () > 0)
        {
            String requiredProductsErrMsg = 
                getLocalizedIAString (PRODUCT_DEPENDENCIES_ERROR_MSG) + "\n\n";
            Product rP;
            Iterator aIt = addlRequiredProducts.iterator();
            while (aIt.hasNext())
            {
                rP = (Product)aIt.next();
                requiredProductsErrMsg += "    " + rP.getDisplayName() + "\n";
            }

            mCu.wprintln (requiredProductsErrMsg);
            mCu.enterToContinue();
            // Throwing PreviousRequestException after the user presses Enter sends the installer
            // back so the selection can be redone; no variable is set in that case.
            throw new PreviousRequestException ();
        }
        
        
        // Only the user's own selection is stored, not the installed or required products merged
        // in for checking.
        consoleProxy.setVariable ("$CHOSEN_INSTALL_FEATURE_LIST$", selectedProductList.toIAString ());
        InstallReporter.logInfo ("INFO: List of the features to be installed: "
                                 + selectedProductList.toIAString ());

        ReplayVariableService rvs = (ReplayVariableService)consoleProxy.getService (ReplayVariableService.class);
        // Registering the variable lets a recorded response file replay this choice.
        rvs.register ("$CHOSEN_INSTALL_FEATURE_LIST$", "Product Selection Console");
    }

    //----------------------------------------------------------------------
    /**
     * get the console's title
     */

    public String getTitle ()
    {
        return (getLocalizedIAString (TITLE));
    }

    /**
     * Any value other than TRUE, compared case-insensitively, including an empty substitution,
     * means a fresh install.
     */
    public boolean isMaintenanceInstall ()
    {
        String iaVarIsMaintMode = cccp.substitute ("$IS_MAINTENANCE_MODE$");
        if (iaVarIsMaintMode.equalsIgnoreCase ("TRUE"))
        {
            return true;
        }
        return false;
    }

}
