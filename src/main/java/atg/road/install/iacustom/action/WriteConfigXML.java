package atg.road.install.iacustom.action;

import atg.road.install.iacustom.common.InstallReporter;
import atg.road.patchinstall.ConfigWriter;
import atg.road.patchinstall.ConfigXMLConstants;

import com.zerog.ia.api.pub.FatalInstallException;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Custom code action to write the ATG properties into a xml file
 * specified in ATG_CONFIG_XML_FILE
 *
 * This action assume that the ATG properties is found
 * in the file specified in the iavar ATG_CONFIG_XML_PROPERTIES_FILE
 *
 */

public class WriteConfigXML extends ATGAction implements ConfigXMLConstants {

  public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/action/WriteConfigXML.java#1 $$Change: 1497274 $";


  private static final String IA_RESOURCE="_ia.DASACTION";

  private static final String INSTALL_MSG = "_ia.DASACTION.statusWritingConfigXML";

  public static final boolean DEBUG=true;


  public WriteConfigXML() {

  }

  @Override
  public void install(InstallerProxy ip) throws InstallException {

    // init the reporter
    InstallReporter.init(ip, WriteConfigXML.class.getName());

    // configXMLFile is where the output is saved
    String configPropertiesFile = ip.substitute("$ATG_CONFIG_XML_PROPERTIES_FILE$");
    String configXMLFile = ip.substitute("$ATG_CONFIG_XML_FILE$");

    InstallReporter.logInfo( "config xml file = " +  configXMLFile +
                             "\nconfig xml properties file = " + configPropertiesFile);

    // call buildConfigXMLFile to convert the ATG property to xml.
    // Any exception is logged and rethrown as a fatal install error,
    // so that it can be translated into a dialog showing error.

    try {
      // The XML file is passed as both the second and third argument, so the output replaces the
      // file it names.
      ConfigWriter.buildConfigXMLFile(configPropertiesFile, configXMLFile, configXMLFile);
      // A warning does not stop the install; it only sets ATG_IS_WARNING to TRUE for later steps
      // to read.
      if (ConfigWriter.getIsWarning())
         ip.setVariable("$ATG_IS_WARNING$", "TRUE");
    }catch (Exception e) {
      String errMsg = "error writing " + configXMLFile + "\n" + e.getMessage();
      InstallReporter.logError(errMsg);
      throw new FatalInstallException(errMsg);
    }

  }

  @Override
  public void uninstall(UninstallerProxy up) throws InstallException {

  }

  @Override
  public String getUninstallStatusMessage() {
    return "";
  }

  @Override
  public String getInstallStatusMessage() {
    // The status text comes from the localized resource key rather than a literal, unlike the
    // empty uninstall message.
    return getLocalizedIAString(INSTALL_MSG);
  }

}
