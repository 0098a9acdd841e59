/*
 * Defines the localized resource keys used by both product selection screens, each built from the
 * shared _ia.PRODUCT_SELECTION prefix and resolved through getLocalizedIAString. The panel and
 * console implement this interface so they can use the names without qualification.
 */
package atg.road.install.iacustom.ui;

//----------------------------------------------------------------------
/**
 * This interface defines constants pertinent to the ProductSelectionPanel
 * 
 *
 */
public interface ProductSelectionUIConstants
{
    static String CLASS_VERSION = 
        "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/ui/ProductSelectionUIConstants.java#1 $"
        + "$Change: 1497274 $";

    /**
     * Every key below is this prefix plus a suffix; TITLE, for example, becomes
     * _ia.PRODUCT_SELECTION.title, so renaming the prefix moves every lookup at once.
     */
    static String IA_RESOURCE = "_ia.PRODUCT_SELECTION";
    static String TITLE = IA_RESOURCE + ".title";
    static String PANEL_INFO = IA_RESOURCE + ".panelInfo";
    static String NO_PRODUCTS_TO_INSTALL_ERROR_MSG =
        IA_RESOURCE + ".noProductsToInstallErrorMsg";
    static String OK_BUTTON_TEXT = IA_RESOURCE + ".okButtonText";
    static String EXIT_BUTTON_TEXT = IA_RESOURCE + ".exitButtonText";
    static String SELECT_ALL_BUTTON_TEXT = IA_RESOURCE + ".selectAllButtonText";
    static String NO_PRODUCTS_SELECTED_ERROR_MSG =
        IA_RESOURCE + ".noProductsSelectedErrorMsg";
    /**
     * This key supplies the body text of the warning the panel shows when every product is already
     * installed.
     */
    static String PRODUCTS_ALREADY_INSTALL_ERROR_MSG =
        IA_RESOURCE + ".allProductsAlreadyInstallErrorMsg";
    static String PRODUCT_DEPENDENCIES_ERROR_MSG =
        IA_RESOURCE + ".productDependenciesErrorMsg";
    static String ERROR_DIALOG_TITLE = 
        IA_RESOURCE + ".errorDialogTitle";
    static String PRODUCT_SELECTION_PROMPT = 
        IA_RESOURCE + ".productSelectionPrompt";
    static String PLATFORM_ALREADY_INSTALL_ERROR_MSG =
        IA_RESOURCE + ".platformAlreadyInstallErrorMsg";
    static String INSTALL_PROCEED_MSG = 
        IA_RESOURCE + ".installProceedMsg";
}
