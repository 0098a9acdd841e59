/*
 * Collects the constants shared by the install steps. These are relative paths and file names
 * inside server installs, default ports and a default server name as strings, labels for the
 * selectable server choices, installer variable names, numeric check codes, and minimum version
 * arrays. Interface fields are implicitly public, static and final, so a class that implements
 * this interface, as InstallUtils does, uses them unqualified. The numeric check codes are the
 * case labels that InstallUtils.validate switches on.
 */
package atg.road.install.iacustom.common;

import java.io.File;

public interface PlatformInstallConstants {
    public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/common/PlatformInstallConstants.java#1 $$Change: 1497274 $";
    
    // Platform installation constants
    public static String PLATFORM_INSTALLCONFIG = "home" + File.separator + "installconfig";
    /**
     * InstallUtils.validDynamoRoot looks for a file of this name after PLATFORM_INSTALLCONFIG, but
     * spells it there as a literal.
     */
    public static String PLATFORM_CONFIG_XML = "config.xml";
    
    // Port and app server related default constants
    public static int MIN_PORT_VALUE = 0;
    /**
     * InstallUtils.validPortValue uses this bound inclusively, so 99999 itself passes.
     */
    public static int MAX_PORT_VALUE = 99999;
    /**
     * Ports are kept as strings so they can go straight to validPortValue(String) or be stored as
     * text. For example, "7001" parses to 7001 and passes the range check.
     */
    public static String DEFAULT_WEBLOGIC_LISTEN_PORT = "7001";
    public static String DEFAULT_WEBSPHERE_LISTEN_PORT = "9080";
    public static String DEFAULT_JBOSS_LISTEN_PORT = "8080";
    public static String DEFAULT_WEBSPHERE_SERVER_NAME = "server1";
    public static String DEFAULT_DAS_ADMIN_PORT = "8830";
    public static String DEFAULT_DAS_LISTEN_PORT = "8840";
    public static String DEFAULT_RMI_PORT = "8860";
    /**
     * File.separator is read when the interface is initialized, so the path matches the running
     * platform, e.g. profiles/default/config/cells on Unix-like systems.
     */
    public static String DEFAULT_WS_CELLS_SUB_DIR = "profiles" + File.separator + "default" + 
                                                    File.separator + "config" + File.separator +  "cells";
    public static String WL_DEFAULT_DOMAIN_SUB_DIR = "user_projects" + File.separator + "domains" + 
                                                     File.separator + "base_domain";
    public static String WL_DEFAULT_WL_HOME_SUB_DIR = "wlserver";
    /**
     * InstallUtils.getWebSphereProfilesStringArray(Set) moves a profile of this name to the front,
     * though it writes the name there as a literal.
     */
    public static String DEFAULT_WS_PROFILE_NAME = "default";
    //Constants related to profileRepositry.xml handling
    public static String DEFAULT_WS_PR_XMLFILE = "profileRegistry.xml";
    /**
     * InstallUtils walks these three levels in order, one at a time: the first cell, then the
     * first node inside it, then the first server inside that.
     */
    public static String DEFAULT_WS_CELLS_DIR = "cells";
    public static String DEFAULT_WS_NODES_DIR = "nodes";
    public static String DEFAULT_WS_SERVER_DIR = "servers";
    
    public static String SELECTED_APP_SERVER_VALUE_DAS = "ATG DAS";
    public static String SELECTED_APP_SERVER_VALUE_WAS = "IBM WebSphere";
    public static String SELECTED_APP_SERVER_VALUE_WAS_CLUSTER = "IBM WebSphere - cluster";
    public static String SELECTED_APP_SERVER_VALUE_WL = "Oracle BEA WebLogic";
    public static String SELECTED_APP_SERVER_VALUE_JBOSS = "JBoss";


    // Install anywhere Variables
    public static String IA_VAR_MARKETING_NAME_RM = "$ATG_MARKETING_NAME_RM$";
    /**
     * Each installer variable name is wrapped in a $ on both sides, and new entries keep that
     * form.
     */
    public static String IA_VAR_PRODUCT_NAME_CA = "$ATG_PRODUCT_NAME_CA$";
    public static String IA_VAR_PRODUCT_NAME_PORTAL = "$ATG_PRODUCT_NAME_PORTAL$";
    public static String IA_VAR_PRODUCT_NAME_COMMERCE = "$ATG_PRODUCT_NAME_COMMERCE_SHORTCUT$";
 
