package atg.road.install.iacustom.common;

import atg.road.patchinstall.PatchReporter;

import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.CustomCodeRuleProxy;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.util.Date;

/**
 * Writes timestamped info and error messages to the install log
 * through PatchReporter.
 */

public class InstallReporter implements PlatformInstallConstants {

  public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/common/InstallReporter.java#1 $$Change: 1497274 $";

  /**
   * The header is static, so every later log line carries the header from the most recent init
   * call, whatever class logs it.
   */
  private static String mMessageHeader = "";

  /**
   * Log File is set
   * @param pLogFile
   * @param pMessageHeader
   */
  public static void init(String pLogFile, String pMessageHeader) {
    mMessageHeader = pMessageHeader;
    PatchReporter.init(pLogFile);
  }

  /**
   * Log File is set
   * @param pLogFile
   */
  public static void init(String pLogFile) {
    // An empty header still leaves the extra space before the timestamp in each entry.
    init(pLogFile, "");
  }

  /**
   * Derive log file from custom code console proxy installer proxy
   * @param pProxy
   * @param pMessageHeader
   */
  public static void init(CustomCodeConsoleProxy pProxy, String pMessageHeader) {
    // The log lives in the installer temp dir under the name held in ATG_INSTALL_LOG; every proxy
    // overload builds the same path.
    String logFileName = pProxy.substitute("$INSTALLER_TEMP_DIR$") + File.separator +
                         pProxy.substitute("$ATG_INSTALL_LOG$");
    init(logFileName, pMessageHeader);
  }

  /**
   * Derive log file from custom code panel proxy installer proxy
   * @param pProxy
   * @param pMessageHeader
   */
  public static void init(CustomCodePanelProxy pProxy, String pMessageHeader) {
    String logFileName = pProxy.substitute("$INSTALLER_TEMP_DIR$") + File.separator +
                         pProxy.substitute("$ATG_INSTALL_LOG$");
    init(logFileName, pMessageHeader);
  }

  /**
   * Derive log file from custom code rule proxy installer proxy
   * @param pProxy
   * @param pMessageHeader
   */
  public static void init(CustomCodeRuleProxy pProxy, String pMessageHeader) {
    String logFileName = pProxy.substitute("$INSTALLER_TEMP_DIR$") + File.separator +
                         pProxy.substitute("$ATG_INSTALL_LOG$");
    init(logFileName, pMessageHeader);
  }

  /**
   * Derive log file from installer proxy
   * @param pProxy
   * @param pMessageHeader
   */
  public static void init(InstallerProxy pProxy, String pMessageHeader) {
    String logFileName = pProxy.substitute("$INSTALLER_TEMP_DIR$") + File.separator +
                         pProxy.substitute("$ATG_INSTALL_LOG$");
    init(logFileName, pMessageHeader);
  }

  /**
   * Derive log file from uninstaller proxy
   * @param pProxy
   * @param pMessageHeader
   */
  public static void init(UninstallerProxy pProxy, String pMessageHeader) {
    String logFileName = pProxy.substitute("$INSTALLER_TEMP_DIR$") + File.separator +
                         pProxy.substitute("$ATG_INSTALL_LOG$");
    init(logFileName, pMessageHeader);
  }

  /**
    * Logs an error header with the current time stamp, then the message.
    * @param pErrorMsg
    */
  public static void logError(String pErrorMsg) {
    // Each error is written as two entries, a header with the time, then the message, so readers
    // see them as a pair.
    PatchReporter.report("ERROR: " + mMessageHeader + " " +
                         getCurrTimeStamp());
    PatchReporter.report(pErrorMsg);
  }  // end public void logError(String pErrorMsg)

  /**
   * Logs an info header with the current time stamp, then the message.
   * @param pInfoMsg
   */
  public static void logInfo(String pInfoMsg) {
    PatchReporter.report("INFO: " + mMessageHeader + " " +
                         getCurrTimeStamp());
    PatchReporter.report(pInfoMsg);
  }

  /**
   * Utility method to get current time stamp
   * @return the current date and time as a string
   */
  private static String getCurrTimeStamp() {
    Date date = new Date(System.currentTimeMillis());
    // Date.toString() gives the local default format, for example "Mon Jan 05 10:15:30 EST 2015",
    // and it is not locale-controlled.
    return date.toString();
  }
}
