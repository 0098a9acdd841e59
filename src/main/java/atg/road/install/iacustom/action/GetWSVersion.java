/*
 * Reads the WebSphere product file properties/version/WAS.product under $ATG_WS_HOME$. It takes
 * the text of the first version element inside the first product element and stores it as the
 * detected version. That text, split into its dotted parts, is checked against WAS_VERSION.
 * $ATG_WS_VERSION$ gets the version when the check returns true and undefined otherwise.
 */
package atg.road.install.iacustom.action;

import atg.road.install.iacustom.common.InstallReporter;
import atg.road.install.iacustom.common.InstallUtils;
import atg.road.install.iacustom.common.PlatformInstallConstants;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GetWSVersion extends CustomCodeAction implements
                                              PlatformInstallConstants
{

  public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/action/GetWSVersion.java#1 $$Change: 1497274 $";
  
  public String getInstallStatusMessage()
  {
    return null;
  }

  public String getUninstallStatusMessage()
  {
    return null;
  }

  public void install(InstallerProxy ip) throws InstallException
  {    
    InstallReporter.init(ip, GetWSVersion.class.getName());
    
    String path = ip.substitute("$ATG_WS_HOME$")+ File.separator + "properties"+File.separator + "version"+File.separator+"WAS.product";
    File file = new File(path);
    // The features are set on the factory before newDocumentBuilder is called, because a builder
    // takes the factory's settings when it is created.
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    DocumentBuilder db = null;
    try
    {
      // Do not resolve external entities or DTDs
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      db = dbf.newDocumentBuilder();
    }
    catch (ParserConfigurationException e1)
    {
      e1.printStackTrace();
    }
    Document doc = null;
    // A version file that is missing or can't be parsed fails the action with its cause.
    try
    {
      doc = db.parse(file);
    }
    catch (SAXException e)
    {
     e.printStackTrace();
     throw new NonfatalInstallException("GetWSVersion: unable to read " + path + ": " + e.getMessage());
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw new NonfatalInstallException("GetWSVersion: unable to read " + path + ": " + e.getMessage());
    }
    // Only the first product element and its first version element are used. The document must
    // contain both, and the version element's first child must be its text.
    NodeList mainList = doc.getElementsByTagName("product");
    Node myNode = mainList.item(0);
    NodeList myNodeList = ((Element)myNode).getElementsByTagName("version");
    Element versionElement = (Element)myNodeList.item(0);
    NodeList versionList = versionElement.getChildNodes();
    ip.setVariable("$ATG_DETECTED_WS_VERSION$", versionList.item(0).getNodeValue().trim());
    String []digs = versionList.item(0).getNodeValue().trim().split("\\.");
    if( InstallUtils.parseAppServerVersion ( digs,WAS_VERSION ) )
    { 
      ip.setVariable("$ATG_WS_VERSION$", versionList.item(0).getNodeValue().trim() );   
    }
    else ip.setVariable("$ATG_WS_VERSION$", "undefined");  
  }
    
  
  public void uninstall(UninstallerProxy arg0) throws InstallException
  {

  }

}