    public static String IA_VAR_ADMIN_PORT = "$ATG_ADMIN_PORT$";
    public static String IA_VAR_LISTEN_PORT = "$ATG_LISTEN_PORT$";
    public static String IA_VAR_RMI_PORT = "$ATG_RMI_PORT$";
    public static String IA_VAR_DAS_ROOT = "$ATG_DAS_ROOT$";
    public static String IA_VAR_BEA_HOME = "$ATG_BEA_HOME$";
    public static String IA_VAR_BEA_VERSION = "$ATG_BEA_VERSION$";
    public static String IA_VAR_INSTALLED_BEA_VERSION = "$INSTALLED_BEA_VERSION$";
    public static String IA_VAR_WL_HOME = "$ATG_WL_HOME$";
    public static String IA_VAR_WL_DOMAIN = "$ATG_WL_DOMAIN$";
    public static String IA_VAR_JDK_HOME = "$ATG_JDK_HOME$";
    public static String IA_VAR_WS_HOME = "$ATG_WS_HOME$";
    public static String IA_VAR_WS_VERSION = "$ATG_WS_VERSION$";
    public static String IA_VAR_WS_SERVER = "$ATG_WS_SERVER$";
    public static String IA_VAR_WS_NODE = "$ATG_WS_NODE$";
    public static String IA_VAR_WS_LISTEN = "$ATG_WS_LISTEN$";
    public static String IA_VAR_CONFIG_XML = "$ATG_CONFIG_XML_FILE$";
    public static String IA_VAR_DYN_CONFIG_XML = "$ATG_DYN_CONFIG_XML_FILE$";
    public static String IA_VAR_ATG_RESOURCE_DIR = "$ATG_RESOURCE_DIRECTORY$";
    public static String IA_VAR_TOOLS_SHORTCUT_DIR_NAME = "$ATG_TOOLS_SHORTCUT_DIR_NAME$";
    public static String IA_VAR_DOC_SHORTCUT_DIR_NAME = "$ATG_DOC_SHORTCUT_DIR_NAME$";
    public static String IA_VAR_ATG_SHORTCUT_DIR = "$ATG_SHORTCUT_DIR$";
    public static String IA_VAR_WS_CELL_LIST = "$ATG_WS_CELL_LIST$";
    public static String IA_VAR_WS_CELL = "$ATG_WS_CELL$";
    public static String IA_VAR_WS_PROFILE = "$ATG_WS_PROFILE$";
    public static String IA_VAR_SELECTED_APP_SERVER = "$SELECTED_APP_SERVER$";
    public static String IA_VAR_JBOSS_HOME = "$ATG_JBOSS_HOME$";
    public static String IA_VAR_JBOSS_HOME_SPACE = "$ATG_JBOSS_HOME_SPACE$";
    public static String IA_VAR_JBOSS_HOME_SLASH = "$ATG_JBOSS_HOME_SLASH$";
    public static String IA_VAR_JBOSS_VERSION = "$ATG_JBOSS_VERSION$";
    public static String IA_VAR_IS_MAINT_MODE = "$IS_MAINTENANCE_MODE$";
    public static String IA_VAR_ATG_INSTALL_LOG = "$ATG_INSTALL_LOG$";
    public static String IA_VAR_WS_PROFILE_PATH = "$ATG_WS_PROFILE_PATH$";
    public static String IA_VAR_DYNAMO_ROOT = "$USER_INSTALL_DIR$";
    public static String IA_VAR_SELECTED_PRODUCTS = "$CHOSEN_INSTALL_BUNDLE_LIST$";
    public static String IA_VAR_SHORTCUTS_DIR = "$USER_SHORTCUTS$";
    public static String IA_VAR_WINNT_DIR = "$WIN_WINDOWS$";
    public static String IA_VAR_IA_TEMP_DIR = "$INSTALLER_TEMP_DIR$";
    public static String IA_VAR_ATG_VERSION = "$ATG_VERSION$";
    public static String IA_CHOSEN_INSTALL_FEATURE_LIST = "$CHOSEN_INSTALL_FEATURE_LIST$";
    
    
    // DATA VALIDATION METHOD CONSTANTS
    public static int VALID_DYNAMO_ROOT = 1;
    /**
     * The codes 1 to 13 are distinct, and duplicate values among those used as case labels in
     * InstallUtils.validate would not compile. This code, 2, has no case there, so passing it
     * makes validate throw.
     */
    public static int VALID_PORT_INT = 2;
    public static int VALID_PORT_STRING = 3;
    public static int VALID_BEA_HOME  = 4;
    public static int VALID_WEBLOGIC_DOMAIN  = 5;
    public static int VALID_JDK_HOME  = 6;
    public static int VALID_WEBSPHERE_HOME  = 7;
    public static int VALID_WEBSPHERE_NODE_STRING  = 8;
    public static int VALID_WEBSPHERE_SERVER_STRING  = 9;
    public static int VALID_WEBSPHERE_CELL  = 10;
    public static int VALID_WEBLOGIC_HOME  = 11;
    public static int VALID_JBOSS_HOME = 12;
    public static int VALID_WEBSPHERE_PROFILE = 13;
    
   //Other constants
    public static String IA_VAR_IS_WARNING = "$ATG_IS_WARNING$";
    public static String IA_VAR_SUPPORTED_WL_VERSION = "$WL_SUPPORTED_VERSION$";
    /**
     * Version parts run most significant first, the layout that InstallUtils.parseAppServerVersion
     * expects in its version argument. That argument needs at least as many parts as the installed
     * version being compared. The array reference is final, but its elements can still be changed
     * at runtime.
     */
    public static int[] JBOSS_VERSION= {6, 1, 0};
    public static int[] WAS_VERSION = {7, 0, 0, 17};
}
