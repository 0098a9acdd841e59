package atg.road.install.iacustom.common;

// This is an interface which serves as a repository of variables used elsewhere in the application.
// It contains values that are unlikely to change and are used frequently.

public interface ACIInstallConstants
{
	public static String CLASS_VERSION= "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/common/ACIInstallConstants.java#1 $$Change: 1497274 $";

	/**
	 * Each value is a $NAME$ reference meant for substitute() or getVariable(), not a literal path
	 * or value.
	 */
	public static String IA_VAR_FM_INSTALL_DIR = "$FM_INSTALL_DIR$";
	public static String IA_VAR_SDK_INSTALL_DIR = "$SDK_INSTALL_DIR$";
	public static String IA_VAR_SERVER_INSTALL_DIR = "$SERVER_INSTALL_DIR$";
	public static String IA_VAR_ATG_PRODUCT_NAME_SHORT = "$ATG_PRODUCT_NAME_SHORT$";
	public static String IA_VAR_ATG_INSTALL_LOG ="$ATG_INSTALL_LOG$";
	public static String IA_VAR_COGNOS_FOLDER = "$COGNOS_FOLDER$";
	public static String IA_VAR_DOCUMENTATION_FOLDER = "$ATG_DOCUMENTATION_FOLDER$";
	public static String IA_VAR_ACI_SHORTCUT_DIR = "$ATG_SHORTCUT_DIR$";
	/**
	 * The ACI root is the installer's own USER_INSTALL_DIR variable, not a separate setting.
	 */
	public static String IA_VAR_ACI_ROOT = "$USER_INSTALL_DIR$";
	/**
	 * This holds the bundle list the user chose in the installer.
	 */
	public static String IA_VAR_SELECTED_PRODUCTS = "$CHOSEN_INSTALL_BUNDLE_LIST$";
	public static String IA_VAR_SHORTCUTS_DIR = "$USER_SHORTCUTS$";
	public static String IA_VAR_WINNT_DIR = "$WIN_WINDOWS$";
	public static String IA_VAR_IA_TEMP_DIR = "$INSTALLER_TEMP_DIR$";
	public static String IA_VAR_ATG_VERSION = "$ATG_VERSION$";
}
