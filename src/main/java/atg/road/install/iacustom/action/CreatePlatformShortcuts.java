/*
 * Builds the platform's Start-menu entries on Windows: a documentation URL shortcut, .lnk
 * shortcuts for the ACC and CIM batch scripts, and a MySQL server shortcut when MySQL is among the
 * chosen bundles. install reads config.xml to work out the app server, RMI port and ports. It then
 * reads installer variables for folder names and the chosen bundle list, derives mDynamoHome and
 * mProgramFolder, and adds the resource directory to the native library path before calling
 * makeShortcuts. The .lnk shortcuts are built in two stages: ShellLink.createLink writes a basic
 * link, then COM IShellLink and IPersistFile reopen it to set arguments, icon, hotkey, show mode
 * and working directory. A failed URL shortcut aborts with NonfatalInstallException, while a
 * failed .lnk shortcut is only logged.
 */
package atg.road.install.iacustom.action;

import atg.road.install.iacustom.common.InstallReporter;
import atg.road.install.iacustom.common.PlatformInstallConstants;
import atg.road.patchinstall.Config;
import atg.road.patchinstall.ConfigXMLConstants;
import atg.road.patchinstall.ConfigXMLParser;
import atg.road.patchinstall.FileUtils;

import com.jniwrapper.DefaultLibraryLoader;
import com.jniwrapper.Int;
import com.jniwrapper.Str;
import com.jniwrapper.UInt16;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.impl.IPersistFileImpl;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.ole.OleFunctions;
import com.jniwrapper.win32.shell.ShellLink;
import com.jniwrapper.win32.shell.impl.IShellLinkImpl;
import com.jniwrapper.win32.stg.types.StgMode;
import com.jniwrapper.win32.ui.Wnd;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class CreatePlatformShortcuts extends ATGAction implements PlatformInstallConstants, ConfigXMLConstants {
    public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/action/CreatePlatformShortcuts.java#1 $$Change: 1497274 $";

    /**
     * Constant true, so every shortcut's full parameter set is logged before it is created.
     */
    private static final boolean DEBUG = true;

    // Shortcut formatting constants
    private static final int SHORTCUT_SHOWCMD_NORMAL = 0;
    private static final int SHORTCUT_SHOWCMD_MINIMIZED = 1;
    private static final int DEFAULT_SHORTCUT_HOTKEY = 0; // no hotkey

    // mysql constants
    private static final String WINDOWS_MYSQL_DIR = "MySQL" + "\\" + "win32";
    /**
     * Relative to the MySQL working directory, so under root C:\ATG the data directory resolves to
     * C:\ATG\MySQL\data.
     */
    private static final String WINDOWS_MYSQL_DB_DIR = ".." + "\\" + "data";

    private static final String WINDOWS_MYSQL_EXE = WINDOWS_MYSQL_DIR + "\\" + "bin" + "\\" + "mysqld.exe";
    private static final String START_MYSQL_CMD_LINE_SWITCH = "--datadir=";

    // Default location for ATG icon
    private static final String ATG_WIN32_DIR = "DAS" + "\\" + "os_specific_files" + "\\" + "i486-unknown-win32";
    private static final String DYNAMO_ICON_FILE = "d5icon.ico";

    // DAS scripts and files used as link targets
    private static final String HOME_DIR = "home";
    private static final String BIN_DIR = "bin";
    private static final String START_ACC_BAT_FILE = "startACC.bat";
    private static final String START_CIM_BAT_FILE = "cim.bat";
    /**
     * Resolved against mDynamoRoot, so the doc shortcut targets a local file path rather than an
     * http URL.
     */
    private static final String ATG_DOC_INDEX_HTML_FILE = "manuals" + "\\" + "dynamo" + "\\" + "index.html";
    private static final String GETTING_STARTED_NT_HTML_FILE = "DAS" + "\\" + "GettingStartedNT.html";

    // IA resource prefixes
    private static final String IA_RESOURCE = "_ia.DASSHORTCUT";

    // IA resource names
    private static final String START_MYSQL_LINK_FILE_NAME = IA_RESOURCE + ".startMysqlLinkFileName";
    private static final String START_MYSQL_FOR_3PAS_LINK_FILE_NAME = IA_RESOURCE + ".startMysqlServerLink";
    private static final String ACC_LINK_FILE_NAME = IA_RESOURCE + ".accLinkFileName";
    private static final String CIM_LINK_FILE_NAME = IA_RESOURCE + ".cimLinkFileName";
    private static final String ATG_DOC_FILE_NAME = IA_RESOURCE + ".atgDocFileName";
    private static final String GETTING_STARTED_FILE_NAME = IA_RESOURCE + ".gettingStartedFileName";

    private String mAppServer;
    private String mDynamoRoot;
    private String mDynamoHome;
    /**
     * Top-level user shortcuts folder joined with the ATG subfolder; every shortcut is placed
     * under it.
     */
    private String mProgramFolder;

    // App Server information
    private String mAdminPort;
    /**
     * Passed as the sole argument to both the ACC and CIM scripts.
     */
    private String mRMIPort;
    private String mListenPort;
    private String mJBossHome;

    // Selected products
    private String mDocSubFolder;
    private String mToolsSubFolder;
    /**
     * Comma-separated bundle list; makeShortcuts scans it for a MySQL entry.
     */
    private String mSelectedProducts;

    private InstallerProxy mProxy;


    @Override
    public void install(InstallerProxy ip) throws InstallException {
        InstallReporter.init(ip, CreatePlatformShortcuts.class.getName());

        mProxy = ip;

        String configXMLFileName =
                mProxy.substitute("$ATG_CONFIG_XML_FILE$");

        // make sure config.xml exists
        if (!FileUtils.exists(configXMLFileName)) {
            String errMsg = "unable to find config.xml file " + configXMLFileName;
            InstallReporter.logError(errMsg);
            throw new NonfatalInstallException(errMsg);
        }

        String topLevelProgramFolder = "";
        String atgSubFolder = "";

        try {
            ConfigXMLParser configParser = new ConfigXMLParser();

            // read in the config.xml file
            configParser.xmlReader(configXMLFileName);

            Config config = configParser.getConfig();
            mAppServer = config.getSysEnv("appServer");

            // mAppServer shouldn't be null but just in case...
            if (mAppServer == null) {
                mAppServer = "";
            }

            mDynamoRoot = config.getSysEnv("rootDir");

            mRMIPort = config.getSysEnv("rmiPort");

            // A config without rmiPort falls back to 8860, so the ACC and CIM shortcuts always get
            // an argument.
            if (mRMIPort == null) {
                mRMIPort = "8860";
            }

            if (mAppServer.equalsIgnoreCase("DAS")) {
                mAdminPort = config.getSysEnv("adminPort");

                // A missing or non-numeric adminPort makes parseInt throw, and that surfaces below
                // as an "unable to read" config error.
                int port = Integer.parseInt(mAdminPort);

                // DAS listens 10 above its admin port; for example, admin port 8830 gives listen
                // port 8840.
                port += 10;

                mListenPort = Integer.toString(port);
            } else if (mAppServer.equalsIgnoreCase("WebSphere")) {
                mListenPort = config.getSysEnv("websphereListenPort");

                mAdminPort = mListenPort;
            } else if (mAppServer.equalsIgnoreCase("WebLogic")) {
                mListenPort = config.getSysEnv("weblogicListenPort");

                mAdminPort = mListenPort;
            } else if (mAppServer.equalsIgnoreCase("JBoss")) {
                mListenPort = config.getSysEnv("jBossListenPort");

                // jboss admin port is the same as the listen port
                mAdminPort = mListenPort;

                mJBossHome = mProxy.substitute("$ATG_JBOSS_HOME$");

                // This is caught just below and reported as a config.xml read failure.
                if (mJBossHome == null) {
                    throw new Exception("JBoss Home is not set");
                }
            } else {
                mListenPort = "";
                mAdminPort = "";
            }
        } catch (Exception e) {
            // Every parsing failure, including a bad DAS port and the JBoss home check, ends up
            // here with the cause message appended.
            String errMsg = "unable to read " + configXMLFileName + "\n" + e.getMessage();
            InstallReporter.logError(errMsg);
            throw new NonfatalInstallException(errMsg);
        }


        try {
            String windowsDir = mProxy.substitute("$WIN_WINDOWS$");

            mSelectedProducts = mProxy.substitute("$CHOSEN_INSTALL_BUNDLE_LIST$");

            topLevelProgramFolder = mProxy.substitute("$USER_SHORTCUTS$");

            atgSubFolder = mProxy.substitute("$ATG_SHORTCUT_DIR$");

            String marketingProductNameRM = mProxy.substitute("$ATG_MARKETING_NAME_RM$");
            String productNameCA = mProxy.substitute("$ATG_PRODUCT_NAME_CA$");
            String productNamePortal = mProxy.substitute("$ATG_PRODUCT_NAME_PORTAL$");
            String productNameCommerce = mProxy.substitute("$ATG_PRODUCT_NAME_COMMERCE_SHORTCUT$");

            mDocSubFolder = mProxy.substitute("$ATG_DOC_SHORTCUT_DIR_NAME$");

            mToolsSubFolder = mProxy.substitute("$ATG_TOOLS_SHORTCUT_DIR_NAME$");

            String maintModeStr = mProxy.substitute("$IS_MAINTENANCE_MODE$");

            String versionNumber = mProxy.substitute("$ATG_VERSION$");

            boolean isAddProductsMode = false;

            // If $IS_MAINTENANCE_MODE$ substitutes to null, this call throws and the catch below
            // stops the step.
            if (maintModeStr.equalsIgnoreCase("TRUE")) {
                isAddProductsMode = true;
            }
        } catch (Exception e) {
            String errMsg = "unable to get IA variables\n" + e.getMessage();
            InstallReporter.logError(errMsg);
            throw new NonfatalInstallException(errMsg);
        }

        // now make the shortcuts
        mDynamoHome = mDynamoRoot + "\\" + HOME_DIR;

        // setup the URL files
        mProgramFolder = topLevelProgramFolder + "\\" + atgSubFolder;

        // load ShellLink and other shortcut related DLLs.
        try {
            // Native DLLs for the shell and OLE calls are found through this path, so it must be
            // added before makeShortcuts; a failure stops the step.
            DefaultLibraryLoader.getInstance().addPath(mProxy.substitute("$ATG_RESOURCE_DIRECTORY$"));
        } catch (Exception e) {
            String errMsg = "unable to load dll\n" + e.getMessage();
            InstallReporter.logError(errMsg);
            throw new NonfatalInstallException(errMsg);
        }

        if (true) {
            // This always runs, whatever DEBUG is set to.
            InstallReporter.logInfo("app server = " + mAppServer);
            InstallReporter.logInfo("prog folder = " + mProgramFolder);
        }

        makeShortcuts();
    } // install


    @Override
    public void uninstall(UninstallerProxy arg0) throws InstallException {
    }

    @Override
    public String getInstallStatusMessage() {
        return null;
    }

    @Override
    public String getUninstallStatusMessage() {
        return null;
    }

    private void makeShortcuts() throws InstallException {
        // tool shortcuts go into the tools folder; mSelectedProducts is parsed to find
        // the products that need extra shortcuts
        String toolsFolder = mProgramFolder + "\\" + mToolsSubFolder;
        // Tokens are matched exactly and case-sensitively with no trimming, so " MySQL" with a
        // space would not create a shortcut.
        StringTokenizer st = new StringTokenizer(mSelectedProducts, ",");

        String currentProduct = "";

        // The doc shortcut comes first and is the only one that can abort the loop, because
        // makeURLShortcut throws while the .lnk builders only log.
        makeDocShortcuts(mProgramFolder);
        makeACCShortcut(toolsFolder);
        makeCIMShortcut(toolsFolder);

        while (st.hasMoreElements()) {
            currentProduct = st.nextToken();

            // For example, "A,MySQL" yields one MySQL shortcut; a repeated MySQL token rebuilds
            // the same file.
            if (currentProduct.equals("MySQL")) {
                makeStartMySQLShortcut(toolsFolder);
            }
        }
    }


    private void makeDocShortcuts(String pShortcutDir) throws InstallException {
        // With root C:\ATG this is C:\ATG\manuals\dynamo\index.html, which the .url file opens as
        // a local page.
        String url = mDynamoRoot + "\\" + ATG_DOC_INDEX_HTML_FILE;
        String linkFile = pShortcutDir +
                "\\" +
                mDocSubFolder +
                "\\" +
                getLocalizedIAString(ATG_DOC_FILE_NAME);

        makeURLShortcut(linkFile, url);
    } // makeDocShortcuts


    private void makeACCShortcut(String pShortcutDir) {
        String linkFile = pShortcutDir +
                "\\" +
                getLocalizedIAString(ACC_LINK_FILE_NAME);

        String target = mDynamoHome + "\\" + BIN_DIR + "\\" + START_ACC_BAT_FILE;

        String description = ""; // don't need a description
        String args = mRMIPort;  // pass in RMI port as an argument to the startACC.bat file

        String iconFile = mDynamoRoot + "\\" +
                ATG_WIN32_DIR + "\\" +
                DYNAMO_ICON_FILE;

        String workingDir = mDynamoHome;

        // ACC opens minimized without taking focus, unlike the CIM and MySQL shortcuts, which open
        // normally.
        makeShortcut(linkFile, target, description, args, iconFile, workingDir, DEFAULT_SHORTCUT_HOTKEY, SHORTCUT_SHOWCMD_MINIMIZED);
    }

    private void makeCIMShortcut(String pShortcutDir) {
        String linkFile = pShortcutDir +
                "\\" +
                getLocalizedIAString(CIM_LINK_FILE_NAME);

        String target = mDynamoHome + "\\" + BIN_DIR + "\\" + START_CIM_BAT_FILE;

        String description = ""; // don't need a description
        String args = mRMIPort;  // pass in RMI port as an argument to the cim.bat file

        String iconFile = mDynamoRoot + "\\" +
                ATG_WIN32_DIR + "\\" +
                DYNAMO_ICON_FILE;

        String workingDir = mDynamoHome;

        makeShortcut(linkFile, target, description, args, iconFile, workingDir, DEFAULT_SHORTCUT_HOTKEY, SHORTCUT_SHOWCMD_NORMAL);
    }

    private void makeStartMySQLShortcut(String pShortcutDir) {
        String linkFile;

        // The choice between the two resource names depends only on the app server; the target,
        // arguments and working directory stay the same.
        if (mAppServer.equalsIgnoreCase("DAS") || mAppServer.equalsIgnoreCase("JBoss")) {
            linkFile = pShortcutDir +
                    "\\" +
                    getLocalizedIAString(START_MYSQL_LINK_FILE_NAME);
        } else {
            linkFile = pShortcutDir +
                    "\\" +
                    getLocalizedIAString(START_MYSQL_FOR_3PAS_LINK_FILE_NAME);
        }

        String target = mDynamoRoot + "\\" + WINDOWS_MYSQL_EXE;

        String description = ""; // don't need a description
        String args = START_MYSQL_CMD_LINE_SWITCH + WINDOWS_MYSQL_DB_DIR;

        // use mysqld.exe for the icon file name
        String iconFile = target;

        // the MySQL directory is the working directory
        String workingDir = mDynamoRoot + "\\" + WINDOWS_MYSQL_DIR;

        makeShortcut(linkFile, target, description, args, iconFile, workingDir, DEFAULT_SHORTCUT_HOTKEY, SHORTCUT_SHOWCMD_NORMAL);
    } // makeStartMySQLShortcut


    private void makeURLShortcut(String pShortcutFileName, String pURL)
            throws InstallException {
        if (DEBUG)
            InstallReporter.logInfo("making shortcut: " + pShortcutFileName + "\nurl: " + pURL);

        try {
            File urlFile = new File(pShortcutFileName);

            // The result is ignored; an existing file is truncated by the FileWriter below, so the
            // shortcut is overwritten.
            urlFile.createNewFile();

            PrintWriter urlFilePrintWriter = new PrintWriter(new BufferedWriter(new FileWriter(urlFile)));

            urlFilePrintWriter.println("[DEFAULT]");
            urlFilePrintWriter.println();
            urlFilePrintWriter.println("BASEURL=" + pURL);
            urlFilePrintWriter.println();
            urlFilePrintWriter.println("[InternetShortcut]");
            urlFilePrintWriter.println();
            urlFilePrintWriter.println("URL=" + pURL);
            urlFilePrintWriter.close();
        } catch (Exception e) {
            // Unlike makeShortcut, this rethrows, so a failed doc shortcut stops makeShortcuts
            // before the tool shortcuts are made.
            String errMsg = "error creating " + pShortcutFileName + "\n" + e.getMessage();
            InstallReporter.logError(errMsg);
            throw new NonfatalInstallException(errMsg);
        }
    } // makeUrlShortcut

    private void makeShortcut(String pFileName,
                              String pTargetFileName,
                              String pDescription,
                              String pArguments,
                              String pIconFileName,
                              String pWorkingDirectory,
                              int pHotKey,
                              int pShowCommand) {
        // Built on every call but logged only when DEBUG is set.
        String info = "making shortcut: " + pFileName +
                "\ntarget: " + pTargetFileName +
                "\ndescription: " + pDescription +
                "\nargs: " + pArguments +
                "\nicon file: " + pIconFileName +
                "\nworking directory: " + pWorkingDirectory +
                "\nhot key: " + pHotKey +
                "\nshow cmd: " + pShowCommand;

        if (DEBUG) {
            InstallReporter.logInfo(info);
        }

        // No exception leaves this method: errors are logged and the install carries on without
        // that shortcut.
        try {
            // initialize OLE/COM
            OleFunctions.oleInitialize();

            File shortcutFile = new File(pFileName);
            File iconFile = new File(pIconFileName);
            File targetFile = new File(pTargetFileName);

            // link to the target (we need to do this to create the shortcut)
            ShellLink.createLink(targetFile, shortcutFile, pDescription);

            // create the shortcut object; it is released explicitly below
            IShellLinkImpl shortcut = new IShellLinkImpl(ClsCtx.INPROC_SERVER);

            // Auto-delete is turned off so the finally block below controls when the COM object is
            // released.
            shortcut.setAutoDelete(false);

            // get access to the IPersistFile interface
            IPersistFileImpl persistFile = new IPersistFileImpl(shortcut);

            persistFile.setAutoDelete(false);

            try {
                String shortcutFilePath = shortcutFile.getAbsolutePath();

                // update the contents of the file
                persistFile.load(new OleStr(shortcutFilePath), new StgMode(0L));

                shortcut.setArguments(new Str(pArguments));

                // icon index 0
                shortcut.setIconLocation(new Str(iconFile.getAbsolutePath()), new Int());
                shortcut.setDescription(new Str(pDescription));
                // DEFAULT_SHORTCUT_HOTKEY is 0 for every caller, so no hotkey is assigned.
                shortcut.setHotkey(new UInt16(pHotKey));

                Int showCmd;

                if (pShowCommand == SHORTCUT_SHOWCMD_MINIMIZED)
                    showCmd = new Int(Wnd.ShowWindowCommand.SHOWMINNOACTIVE.getValue());
                else
                    showCmd = new Int(Wnd.ShowWindowCommand.SHOWNORMAL.getValue());

                shortcut.setShowCmd(showCmd);

                shortcut.setWorkingDirectory(new Str(pWorkingDirectory));

                // persist
                persistFile.save(new OleStr(shortcutFilePath), new VariantBool(false));
            } catch (Exception e) {
                // If an update fails, the basic link from createLink stays on disk without
                // arguments, icon or working directory.
                InstallReporter.logError("problem updating existing shortcut " + pFileName + "\n" + e.getMessage());
            } finally {
                // release the COM objects
                persistFile.release();
                shortcut.release();
            }
        } catch (Exception e) {
            InstallReporter.logError("problem creating shortcut " + pFileName + "\n" + e.getMessage());
        } finally {
            // Always paired with the oleInitialize at the top of the try, even when link creation
            // fails.
            OleFunctions.oleUninitialize();
        }
    } // makeShortcut
} // CreatePlatformShortcuts
