package atg.road.install.iacustom.ui;

import atg.road.install.iacustom.common.InstallUtils;
import atg.road.install.iacustom.common.PlatformInstallConstants;
import atg.road.install.iacustom.common.WASProfileXMLParser;

import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.api.pub.ReplayVariableService;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.TreeMap;

/**
 * WebSphere-specific configuration data UI
 *
 * $Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/ui/AppServerDataWebSphereConsole.java#1 $$Change: 1497274 $
 */
public class AppServerDataWebSphereConsole extends ATGConsole implements PlatformInstallConstants, WebSphereUIConstants
{
	/**
	 * version identifier of this class
	 */
	public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/ui/AppServerDataWebSphereConsole.java#1 $$Change: 1497274 $";

	/**
	 * the fully qualified name of the UI element
	 */
	private static final String UI_NAME = AppServerDataWebSphereConsole.class.getName( );

	/**
	 * default constructor
	 */
	public AppServerDataWebSphereConsole( )
	{
		super( UI_NAME );
	}

	/** 
	 * Performs all the processing from prompting the user, validating responses,
	 * repeating prompts as necessary until the user responds correctly.
	 */
	public void executeConsoleAction( ) throws PreviousRequestException
	{
		// console prompts
		String webSphereHomePrompt = getLocalizedIAString( "_ia.WEBSPHEREUI.webSphereHomePrompt" );
		String listenPortPrompt = getLocalizedIAString( "_ia.WEBSPHEREUI.listenPortPrompt" );
		String webSphereNodePrompt = getLocalizedIAString( "_ia.WEBSPHEREUI.webSphereNodePrompt" );
		String webSphereServerPrompt = getLocalizedIAString( "_ia.WEBSPHEREUI.webSphereServerPrompt" );
		String rmiPortPrompt = getLocalizedIAString( "_ia.WEBSPHEREUI.rmiPortPrompt" );
		getLocalizedIAString( "_ia.WEBSPHEREUI.jdkHomePrompt" );

		// user messages to inform errors as they are validated
		String webSphereHomeErrorMessage = getLocalizedIAString( "_ia.WEBSPHEREUI.webSphereHomeErrorMsg" );
		String webSphereNodeErrorMessage = getLocalizedIAString( "_ia.WEBSPHEREUI.webSphereNodeErrorMsg" );
		String webSphereServerErrorMessage = getLocalizedIAString( "_ia.WEBSPHEREUI.webSphereServerErrorMsg" );
		String rmiPortErrorMessage = getLocalizedIAString( "_ia.WEBSPHEREUI.rmiPortErrorMsg" );
		getLocalizedIAString( "_ia.WEBSPHEREUI.jdkHomeErrorMsg" );
		String listenPortErrorMessage = getLocalizedIAString( "_ia.WEBSPHEREUI.listenPortErrorMsg" );
		String webSphereHomeProfileErrorMessage = getLocalizedIAString( "_ia.WEBSPHEREUI.webSphereHomeProfileErrorMsg" );
		String webSphereProfilePrompt = getLocalizedIAString( "_ia.WEBSPHEREUI.webSphereProfilePrompt" );
		String webSphereProfileErrorMessage = getLocalizedIAString( "_ia.WEBSPHEREUI.webSphereProfileErrorMsg" );
		 
		// default node name is the short host name of the local machine
		String defaultWSNodeName = "";
		String branderHost;
		try
		{
			// Only the part of the host name before the first dot is used. For
			// "build7.example.com" the default node name is "build7", and a name with no dot is
			// used as it is.
			InetAddress localMachine = InetAddress.getLocalHost( ); 
			String fqdn = localMachine.getHostName( );
			if ( fqdn.indexOf( '.' ) < 0 )
			{
				branderHost = fqdn;
				defaultWSNodeName = branderHost;
			}
			else 
			{
				branderHost = fqdn.substring( 0, fqdn.indexOf( '.' ) );
				defaultWSNodeName = branderHost;
			}
		}
		catch ( UnknownHostException uhe )
		{
			// If the host cannot be resolved, a fixed placeholder is offered so the node prompt
			// still has a default.
			defaultWSNodeName = "hostname_unknown";
		}

		promptAndStoreValue( "WEBSPHERE_HOME", webSphereHomePrompt, 7, webSphereHomeErrorMessage );
		String _wasHome = ( String ) mAppServerData.get( "WEBSPHERE_HOME" );

		File profileXMLFile = InstallUtils.getWSStandardProfileXMLFile( _wasHome );
		Map<String, String> profileMap = new TreeMap<String,String>( );
		WASProfileXMLParser profileParser = new WASProfileXMLParser( );
		profileParser.parseFile( profileXMLFile, profileMap );
		// A null or empty array means no profiles were found under this home. The user is then sent back by
		// PreviousRequestException and asked for the home again.
		String [] profiles = InstallUtils.getWebSphereProfilesStringArray( profileMap.keySet( ) );
		if ( profiles == null || profiles.length == 0 ) 
		{
			mCu.wprintln( webSphereHomeProfileErrorMessage );
			mCu.wprintln( webSphereHomeErrorMessage );
			mCu.enterToContinue( );
			throw new PreviousRequestException( );
		}
		// blank line
		mCu.wprintln( "\n" );
		createChoiceListAndStoreValue( "WEBSPHERE_PROFILE", webSphereProfilePrompt, profiles, 13, webSphereProfileErrorMessage );
		String selectedProfile = ( String ) mAppServerData.get( "WEBSPHERE_PROFILE" );

		String DEFAULT_WEBSPHERE_PROFILE_PATH = _wasHome + File.separator + "profiles" + File.separator + "default";
		// The parsed map goes from profile name to profile directory; a TreeMap keeps the names
		// sorted for the choice list.
		String profilePath = profileMap.get( selectedProfile );

		String WSServerName = "";
		String WSNode = "";
		String WSCellDir = InstallUtils.getWebSphereCellDir( new File( profilePath ) );
		// An empty string from the cell or node lookup means nothing was discovered. In that case
		// WSNode and WSServerName stay empty, and the prompts fall back to their defaults.
		if ( !WSCellDir.equals( "" ) )
		{
			String WSNodePath = InstallUtils.getWebSphereNodeDir( WSCellDir );
			if ( !WSNodePath.equals( "" ) )
			{
				File nodeDir = new File( WSNodePath );
				WSNode = nodeDir.getName( );
				WSServerName = InstallUtils.getWebSphereServerName( WSNodePath );
				mCu.wprintln( getLocalizedIAString( "_ia.WEBSPHEREUI.webSphSelectedProfile" ) + "    " + selectedProfile );
				mCu.wprintln( getLocalizedIAString( "_ia.WEBSPHEREUI.webSphNodeName" ) + "    " + WSNode );
				mCu.wprintln( getLocalizedIAString( "_ia.WEBSPHEREUI.webSphServerName" ) + "    " + WSServerName );
			}
		}

		// prompt for the node.  Different webspheres have different naming conventions
		// for the node. So must be able to specify these. Here we attempt to discover
		// existing nodes, and provide an example of a node specification based on the
		// local machine
		storeValue( "WEBSPHERE_NODE", webSphereNodePrompt, defaultWSNodeName, WSNode, 8, webSphereNodeErrorMessage );
		storeValue( "WEBSPHERE_SERVER", webSphereServerPrompt, "server1", WSServerName, 9, webSphereServerErrorMessage );

		// The profile path reuses the server prompt and error message. If the profile has no
		// mapped path, the fallback is <home>/profiles/default.
		storeValue( "WEBSPHERE_PROFILE_PATH", webSphereServerPrompt, DEFAULT_WEBSPHERE_PROFILE_PATH, profilePath, 9, webSphereServerErrorMessage );

		promptAndStoreValue( "LISTEN_PORT", listenPortPrompt, "9080", 3, listenPortErrorMessage );
		promptAndStoreValue( "RMI_PORT", rmiPortPrompt, "8860", 3, rmiPortErrorMessage );

		// push into variables
		consoleProxy.setVariable( "$ATG_WS_HOME$", mAppServerData.get( "WEBSPHERE_HOME" ) );
		consoleProxy.setVariable( "$ATG_WS_NODE$", mAppServerData.get( "WEBSPHERE_NODE" ) );
		consoleProxy.setVariable( "$ATG_WS_SERVER$", mAppServerData.get( "WEBSPHERE_SERVER" ) );
		consoleProxy.setVariable( "$ATG_LISTEN_PORT$", mAppServerData.get( "LISTEN_PORT" ) );
		consoleProxy.setVariable( "$ATG_RMI_PORT$", mAppServerData.get( "RMI_PORT" ) );
		consoleProxy.setVariable( "$ATG_WS_PROFILE$", mAppServerData.get( "WEBSPHERE_PROFILE" ) );
		consoleProxy.setVariable( "$ATG_WS_PROFILE_PATH$", mAppServerData.get( "WEBSPHERE_PROFILE_PATH" ) );

		// As in the GUI panel, the JDK home holds the literal variable name and not the typed home
		// path.
		consoleProxy.setVariable( "$ATG_JDK_HOME$", "$ATG_WS_HOME$" + File.separator + "java" + File.separator + "8.0" );
		ReplayVariableService rvs = (ReplayVariableService)consoleProxy.getService(ReplayVariableService.class);
		String sectionLabel = "WebSphere Console";
	    rvs.register("$ATG_WS_HOME$", sectionLabel);
	    rvs.register("$ATG_WS_NODE$", sectionLabel);
	    rvs.register("$ATG_WS_SERVER$", sectionLabel);
	    rvs.register("$ATG_LISTEN_PORT$", sectionLabel);
	    rvs.register("$ATG_RMI_PORT$", sectionLabel);
	    rvs.register("$ATG_WS_PROFILE$", sectionLabel);
	    rvs.register("$ATG_WS_PROFILE_PATH$", sectionLabel);
	    rvs.register("$ATG_JDK_HOME$", sectionLabel);
	}

	/**
	 * Title for panel.  Pass it back to invoker of the method
	 * @return String - gets full form of the panel's title
	 */
	public String getTitle( ) 
	{
		return getLocalizedIAString( "_ia.WEBSPHEREUI.title" );
	}
}
