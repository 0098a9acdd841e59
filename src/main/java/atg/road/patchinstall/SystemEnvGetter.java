/*
 * A command-line helper that prints one system environment value from a config file: main checks
 * for exactly two arguments, getSystemEnvVariable parses the file with ConfigXMLParser and looks
 * up the key, and the value goes to standard output while any failure goes to standard error with
 * exit status 1.
 */
package atg.road.patchinstall;

import java.io.FileNotFoundException;

/**
*   Description:  Prints the value of a system environment key
*                 read from a config file.
*
**/
public class SystemEnvGetter implements ResourceBundleKeys
{
   public static String CLASS_VERSION =    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/SystemEnvGetter.java#1 $$Change: 1549622 $";
  
  private ConfigXMLParser m_config;  

   public SystemEnvGetter() {
   }

   public static void main(String args[])
   {
    String usage = "Usage: SystemEnvGetter config-file system-env-key" ;
    // Both the config file path and the key are required; any other count prints the usage and
    // exits.
    if (args.length != 2) {
      System.err.println(usage);
      System.exit(1);
    }
    String configFile = args[0];
    String sysEnvKey = args[1];
    String value = "";
    try {
        value = getSystemEnvVariable(configFile, sysEnvKey);
    } catch (Exception e) {
        System.err.println("Error getting key " + sysEnvKey +" from config file " + configFile );
        System.err.println(e.getMessage());
        System.exit(1);
    }
    //This gets sent to sh.
    System.out.println(value);
    
   }
   /**
    * Every failure inside, whether a missing file, a parse error or an absent key, is rewrapped as
    * one RuntimeException whose message embeds the inner message.
    */
   public static String getSystemEnvVariable(String configFile, String sysEnvKey){
     try {
         ConfigXMLParser myConfig = new ConfigXMLParser();
         if (!FileUtils.exists(configFile) ) {
            throw new FileNotFoundException(PatchLocalizing.getString("msgConfigFileNotFound", configFile));
         }
         myConfig.xmlReader(configFile);
        
         String sysEnvValue = myConfig.getConfig().getSysEnv(sysEnvKey);
         if ( sysEnvValue == null ) {
           throw new RuntimeException(PatchLocalizing.getString("msgConfigFileNotFound", sysEnvKey));
         }
         return sysEnvValue;
     } catch(Exception e) {
         throw new RuntimeException(PatchLocalizing.getString("msgErrorParsingConfigFile", configFile, e.getMessage()));
     }
   }
}
