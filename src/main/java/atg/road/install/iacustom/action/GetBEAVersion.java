/*
 * Detects the WebLogic version from a registry.xml under $ATG_BEA_HOME$ and records it in
 * installer variables. install checks which of two registry locations exists and hands
 * registryParser the element name that layout uses: component for the top-level file, distribution
 * for the inventory one. registryParser parses that file, scans those elements for known WebLogic
 * product names, rebuilds a version from each match's version attribute and checks it against the
 * comma-separated $WL_SUPPORTED_VERSION$ list. Parse and read errors are printed and not rethrown.
 */
package atg.road.install.iacustom.action;

import atg.road.install.iacustom.common.InstallUtils;
import atg.road.install.iacustom.common.PlatformInstallConstants;
import atg.road.patchinstall.FileUtils;

import org.apache.xerces.parsers.DOMParser;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GetBEAVersion extends CustomCodeAction implements PlatformInstallConstants
                                                              
{
  public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/action/GetBEAVersion.java#1 $$Change: 1497274 $";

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
      boolean isRelRegistryXML=false;
      boolean isDevRegistryXML=false;
      // substitute receives the whole path, so the variable is resolved with the file name already
      // appended.
      String relRegistryXML=ip.substitute("$ATG_BEA_HOME$"+File.separator+"registry.xml");  
      isRelRegistryXML=FileUtils.exists(relRegistryXML); 
      String devRegistryXML=ip.substitute("$ATG_BEA_HOME$"+File.separator+"inventory"+File.separator+"registry.xml");  
      isDevRegistryXML=FileUtils.exists(devRegistryXML);
        
      // A file is parsed only when exactly one of the two locations exists. With both or neither
      // present, no variable is set here.
      try {
          if (isRelRegistryXML && !isDevRegistryXML){
           
           registryParser(ip, "component");
          
          }
          if(!isRelRegistryXML && isDevRegistryXML){
              
              registryParser(ip, "distribution");
          }
      }
      catch(SAXException e)
      {
          e.printStackTrace();
      }
      catch(IOException e)
      {
          System.out.println("Problem with parsing registry.xml ");
          e.toString();
      }
     
  }
  
  public void registryParser(InstallerProxy ip, String tagName) throws SAXException, IOException
  {
      // Uses the served Xerces parser, with external entities and DTD loading disabled
      // before parsing.
      DOMParser parser = new DOMParser();
      // Do not resolve external entities or DTDs
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      
      // tagName chooses both the file parsed and the element searched for, so it must be component
      // or distribution for anything to be parsed.
      if (tagName.equals("component")){
          
         parser.parse(ip.substitute("$ATG_BEA_HOME$")+File.separator+"registry.xml");}
      if (tagName.equals("distribution")){
         parser.parse(ip.substitute("$ATG_BEA_HOME$")+File.separator+"inventory"+File.separator+"registry.xml");
      }
      String allSupportedWLVersions = ip.substitute("$WL_SUPPORTED_VERSION$");
      // For example, 10.3,12.1 splits into 10.3 and 12.1. The pieces are passed on without
      // trimming.
      String supportedWLVersions[] = allSupportedWLVersions.split(",");
      
      Document doc = parser.getDocument();
      
      NodeList listOftags = doc.getElementsByTagName(tagName);

      for(int i = 0; i < listOftags.getLength() ; i++){
      
          Node productNode = listOftags.item(i);
          Element productElement = (Element)productNode;
          
          String installedWebLogic =productElement.getAttribute("name");
        
          if(installedWebLogic.contentEquals("WebLogic Server")||
             installedWebLogic.contentEquals("WebLogicServer_Quick")||
             installedWebLogic.contentEquals("WebLogic Server for FMW")||
             installedWebLogic.contentEquals("WebLogic_Server")||
             installedWebLogic.contentEquals("Oracle Enterprise Pack for Eclipse")){
          
          String installedWeblogicVerFull =productElement.getAttribute("version"); 
          String installedWebLogicLevel = installedWeblogicVerFull.substring(0, 4);
          int installedWebLogicSPLevel = Integer.parseInt(installedWeblogicVerFull.substring(5, 6));
          int installedWebLogicPatchLevel = Integer.parseInt(installedWeblogicVerFull.substring(7, 8));
         
          String installedWeblogicVersion = installedWebLogicLevel+"."+installedWebLogicSPLevel+"."+installedWebLogicPatchLevel;
          ip.setVariable("$INSTALLED_BEA_VERSION$", installedWeblogicVersion);
         
          // When the check returns true, the first supported match wins and the method returns.
          // Otherwise $ATG_BEA_VERSION$ becomes undefined and the loop goes on, so a later match
          // can still overwrite both variables.
          if( InstallUtils.parseWebLogicVersion ( supportedWLVersions,installedWebLogicLevel,installedWebLogicSPLevel ) )
          {
              ip.setVariable("$ATG_BEA_VERSION$", installedWeblogicVersion );
              return;
          }
              else ip.setVariable("$ATG_BEA_VERSION$", "undefined");  
          }
      } 
}
  
  
  public void uninstall(UninstallerProxy arg0) throws InstallException
  {
     
  }

}
