package atg.road.patchinstall;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.MissingResourceException;

public class PostInstall
implements ResourceBundleKeys
{
  public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PostInstall.java#1 $$Change: 1549622 $";

  // attributes

  public                                              RuleList mRuleList;
  public static                                       String   mSetupRules;
  public static                                       String   mLogFile;
  public static                                       String   mProductConfig;
  public static                                       String   mDynamoConfig;
  /**
   * Prefix for every path read from the properties file; stays "" unless invoke(String, boolean)
   * set it, so paths from main() resolve against the working directory.
   */
  public static                                       String   mPithPropertiesDir = "";
  public static final String NO_DEPLOY = "noJ2EEdeploy";
  /**
   * Read elsewhere; set by main(), both invoke() overloads, and left true by default.
   */
  public static boolean mDeployJ2EEApps = true;

  // operations

  public                                              PostInstall()
  {
  }

  /**
   * All three paths must exist before parsing, or a RuntimeException names the first missing one.
   */
  public                        void                  initialize()
  {
    // Verify the setup rules file

    if(!FileUtils.exists(mSetupRules))
    {
      throw new RuntimeException(PatchLocalizing.getString("msgCantOpen", mSetupRules));
    }

    if(!FileUtils.exists(mProductConfig))
    {
      throw new RuntimeException(PatchLocalizing.getString("msgCantOpen", mProductConfig));
    }

    if(!FileUtils.exists(mDynamoConfig))
    {
      throw new RuntimeException(PatchLocalizing.getString("msgCantOpen", mDynamoConfig));
    }

    // Create the parser and parse the setup rules file

    SetupRulesXMLParser myRulesParser = new SetupRulesXMLParser();

    // Catch Illegal argument exceptions and report an error if it occurs

    try {
	// An IllegalArgumentException from parsing is rethrown as a RuntimeException carrying its
	// message.
	myRulesParser.xmlRead( mSetupRules, mProductConfig, mDynamoConfig );
    }
    catch( IllegalArgumentException iae ) {
	throw new RuntimeException(PatchLocalizing.getString("msgError", iae.getMessage()));
    }

    // Run the configuration rules if any products need them
    
    if( myRulesParser.productsNeedConfig() )
    {
      PatchReporter.report(PatchLocalizing.getString("msgRunningConfigurationRules"));
      myRulesParser.runAllRules();
    }
    else
    {
      PatchReporter.report(PatchLocalizing.getString("msgNoConfigurationNecessary"));
    }
  }

  public static                 void                  main(String[] args)
  {
    String USAGE = "Usage: atg.road.patchinstall.PostInstall PITH.properties [" + NO_DEPLOY + "]";

    // One or two arguments only; the optional second must be "noJ2EEdeploy", in any case.
    if ((args.length < 1) || (args.length > 2))
    {
      throw new RuntimeException(USAGE);
    }

    String PROPERTIES_FILE = args[0];

    if (args.length > 1) {
       if (args[1].equalsIgnoreCase(NO_DEPLOY) == false) {
          throw new RuntimeException(USAGE);
       }
       mDeployJ2EEApps = false;
    }

    runInvoke(PROPERTIES_FILE);
  }

  /**
   * Sets the paths directly with no properties file and no directory prefix, then runs like
   * runInvoke().
   */
  public static void invoke(String setupRules, String dynamoConfig, String productConfig, String logFile, boolean runJ2EEDeploy)
  {
      if (setupRules == null ||
          dynamoConfig == null ||
          logFile == null ||
          productConfig == null)
        throw new RuntimeException("setupRules, dynamoConfig, productConfig and logFile paremeters must have values.");

      mSetupRules = setupRules;
      mProductConfig = productConfig;
      mDynamoConfig = dynamoConfig;
      mLogFile    = logFile;
      mDeployJ2EEApps = runJ2EEDeploy;

      PatchReporter.init(mLogFile);
      PostInstall postInstall = new PostInstall();
      postInstall.initialize();
  }

  /*
   * This API should be used from Java instead of method main(String[] args)
   * 
   * @param pithProperties should be a properites file path. 
   * Specified path should be absolute. 
   * Valid key-value records in this file are 
   * setupRules=<path of setup_rules.xml> 
   * dynamoConfig=<path of config.xml> 
   * productConfig=<path of a product version file> 
   * logFile=<path of output log file>
   * @param runJ2EEDeploy will start J2EE deployment if set to true.
   * @throws IllegalArgumentException if path of pithProperties is not absolute.
   * @throws RuntimeException on any other errors
   */
  public static void invoke(String pithProperties, boolean runJ2EEDeploy) throws IllegalArgumentException {

    File pithPropFile = new File(pithProperties);

    mDeployJ2EEApps = runJ2EEDeploy;

    // Must be absolute so getParent() below yields the directory that relative entries in the file
    // are resolved against.
    if (!pithPropFile.isAbsolute())
      throw new IllegalArgumentException("PITH: " + PatchLocalizing.getString("msgSpecifyAbsPath"));

    // For "/opt/pith/PITH.properties" this gives "/opt/pith/" plus the separator, e.g.
    // "/opt/pith/setup_rules.xml" for setupRules=setup_rules.xml.
    mPithPropertiesDir = pithPropFile.getParent() + File.separator;

    runInvoke(pithProperties);
  }

  public static void runInvoke(final String pithProperties)
  {

    PatchInstallProperties pithProp = new PatchInstallProperties();

    try
    {
        pithProp.load(pithProperties);
        mSetupRules      = mPithPropertiesDir + pithProp.getProperty("setupRules");
        mDynamoConfig    = mPithPropertiesDir + pithProp.getProperty("dynamoConfig");

	mProductConfig  = mPithPropertiesDir + pithProp.getProperty("productConfig");
	// if there are 2 potential products config files being passed
	// eg. productConfig=product_version.xml,product_version.WIN.xml
        // check which one exists, and use that one
        if (mProductConfig.contains(",")) {
            // Splits the raw value, not the prefixed one, so each candidate gets the directory
            // prefix on its own.
            String[] paths = pithProp.getProperty("productConfig").split(",");
	    for (int i = 0; i < paths.length; i++)
	    {
		paths[i] = mPithPropertiesDir + paths[i];
	    }
	    mProductConfig = "";
	    // First existing candidate wins; list order in the property sets priority.
	    for(String path : paths)
	    {
		if (new File(path).exists())
		{
		    mProductConfig = path;
		    break;
		}
	    }
	    
	    if (mProductConfig.equals(""))
	    {
		System.out.println("PITH Error: no product config file found at: ");
		for(String path : paths)
		{
			System.out.println(path);
		}
		System.out.println("PITH FAILED");
		// Thrown like every other failure here, so a Java caller's process goes on.
		throw new RuntimeException(PatchLocalizing.getString("msgNotFoundOrCannotBeRead",
		                                                     pithProp.getProperty("productConfig")));
	    }
        }

        mLogFile         = mPithPropertiesDir + pithProp.getProperty("logFile");
    }
    catch(FileNotFoundException fnf)
    {
      throw new RuntimeException(PatchLocalizing.getString("msgNotFoundOrCannotBeRead", pithProperties));
    }
    catch(IOException ioe)
    {
      throw new RuntimeException(PatchLocalizing.getString("msgErrorAccessingFile", "", pithProperties));
    }
    catch(MissingResourceException mre)
    {
      // A missing key is reported by the key name carried on the exception.
      throw new RuntimeException(PatchLocalizing.getString("msgErrorMissingProperty", "", mre.getKey()));
    }


    // The reporter must be initialised before anything below reports, or instance() throws.
    PatchReporter.init(mLogFile);

    PatchReporter.report("setup_rules.xml=" + mPithPropertiesDir + pithProp.getProperty("setupRules"));
    PatchReporter.report("config.xml=" + mPithPropertiesDir + pithProp.getProperty("dynamoConfig"));
    // Logs the raw productConfig value, so with a comma list this shows every candidate, not the
    // one chosen.
    PatchReporter.report("config.xml=" + mPithPropertiesDir + pithProp.getProperty("productConfig"));

    PostInstall postInstall = new PostInstall();
    postInstall.initialize();
  }

} // PostInstall
