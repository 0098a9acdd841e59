/*
 * Prints one system environment value from the product config file. main accepts only the pair
 * --element name, matching the flag while ignoring case. getElement then runs loadProperties,
 * which reads the productConfig path from config/InstallPatch.properties, and then parseConfigXML,
 * which resolves that path under the install root, sets its encoding to UTF-8, parses it and keeps
 * the result. Any failure while loading or parsing prints a localized message to standard output
 * and exits with status 1.
 */
package atg.road.patchinstall;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.MissingResourceException;

/**
 *   Description: Prints the value of a system environment element from
 *                the product config file named in the InstallPatch properties.
 *                All cmd line argument parsing is done here also.
 *
 */

public class SystemEnvPrinter
  implements PatchConstants, XMLConstants,
             ResourceBundleKeys
{
   public static String CLASS_VERSION =    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/SystemEnvPrinter.java#1 $$Change: 1549622 $";

  /** The cmd line argument that precedes the element name.
   */
  private static final String ELEMENT_PARAM = "--element";
  /**
   * The properties file name.
   */
  private static final String PROPERTIES_FILE = "config/InstallPatch.properties";
  private String mElementName = null;
  private String mProductConfigFile = null;
  /**
   * Holds the config parsed from the product config file; only parseConfigXML sets it.
   */
  private Config mDynamoConfigInfo = null;

  public SystemEnvPrinter() {
  }

  /**
   * loadProperties must run first, since parseConfigXML builds its path from the
   * mProductConfigFile that loadProperties sets.
   */
  protected String getElement(String pElementName) {
    loadProperties();
    parseConfigXML();
    return mDynamoConfigInfo.getSysEnv(pElementName);
  }

  private void loadProperties(){
    PatchInstallProperties prop = new PatchInstallProperties();
    try{
      prop.load(PROPERTIES_FILE);
      mProductConfigFile = prop.getProperty("productConfig");
    } catch(FileNotFoundException fnfe){
      System.out.println(PatchLocalizing.getString("msgErrorAccessingFile", "",
                         fnfe.getMessage()));
      System.exit(1);
    } catch(IOException ioe){
      System.out.println(PatchLocalizing.getString("msgErrorReadingFile", "",
                         ioe.getMessage()));
      System.exit(1);
    }catch(MissingResourceException mre)
       {
         System.out.println( PatchLocalizing.getString( "msgErrorMissingProperty",
                                                        PROPERTIES_FILE,
                                                        mre.getKey() ));
         System.exit(1);
       }

  }

  private void parseConfigXML(){
    try {
      PatchEnvironment patchEnv = new PatchEnvironment();
      String configFile =  patchEnv.getInstallRootDir() +
                           File.separator + mProductConfigFile;

      // Set the encoding to UTF-8 on the product config file
      // so we can run the java ConfigXMLParser on it.
      XMLEncodingUTF8Setter x = new XMLEncodingUTF8Setter();
      x.setEncoding(configFile);

      // Parse the product config file.
      ConfigXMLParser config = new ConfigXMLParser();
      config.xmlReader(configFile);
      mDynamoConfigInfo = config.getConfig();
      // A configured dynamoRoot is handed to PatchEnvironment; without one, the setter is not
      // called.
      if (mDynamoConfigInfo.getSysEnv("dynamoRoot") != null) {
          patchEnv.setDynamoRootDir(mDynamoConfigInfo.getSysEnv("dynamoRoot"));
      }
    } catch (Exception e) {
      System.out.println(PatchLocalizing.getString("msgError", e.getMessage()));
      System.exit(1);
    }
  }

   public static void main(String args[])
   {
     SystemEnvPrinter sysEnvPrinter = new SystemEnvPrinter();
     String usage = "Usage: SystemEnvPrinter --element (element name)";
     if(args.length < 1 || args.length > 2)
     {
        System.err.println(usage);
        System.exit(1);
     } else if(args.length == 2) {
         if(args[0].equalsIgnoreCase(ELEMENT_PARAM))
         {
           // print adds no newline, and a key absent from the config prints the text null.
           System.out.print(sysEnvPrinter.getElement(args[1]));
         }
         else
         {
           System.err.println(usage);
           System.exit(1);
         }
     } else {
         System.err.println(usage);
         System.exit(1);
     }


  }
}
