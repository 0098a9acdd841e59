/*
 * Detects the JBoss EAP version from the product manifest under $ATG_JBOSS_HOME$ and stores it in
 * installer variables. install looks for the manifest at an older modules path and at a newer
 * modules/system/layers/base path, and calls jBossVersionParser only when exactly one of them
 * exists. The parser reads JBoss-Product-Release-Version and records its first five characters as
 * the detected version. It then sets $ATG_JBOSS_VERSION$ to that value or to undefined, depending
 * on the supported-version check. IOExceptions are logged and not rethrown.
 */
package atg.road.install.iacustom.action;

import atg.road.install.iacustom.common.InstallReporter;
import atg.road.install.iacustom.common.InstallUtils;
import atg.road.install.iacustom.common.PlatformInstallConstants;
import atg.road.patchinstall.FileUtils;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class GetJBossVersion extends CustomCodeAction implements PlatformInstallConstants
                             
{
  public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/action/GetJBossVersion.java#1 $$Change: 1497274 $";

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
      boolean isOldIndentificationJBossFile=false;
      boolean isNewIndentificationJBossFile=false;
     
      String oldIndentificationJBossFile=ip.substitute("$ATG_JBOSS_HOME$"+File.separator+"modules"+File.separator+"org"+File.separator+"jboss"+File.separator+"as"+File.separator+"product"+File.separator+"eap"+File.separator+"dir"+File.separator+"META-INF"+File.separator+"MANIFEST.MF");  
      isOldIndentificationJBossFile=FileUtils.exists(oldIndentificationJBossFile); 
      
      String newIndentificationJBossFile=ip.substitute("$ATG_JBOSS_HOME$"+File.separator+"modules"+File.separator+"system"+File.separator+"layers"+File.separator+"base"+File.separator+"org"+File.separator+"jboss"+File.separator+"as"+File.separator+"product"+File.separator+"eap"+File.separator+"dir"+File.separator+"META-INF"+File.separator+"MANIFEST.MF");  
      isNewIndentificationJBossFile=FileUtils.exists(newIndentificationJBossFile);
       
      // With both manifests present, or neither, nothing is parsed and no variable is set.
      try{
          if (isOldIndentificationJBossFile && !isNewIndentificationJBossFile)
          { 
              jBossVersionParser(ip, oldIndentificationJBossFile);
          }
          if(!isOldIndentificationJBossFile && isNewIndentificationJBossFile){
              jBossVersionParser(ip, newIndentificationJBossFile);
              }
          }
      catch(IOException e)
      {
          e.printStackTrace();
          InstallReporter.logError(e.getMessage());
      }
  }
  
  public void jBossVersionParser (InstallerProxy ip, String identificationJBossFile) throws IOException {
   
      File manifestFile = null;
      InputStream inputStream = null;
      // The reporter is set up here, before the file is opened, so install's catch can log any
      // IOException raised below.
      InstallReporter.init(ip, GetJBossVersion.class.getName());
      manifestFile=new File(identificationJBossFile);
      InputStream fileInputStream = new FileInputStream(manifestFile);
      inputStream=fileInputStream; 
      Manifest mf;
      // finally closes the stream even if the manifest can't be read, and the IOException then
      // reaches install.
      try {
        mf = new Manifest(inputStream);
      } finally {
        inputStream.close();
      }
      Attributes attribute=mf.getMainAttributes();
      // Only the first five characters are kept, so 6.4.0.GA becomes 6.4.0. The attribute must be
      // present and at least five characters long for substring to succeed.
      ip.setVariable("$ATG_DETECTED_JBOSS_VERSION$", attribute.getValue("JBoss-Product-Release-Version").substring(0, 5));
        
      // The same five characters are split on literal dots, so 6.4.0 gives 6, 4 and 0, which are
      // checked against JBOSS_VERSION.
      String []digs =attribute.getValue("JBoss-Product-Release-Version").substring(0, 5).split("\\.");
      if( InstallUtils.parseAppServerVersion ( digs,JBOSS_VERSION ) )
      {  
          ip.setVariable("$ATG_JBOSS_VERSION$", attribute.getValue("JBoss-Product-Release-Version").substring(0, 5) ); 
      }
      else ip.setVariable("$ATG_JBOSS_VERSION$", "undefined"); 
      
  }
  
  public void uninstall(UninstallerProxy arg0) throws InstallException
  {
  }

}
