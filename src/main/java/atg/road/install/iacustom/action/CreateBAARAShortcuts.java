/*
 * Creates a Windows Internet shortcut to the commerce demo storefront on localhost, but only when
 * config.xml names JBoss as the app server. install resolves the config.xml path from an installer
 * variable, parses the app server type and listen port, and reads the user shortcuts folder. It
 * stores these in fields and then calls makeShortcutsForJBoss, which passes through the two
 * makeServerURLShortcut overloads to makeURLShortcut, and that method writes the .url file. The
 * helpers depend on install having set mProgramFolder, mMachineName and mListenPort first. Each
 * failure is logged and raised as a NonfatalInstallException.
 */
package atg.road.install.iacustom.action;

import atg.road.install.iacustom.common.InstallReporter;
import atg.road.install.iacustom.common.PlatformInstallConstants;
import atg.road.patchinstall.Config;
import atg.road.patchinstall.ConfigXMLConstants;
import atg.road.patchinstall.ConfigXMLParser;
import atg.road.patchinstall.FileUtils;

import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class CreateBAARAShortcuts extends ATGAction implements PlatformInstallConstants, ConfigXMLConstants {
    public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/action/CreateBAARAShortcuts.java#1 $$Change: 1497274 $";

    /**
     * Because DEBUG is a constant true, makeURLShortcut always logs the shortcut path and URL
     * before it writes the file.
     */
    private static final boolean DEBUG = true;

    // Shortcut contents
    private static final String COMMERCE_DEMO_URL = "/crs/storeus";

    // IA resource prefixes
    private static final String IA_RESOURCE = "_ia.CRCSHORTCUT";

    // IA resource names
    private static final String COMMERCE_DEMO_URL_FILE_NAME = IA_RESOURCE + ".commerceDemoUrlFileName";

    private String mAppServer;
    private String mDynamoRoot;
    private String mDynamoHome;
    private String mProgramFolder;
    private String mWINNTDir;

    // App Server information
    private String mAdminPort;
    private String mRMIPort;
    private String mListenPort;
    private String mMachineName;
    private String mJBossHome;

    /**
     * Set at the start of install and used for every installer variable substitution after that.
     */
    private InstallerProxy mProxy;


    @Override
    public void install(InstallerProxy ip) throws InstallException {
        InstallReporter.init(ip, CreateBAARAShortcuts.class.getName());

        mProxy = ip;

        String configXMLFileName =
                mProxy.substitute("$ATG_DYN_CONFIG_XML_FILE$");

        // make sure config.xml exists
        if (! FileUtils.exists(configXMLFileName)) {
            String errMsg = "unable to find config.xml file " + configXMLFileName;
            InstallReporter.logError(errMsg);
            throw new NonfatalInstallException(errMsg);
        }

        String topLevelProgramFolder = "";
        String commerceSubFolder = "";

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

            // Only JBoss gets real ports; any other server leaves both ports empty and, through
            // the check further down, gets no shortcut at all.
            if (mAppServer.equalsIgnoreCase("JBoss")) {
                mListenPort = config.getSysEnv("jBossListenPort");

                // jboss admin port is the same as the listen port
                mAdminPort = mListenPort;

                mJBossHome = mProxy.substitute("$ATG_JBOSS_HOME$");

                // This exception is caught just below and rewrapped, so a missing JBoss home is
                // reported as a config.xml read failure.
                if (mJBossHome == null) {
                    throw new Exception("JBoss Home is not set");
                }
            } else {
                mListenPort = "";
                mAdminPort = "";
            }
        } catch (Exception e) {
            // Every failure in this block, including a parser error or the JBoss home check, ends
            // up here with the cause message appended.
            String errMsg = "unable to read " + configXMLFileName + "\n" + e.getMessage();
            InstallReporter.logError(errMsg);
            throw new NonfatalInstallException(errMsg);
        }


        // A failure while substituting any of these variables also stops the step with a
        // NonfatalInstallException.
        try {
            mWINNTDir = mProxy.substitute("$WIN_WINDOWS$");

            topLevelProgramFolder = mProxy.substitute("$USER_SHORTCUTS$");

            String maintModeStr = mProxy.substitute("$IS_MAINTENANCE_MODE$");
        } catch (Exception e) {
            String errMsg = "unable to get IA variables\n" + e.getMessage();
            InstallReporter.logError(errMsg);
            throw new NonfatalInstallException(errMsg);
        }

        // Shortcut URLs always point at localhost; this value feeds the two-argument
        // makeServerURLShortcut overload.
        mMachineName = "localhost";

        // now make the shortcuts
        // setup the URL files
        mProgramFolder = topLevelProgramFolder;

        // The shortcut goes straight into the user shortcuts folder with no subfolder, because
        // mProgramFolder is the top-level folder unchanged.
        if (mAppServer.equalsIgnoreCase("JBoss")) {
            makeShortcutsForJBoss();
        }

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

    private void makeShortcutsForJBoss() throws InstallException {
        String subFolder = mProgramFolder;

        // With a shortcuts folder of C:\S, the file becomes C:\S\ followed by the localized name,
        // and its path component is /crs/storeus.
        makeServerURLShortcut(
                subFolder +
                        "\\" +
                        getLocalizedIAString(COMMERCE_DEMO_URL_FILE_NAME),
                COMMERCE_DEMO_URL);
    }

    private void makeServerURLShortcut(String pShortcutFileName, String pPath)
            throws InstallException {
        // This fills in the host and port that install stored, so it must not run before install
        // has set them.
        makeServerURLShortcut(pShortcutFileName, pPath, mMachineName, mListenPort);
    }

    private void makeServerURLShortcut(String pShortcutFileName,
                                       String pPath,
                                       String pMachineName,
                                       String pPort)
            throws InstallException {
        String url = "http://" + pMachineName + ":" + pPort + pPath;

        makeURLShortcut(pShortcutFileName, url);
    } // makeServerURLShortcut


    private void makeURLShortcut(String pShortcutFileName, String pURL)
            throws InstallException {
        if (DEBUG)
            InstallReporter.logInfo("making shortcut: " + pShortcutFileName + "\nurl: " + pURL);

        try {
            File urlFile = new File(pShortcutFileName);

            // The result is ignored; if the file already exists, the FileWriter below truncates
            // it, so running the install again overwrites the shortcut.
            urlFile.createNewFile();

            PrintWriter urlFilePrintWriter = new PrintWriter(new BufferedWriter(new FileWriter(urlFile)));

            // Writes the Windows Internet-shortcut INI layout: a [DEFAULT] section with BASEURL
            // and an [InternetShortcut] section with URL, both set to the same address.
            urlFilePrintWriter.println("[DEFAULT]");
            urlFilePrintWriter.println();
            urlFilePrintWriter.println("BASEURL=" + pURL);
            urlFilePrintWriter.println();
            urlFilePrintWriter.println("[InternetShortcut]");
            urlFilePrintWriter.println();
            urlFilePrintWriter.println("URL=" + pURL);
            urlFilePrintWriter.close();
        } catch (Exception e) {
            // Any I/O failure, such as a missing parent folder, is logged and raised as nonfatal,
            // which halts the calling install.
            String errMsg = "error creating " + pShortcutFileName + "\n" + e.getMessage();
            InstallReporter.logError(errMsg);
            throw new NonfatalInstallException(errMsg);
        }
    } // makeUrlShortcut
} // CreateBAARAShortcuts
