/*
 * A command-line tool that writes a config.xml from a properties file of level=tag=value lines,
 * optionally merged onto an existing config.xml. main takes the properties file, the output path
 * and an optional input path, and passes them to buildConfigXMLFile. That method starts from an
 * empty Config or from one parsed from the input. It adds each systemEnv line as an environment
 * value and each install line as a product marked not configured, then writes the result. Failures
 * are rethrown as RuntimeException with a localized message, and main prints them and exits with
 * status 1.
 */
package atg.road.patchinstall;

/**
 * Builds a config.xml file from a properties file and an optional
 * existing config.xml file.
 */

public class ConfigWriter implements ConfigXMLConstants, ResourceBundleKeys {

  //-------------------------------------
  /**
   * This string represents the class version and is set to the value of the
   * revision control archive string.
   */
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/ConfigWriter.java#1 $$Change: 1549622 $";

  //-------------------------------------
  private static boolean isWarning = false;
  
  public static void main(String[] args) {

    String propFile = "";
    String xmlFileOut = "";
    String xmlFileIn = "";



    // The first two arguments are required; with fewer, the usage text is printed and the program
    // exits with status 1.
    try{
        propFile = args[0];
        xmlFileOut = args[1];
      } catch (ArrayIndexOutOfBoundsException e) {
        usage();
        System.exit(1);
      }
      // The third argument is optional; when it is absent, the empty string makes
      // buildConfigXMLFile start from an empty Config.
      try {
        xmlFileIn = args[2];
      } catch (ArrayIndexOutOfBoundsException e) {
        xmlFileIn = "";
      }

      // The reporter is set up in the working directory before the build, because
      // ConfigPropertiesFile reports lines without values through it.
      PatchReporter.init(System.getProperty("user.dir"));
      try {
        buildConfigXMLFile(propFile, xmlFileOut, xmlFileIn);
      } catch (Exception e) {
        System.err.println(PatchLocalizing.getString("msgErrorCreatingConfigxmlFile", "config.xml", xmlFileOut, e.getMessage()));
        System.exit(1);
      }
  }

  //-------------------------------------
  /**
   * This method returns whether the file contain missing values or not.
   */
   public static boolean getIsWarning(){
     return isWarning;
   }

  //-------------------------------------

  public static void buildConfigXMLFile(String propFileName,
    String xmlFileNameOut, String xmlFileNameIn) {

    // Every product added from the properties file is recorded as not configured.
    Boolean configureValue = new Boolean(false);
    String level = "";
    String tag = "";
    String value = "";
    Config configXMLFile = null;
    if (xmlFileNameIn.equals("")) {
      configXMLFile = new Config();
    } else {
      ConfigXMLParser xmlParser = new ConfigXMLParser();
      try {
        // Both sections are read, so the installed products and the systemEnv of the input are kept.
        xmlParser.xmlReader(xmlFileNameIn);
      }catch (ConfigXMLParserNoProductInstalledException e) {
        // An input without products keeps only its systemEnv, which is read first.
      } catch (Exception e) {
        throw new RuntimeException(PatchLocalizing.getString("msgErrorParsingConfigxmlFile", "config.xml", xmlFileNameIn, e.getMessage()));
      }

      try {
        configXMLFile = xmlParser.getConfig();
        configXMLFile.createDOM("install");
        configXMLFile.addChildElements();
      } catch (Exception e) {
        throw new RuntimeException(PatchLocalizing.getString("msgErrorParsingConfigxmlFile", "config.xml", xmlFileNameIn, e.getMessage()));
      }
    }

    try {
      ConfigPropertiesFile configPropFile = new ConfigPropertiesFile(propFileName);
      // The flag records whether any line lacked a value; such lines were skipped, and the build
      // goes on.
      isWarning = configPropFile.getIsWarning();
      while (configPropFile.getNext()) {
        level = configPropFile.getLevel();
        tag = configPropFile.getTag();
        value = configPropFile.getValue();
        if (level.equals("systemEnv")) {
          configXMLFile.addSystemEnvs(tag,value);
        } else if (level.equals("install")) {
            configXMLFile.addInstalledProducts(tag,value);
            configXMLFile.addConfiguredProducts((tag + value),configureValue);
        } else {
          System.err.println(PatchLocalizing.getString("msgUnknownLevelTag", level));
        }
      }
    } catch (Exception e) {
      throw new RuntimeException(PatchLocalizing.getString("msgErrorReadingConfigxmlFile", "config.xml", propFileName, e.getMessage()));
   }

   try {
    configXMLFile.update(xmlFileNameOut);
   } catch (Exception e){
    throw new RuntimeException(PatchLocalizing.getString("msgErrorUpdatingConfigxmlFile", "config.xml", xmlFileNameOut, e.getMessage()));
    }

  }

  public static void usage() {
    System.err.println(PatchLocalizing.getString("msgUsageConfigWriterFile", "ConfigWriter", "output-config.xml [input-config.xml]"));
  }
}
