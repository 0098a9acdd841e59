/*
 * Reads the manifest in the DAS/META-INF folder under $USER_INSTALL_DIR$ and copies its
 * ATG-Client-Class-Path main attribute into $ATG_CLIENT_PATH_ORIG$. When the file is missing or
 * can't be read, the error is logged and the variable is left untouched.
 */
package atg.road.install.iacustom.action;

import atg.road.install.iacustom.common.InstallReporter;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.jar.Manifest;

public class GetATGClientClassPath extends CustomCodeAction
{
	public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/action/GetATGClientClassPath.java#1 $$Change: 1497274 $";
	
	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}

	public void install(InstallerProxy ip) 
	{
		Manifest mf = null;
		InstallReporter.init(ip, GetATGClientClassPath.class.getName());
		// The whole path is built from the substituted install directory, so $USER_INSTALL_DIR$
		// must already be set when this action runs.
		final String path_to_manifest = ip.substitute("$USER_INSTALL_DIR$")+ File.separator + "DAS" +File.separator + "META-INF" + File.separator + "MANIFEST.MF";
		try
		{
			FileInputStream manifest = new FileInputStream(path_to_manifest);
			// The inner finally closes the stream even when the Manifest constructor throws, and
			// that IOException still reaches the catch below.
			try {
				mf = new Manifest(manifest);
			} finally {
				manifest.close();
			}
		}
		catch (FileNotFoundException e1)
		{
			e1.printStackTrace();
			InstallReporter.logError("Manifest file "+ path_to_manifest +"was not found "+e1.getMessage());
		}
		catch(IOException e1)
		{
			e1.printStackTrace();
			InstallReporter.logError(e1.getMessage());
		}
		// mf stays null after either catch, which skips the update. A manifest without the
		// attribute passes null to setVariable.
		if (mf != null)
		{
			ip.setVariable("$ATG_CLIENT_PATH_ORIG$",mf.getMainAttributes().getValue("ATG-Client-Class-Path"));
		}
	}

	public void uninstall(UninstallerProxy arg0) throws InstallException {
		
	}

}
