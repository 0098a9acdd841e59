package atg.road.install.iacustom.action;

import atg.road.patchinstall.ConfigXMLParser;
import atg.road.patchinstall.FileUtils;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.FatalInstallException;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.Iterator;
import java.util.Map;

/*
 * Custom Code action to set the ATG system environmental variables
 * one of more Environmental variables may be set.
 *
 * ATG_CONFIG_XML_FILE is a IA variable that indicates the full path and file name of the config.xml file
 *
 * ATG_SYSTEM_ENV_PREFIX - the value of this variable is prefixed to any environmental variables
                           that is being set. For example, if the variable name in the
                           config xml is set to AA, the environmental variable
                           name will be the prefix value followed by AA.
                           If this IA var is not set or empty, "SYS_ENV_" is used as the default prefix.
 */


public class SystemEnv extends CustomCodeAction {

  public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/action/SystemEnv.java#1 $$Change: 1497274 $";

  public static final String DEFAULT_SYSTEM_ENV_PREFIX = "SYS_ENV_";
  public static final String IA_VAR_SYSTEM_ENV_PREFIX = "$ATG_SYSTEM_ENV_PREFIX$";
  public static final String IA_VAR_CONFIG_XML_FILE   = "$ATG_CONFIG_XML_FILE$";

  public void install(InstallerProxy ip) throws InstallException
  {
    // substitute() resolves the $...$ reference to the variable's current value, so an unset
    // variable comes back as an empty string rather than the raw reference.
    String configFile = ip.substitute(IA_VAR_CONFIG_XML_FILE);
    // An empty config path stops this action with a nonfatal error, which is checked before the
    // prefix so no variables are set.
    if (configFile.equals(""))
       throw new NonfatalInstallException(IA_VAR_CONFIG_XML_FILE + "isn't specified.");

    String prefix = ip.substitute(IA_VAR_SYSTEM_ENV_PREFIX);
    // An empty prefix falls back to "SYS_ENV_", so a config entry AA becomes SYS_ENV_AA.
    if (prefix.equals(""))
       prefix = DEFAULT_SYSTEM_ENV_PREFIX;

    // A named but absent config file is fatal, unlike an empty name, which is only nonfatal.
    if (!FileUtils.exists(configFile))
       throw new FatalInstallException("Error: config file " + configFile + " not found");

    ConfigXMLParser myConfig = new ConfigXMLParser();
    myConfig.xmlReader(configFile);
    Map envs = myConfig.getConfig().getSystemEnvsMap();
    // A config with no system envs is not an error; the action simply sets nothing.
    if (envs == null || envs.isEmpty())
    {
     return;
    }

    Iterator it = envs.keySet().iterator();
    while (it.hasNext())
    {
      Object key= it.next();
      Object value = envs.get(key);
      System.out.println("DEBUG: " + prefix + key + "=" + value);
      // Each entry becomes an installer variable named prefix plus key, overwriting any existing
      // variable of that name.
      ip.setVariable(prefix + key, value);
    }
  }

  /**
   * Uninstall repeats the install steps exactly, so the same variables exist during uninstall as
   * during install.
   */
  public void uninstall(UninstallerProxy up) throws InstallException
  {
    String configFile = up.substitute(IA_VAR_CONFIG_XML_FILE);
    if (configFile.equals(""))
       throw new NonfatalInstallException(IA_VAR_CONFIG_XML_FILE + "isn't specified.");

    String prefix = up.substitute(IA_VAR_SYSTEM_ENV_PREFIX);
    if (prefix.equals(""))
       prefix = DEFAULT_SYSTEM_ENV_PREFIX;

    if (!FileUtils.exists(configFile))
       throw new FatalInstallException("Error: config file " + configFile + " not found");

    ConfigXMLParser myConfig = new ConfigXMLParser();
    myConfig.xmlReader(configFile);
    Map envs = myConfig.getConfig().getSystemEnvsMap();
    if (envs == null || envs.isEmpty())
    {
     return;
    }

    Iterator it = envs.keySet().iterator();
    while (it.hasNext())
    {
      Object key= it.next();
      Object value = envs.get(key);
      System.out.println("DEBUG: " + prefix + key + "=" + value);
      // The uninstall proxy gets the same prefixed names and values as install did.
      up.setVariable(prefix + key, value);
    }

  }

  public String getInstallStatusMessage() {
    return "";
  }

  public String getUninstallStatusMessage() {
    return "";
  }

}
