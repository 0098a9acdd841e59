/*
 * Looks up one value through SystemEnvGetter, using the config file and key named by
 * $ATG_CONFIG_XML_FILE$ and $ATG_SYS_ENV_KEY$. It stores the result in $ATG_SYS_ENV_VALUE$ and
 * prints each step to the console.
 */
package atg.road.install.iacustom.action;

import atg.road.patchinstall.SystemEnvGetter;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * This action retrieves a passed in system environment value.
 */
public class GetSystemEnvValue extends CustomCodeAction
{
    public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/action/GetSystemEnvValue.java#1 $$Change: 1497274 $";

    private static final boolean DEBUG = true;

    /**
     * Take a passed in config file variable and environment key
     * and update the $ATG_SYS_ENV_VALUE$ variable with the matched value.
     * Failures are reported as a nonfatal install error.
     */
    public void install(InstallerProxy ip) throws InstallException  {

        // Both variables are read before the lookup and are passed on without any check for being
        // empty.
        String configFile = ip.substitute("$ATG_CONFIG_XML_FILE$");
        String sysEnvKey  = ip.substitute("$ATG_SYS_ENV_KEY$");

        String value = "";

        System.out.println("GetSystemEnvValue: getting key " + sysEnvKey + " from " + configFile);

        try {
            System.out.println("-----GetSystemEnvValue: getting " + sysEnvKey);
            // setVariable runs only after a successful lookup, so on failure $ATG_SYS_ENV_VALUE$
            // keeps whatever it held before.
            value = SystemEnvGetter.getSystemEnvVariable(configFile, sysEnvKey);
            System.out.println("-----GetSystemEnvValue: value is " + value);
            ip.setVariable("$ATG_SYS_ENV_VALUE$", value);
            System.out.println("GetSystemEnvValue: key: " + sysEnvKey + " = " + value);
        } catch(Exception e) {
            System.err.println("Error: GetSystemEnvValue: " + e.getMessage());
            // Any exception, checked or runtime, is turned into a NonfatalInstallException that
            // carries its message.
            throw new NonfatalInstallException("Error: GetSystemEnvValue " + e.getMessage());
        }
    }

    public void uninstall(UninstallerProxy arg0) throws InstallException {
    }

    /**
     * Both status methods return null rather than message text.
     */
    public String getInstallStatusMessage() {
        return null;
    }

    public String getUninstallStatusMessage() {
        return null;
    }
}
