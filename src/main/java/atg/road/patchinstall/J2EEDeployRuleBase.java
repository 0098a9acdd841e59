package atg.road.patchinstall;

import org.apache.commons.io.output.TeeOutputStream;
import atg.install.InstallPortals;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.StringTokenizer;

import org.w3c.dom.Element;

/** PostInstall rule to deploy J2EE (WAR/EAR) files on Weblogic (by invoking
 *  the InstallPortals class) or on WebSphere (by running the ws5Install script).
 */

public class
J2EEDeployRuleBase
  extends Rule
  implements RuleNameConstants,ConfigXMLConstants,SetupRulesXMLConstants, ResourceBundleKeys
{
  //=====================================
  //  CLASS VARIABLES
  //=====================================
  /** Used thru-out Install Patch package for debugging/tracing purposes.
   *  Value of this variable is updated with every submitted change.
   */
  public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/J2EEDeployRuleBase.java#1 $$Change: 1549622 $";


  //=====================================
  //  DATA MEMBERS
  //=====================================
  protected String mAppServer;
  protected String mDynamoRoot;
  protected String mJ2EEDeployArgs;
  protected String[] mWeblogicDeployArgs;
  protected String mEscapedWebSphereHome;
  protected String mWebSphereHome;
  protected String mWebSphereServerName;
  protected String mWebSphereNodeName;
  protected String mWASDeployCommand;
  protected String mWASUnDeployCommand;

  //=====================================
  //  CONSTRUCTOR(S)
  //=====================================

  public J2EEDeployRuleBase()
  {
  }

  //=====================================
  //  INSTANCE METHODS
  //=====================================

  //---------------------------------------------------------------------------------------------
  /**
   *  @return The name of the rule("J2EE Deploy" in this case)
   */
  //---------------------------------------------------------------------------------------------
  public String getRuleName()
  {
    return "J2EE Deploy";
  }

  //---------------------------------------------------------------------------------------------
  /**
   *  Generates the deploy arguments for the configured application server.  Called by Rule.execute()
   */
  //---------------------------------------------------------------------------------------------
  protected void parseRuleArgs( Element pRuleElement , Config productConfig , Config dynamoConfig )
    throws RuleFailedException, RuleSkippedException
  {
    //parse arguments for Rule:  appServer and rootDir
    String appServer = dynamoConfig.getSysEnv( "appServer" );
    if( appServer == null )
    {
      throw new RuleFailedException(
        PatchLocalizing.getString("msgJ2EEDeployRuleFailedAppserver", "appServer", "config.xml")
      );
    }

    //the root dir is required for InstallPortals
    mDynamoRoot = dynamoConfig.getSysEnv( "rootDir" );
    if( mDynamoRoot == null )
    {
      throw new RuleFailedException(
        PatchLocalizing.getString("msgJ2EEDeployRuleFailedAppserver", "rootDir", "config.xml")
      );
    }

    // Stored only after both required settings are present, so run() never sees a server name
    // without a root dir.
    mAppServer = appServer;

    // Only "weblogic" and "websphere" (any case) get deploy arguments; any other value skips the
    // rule instead of failing it, so an unsupported server never blocks the install.
    if( appServer.compareToIgnoreCase( "weblogic" ) == 0 )
      ParseWeblogicRuleArgs( pRuleElement , productConfig , dynamoConfig );

    else
    if( appServer.compareToIgnoreCase( "websphere" ) == 0 )
    {
      // The platform check in ParseWebSphereRuleArgs reports an unknown platform as
      // IllegalArgumentException; it is converted here so the caller only ever sees
      // RuleFailedException.
      try
      {
        ParseWebSphereRuleArgs( pRuleElement , productConfig , dynamoConfig );
      }
      catch (IllegalArgumentException iae)
      {
        throw new RuleFailedException(
          PatchLocalizing.getString("msgJ2EEDeployRuleFailed", iae.getMessage())
      );
    }

      
    }
    else
    {
      //for other App Servers, the deploy command must be specified separately
      throw new RuleSkippedException("not required");
    }
  }

  //---------------------------------------------------------------------------------------------
  /**
    *  Generates an argument for the InstallPortals.java.
    *
    *  @param pRuleElement The DOM element
    */
  //---------------------------------------------------------------------------------------------
  private void ParseWeblogicRuleArgs( Element pRuleElement , Config productConfig , Config dynamoConfig )
    throws RuleFailedException, RuleSkippedException
  {
    //our rule arguments
    String weblogicHome;
    int ctr = 0;
    // Fixed capacity of 50: more than 50 space-separated tokens in mJ2EEDeployArgs throws
    // ArrayIndexOutOfBoundsException.
    String[] BigBuffer = new String[50];/*HACK*/

    //the Weblogic domain is required
    weblogicHome = dynamoConfig.getSysEnv( "weblogicDomain" );
    if( weblogicHome == null )
    {
      throw new RuleFailedException(
          PatchLocalizing.getString("msgJ2EEDeployRuleFailedAppserver", "weblogicHome", "config.xml")
      );
    }


    // Remove blank tokens
    StringTokenizer st = new StringTokenizer(mJ2EEDeployArgs, " ", false); 
    // mJ2EEDeployArgs must already be set by the subclass before this runs; the tokenizer throws
    // on null.
    ctr = 0; 
    // break up the args & put them in an array
    while (st.hasMoreTokens()) {
      BigBuffer[ctr] = st.nextToken();           
      ctr++;         
    } 

    // Three fixed leading arguments plus the ctr user tokens, e.g. " -dyn -sqljms" gives ctr 2 and
    // an array of 5.
    mWeblogicDeployArgs = new String[ctr + 3];/*HACK*/

    // The applications directory of the domain must be the first argument passed to
    // InstallPortals.
    mWeblogicDeployArgs[0] = weblogicHome + "/applications";
    mWeblogicDeployArgs[1] = "-verbose";
    mWeblogicDeployArgs[2] = "-backup";


    // Copies only the ctr filled slots so no null entries reach InstallPortals.
    System.arraycopy(BigBuffer, 0, mWeblogicDeployArgs, 3, ctr);
  }

 //---------------------------------------------------------------------------------------------
/**
   *  Generates a command for the Runtime.exec() to access the ws5Install script
   *
   *  @param pRuleElement The DOM element
   */
  //---------------------------------------------------------------------------------------------
  private void ParseWebSphereRuleArgs( Element pRuleElement , Config productConfig , Config dynamoConfig )
    throws RuleFailedException, RuleSkippedException, IllegalArgumentException
  {
    //parse arguments for Rule: 
    
    //  appserver 
    //  [mWebSphereHome] WebSphere's home directory
    // [mWebSphereServerName]  WebSphere Application Server Name
    // [mWebSphereNodeName] WebSphere Application Server Node Name
     
   
    mWebSphereHome = dynamoConfig.getSysEnv( "websphereHome" );
    if( mWebSphereHome == null )
    {
      throw new RuleFailedException(
          PatchLocalizing.getString("msgJ2EEDeployRuleFailedAppserver", "mWebSphereHome", "config.xml")
      );
    }

    mWebSphereServerName = dynamoConfig.getSysEnv( "websphereServerName" );
    if( mWebSphereServerName == null )
    {
      throw new RuleFailedException(
          PatchLocalizing.getString("msgAppserverMustBeSet", " mWebSphereServerName ")
      );
    }
    mWebSphereNodeName = dynamoConfig.getSysEnv( "websphereNodeName" );
    if( mWebSphereNodeName == null )
    {
      throw new RuleFailedException(
          PatchLocalizing.getString("msgAppserverMustBeSet", " mWebSphereNodeName ")
      );
    }

    String platform = dynamoConfig.getSysEnv("platform");
    if( platform == null )
    {
      throw new RuleFailedException(
          PatchLocalizing.getString("msgAppserverMustBeSet", " platform ")
      );
    }
    if( (platform.compareToIgnoreCase("UNIX") == 0)
      ||(platform.compareToIgnoreCase("SunOS") == 0)
      ||(platform.compareToIgnoreCase("HP-UX") == 0)
      ||(platform.compareToIgnoreCase("AIX") == 0)
      ||(platform.compareToIgnoreCase("Linux") == 0) )
    {

      //add args to the uninstall command
      mWASUnDeployCommand = "sh " + mWebSphereHome + "/bin/ws5Install.sh " 
                   + mWebSphereNodeName +  " " 
                   + mWebSphereServerName + " " 
                   + "-uninstall" + " "
                   + "-verbose";

      //add args to install command
      mWASDeployCommand = "sh " + mWebSphereHome + "/bin/ws5Install.sh " 
               + mWebSphereNodeName +  " " 
               + mWebSphereServerName + " " 
               + mJ2EEDeployArgs + " " 
               + "-verbose";
    }
    else if( platform.compareToIgnoreCase("Win32") == 0 )
    {     
      //add args to the uninstall command
      mWASUnDeployCommand = "cmd /c \"" + mWebSphereHome + "\\bin\\ws5Install.bat\" " 
                            + mWebSphereNodeName +  " " 
                            + mWebSphereServerName + " " 
                            + "-verbose" + " "
                            + "-uninstall";

      //add args to the install command
      mWASDeployCommand = "cmd /c \"" + mWebSphereHome + "\\bin\\ws5Install.bat\" " 
                            + mWebSphereNodeName +  " " 
                            + mWebSphereServerName + " " 
                            + mJ2EEDeployArgs + " " 
                            + "-verbose";
    }

    else
    {
        // Caught in parseRuleArgs and turned into RuleFailedException.
        throw new IllegalArgumentException(PatchLocalizing.getString("msgPlaformMustBe"));
    }
    

  }
  
  //---------------------------------------------------------------------------------------------
  /**
   *  Executes the command
   *
   * @exception RuleFailedException
   * @exception RuleSkippedException
   */
  //---------------------------------------------------------------------------------------------
  void run()
    throws RuleFailedException, RuleSkippedException
  {
    // The user can decline deployment; the rule is then skipped rather than run.
    if( !PostInstall.mDeployJ2EEApps )
    {
      throw new RuleSkippedException(
        PatchLocalizing.getString("msgNoJ2EEDeployRequested")
      );
    }

    try
    {
      if (mAppServer.compareToIgnoreCase("weblogic") == 0)
      {
        PrintStream stdout = System.out;
        PrintStream stderr = System.err;

        // Opened in append mode so InstallPortals output is added to the existing patch log
        // instead of replacing it.
        FileOutputStream logfile = new FileOutputStream(PatchReporter.getLogFileName(), true);
        PrintStream tee = new PrintStream(new TeeOutputStream(stdout, logfile));
        // Both streams point at the tee so InstallPortals console output goes to the screen and
        // the log file.
        System.setOut(tee);
        System.setErr(tee);

        //InstallPortals needs to know ATG's root dir
        System.setProperty( "atg.dynamo.root" , mDynamoRoot );

        // The constructor performs the deployment; the original streams are restored and the log
        // file closed whether or not it throws.
        try
        {
          new InstallPortals(mWeblogicDeployArgs);
        }
        finally
        {
          System.setOut(stdout);
          System.setErr(stderr);
          tee.flush();
          logfile.close();
        }
      }

      else if (mAppServer.compareToIgnoreCase("websphere") == 0)
      {
        Runtime myRT = Runtime.getRuntime();
        Process myProc;
        
        // The previous deployment is uninstalled first; the install command runs only if this
        // exits with 0.
        myProc = myRT.exec(mWASUnDeployCommand);
        // Both output streams are drained on their own threads so the child process cannot block
        // on a full pipe buffer.
        StreamGobbler errorGobbler = new StreamGobbler(myProc.getErrorStream(), "ERROR");
        StreamGobbler outputGobbler = new StreamGobbler(myProc.getInputStream(), "OUTPUT");
        errorGobbler.start();
        outputGobbler.start();
        PatchReporter.report(
          PatchLocalizing.getString("msgDeployCommandIs", "WAS5", mWASDeployCommand)
        );
  
        int exitCode = myProc.waitFor();
        PatchReporter.report(
          PatchLocalizing.getString("msgReturnCode", new Integer(exitCode).toString())
        );
        
        // A non-zero uninstall exit stops the rule before the install command runs.
        if (exitCode != 0)
        {
          throw new RuleFailedException(
        PatchLocalizing.getString("msgErrorDeploying")
      );
        }
        
        errorGobbler.stop();
        outputGobbler.stop();
        
        // Fresh gobblers are needed because each one is bound to one process's streams.
        myProc = myRT.exec(mWASDeployCommand);
        errorGobbler = new StreamGobbler(myProc.getErrorStream(), "ERROR");
        outputGobbler = new StreamGobbler(myProc.getInputStream(), "OUTPUT");
        errorGobbler.start();
        outputGobbler.start();
        exitCode = myProc.waitFor();
        PatchReporter.report(
          PatchLocalizing.getString("msgReturnCode", new Integer(exitCode).toString())
        );

        if (exitCode != 0)
        {
          throw new RuleFailedException(
        PatchLocalizing.getString("msgErrorDeploying")
      );
        }
  
        errorGobbler.stop();
        outputGobbler.stop();

      }
    }
    
    catch (IOException IOE)
    {
      PatchReporter.report(
        PatchLocalizing.getString("msgErrorReadingProcessOutput", IOE.getMessage())
      );
      // The deployment did not happen, so the rule fails.
      throw new RuleFailedException(
    PatchLocalizing.getString("msgJ2EEDeployRuleFailed", IOE.getMessage())
      );
    }
    catch ( Exception e ) 
    {
      // Any other exception, including RuleFailedException thrown above, is rewrapped with the
      // deploy failure message.
      throw new RuleFailedException(
    PatchLocalizing.getString("msgJ2EEDeployRuleFailed", e.getMessage())
      );
    }
  }

  //---------------------------------------------------------------------------------------------
  /**
   * This class is not meant to be used directly.
   */
  //---------------------------------------------------------------------------------------------
  public String toString()
  {
    // Only the text below is returned; no rule state is reported.
    return "This class should never be used directly.";
  }
}
