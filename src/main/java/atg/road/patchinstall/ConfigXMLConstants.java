/*
 * Holds the tag names shared by the configuration XML reading code: the root config element, its
 * install and systemEnv sections, and the child tags that may appear under systemEnv. The config
 * XML parser implements this interface so it can use the names unqualified.
 */
package atg.road.patchinstall;

/**
Declares the constants used to define the Configuration dtd/tag
names.
<P>
 */
public interface ConfigXMLConstants {
	public static String CLASS_VERSION =
		"$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/ConfigXMLConstants.java#1 $$Change: 1549622 $";

	// Config
	public static final String CONFIG = "config";
	/**
	 * Child of each product element whose text decides whether that product is recorded as
	 * configured.
	 */
	public static final String CONFIGURE = "configure";
	/**
	 * Section holding the product elements; the parser requires exactly one under config.
	 */
	public static final String INSTALL = "install";
	/**
	 * Section whose direct child elements become name/value system env entries.
	 */
	public static final String SYSTEM_ENV = "systemEnv";

	// System Env
	public static final String ROOTDIR = "rootDir";
	public static final String PLATFORM = "platform";
	public static final String APPSERVER = "appServer";
	public static final String ADMIN_PORT = "adminPort";// app server admin port
	public static final String PROGRAM_FOLDER = "programFolder";
	public static final String DAS_ROOT = "dasRoot";
	public static final String WEBLOGIC_HOME = "weblogicHome";
	public static final String WEBLOGIC_DOMAIN = "weblogicDomain";
	public static final String BEA_HOME = "beaHome";
	public static final String WEBSPHERE_NODE_NAME = "websphereNodeName";
	public static final String WEBSPHERE_SERVER_NAME = "websphereServerName";
	public static final String WEBSPHERE_HOME = "websphereHome";
	public static final String RMI_PORT = "rmiPort";
	public static final String WEBSPHERE_LISTEN_PORT = "websphereListenPort";
	public static final String WEBLOGIC_LISTEN_PORT = "weblogicListenPort";
	public static final String JBOSS_LISTEN_PORT = "jBossListenPort";
	public static final String DYNAMO_ROOT = "dynamoRoot";
	public static final String JBOSS_HOME = "jBossHome";
}
