package atg.road.patchinstall;

/**
 *   Description: This class stores all of the names of the elements in the
 *                InstallPatch DTD (installpatch.dtd) that will be implemented
 *                by the PatchInstaller.  Items can be accessed programmatically.
 */
public interface SetupRulesXMLConstants
{
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/SetupRulesXMLConstants.java#1 $$Change: 1549622 $";

   // Here are the elements inside the "rules_template" tag.
   public static final String RULES_TEMPLATE = "rules_template";
   /**
    * Each tag value must match installpatch.dtd exactly; GetChildRule compares case-sensitively,
    * so a misspelt tag is reported as not implemented and silently dropped.
    */
   public static final String RULES = "rules";
   public static final String CP_FILE = "copy_file";
   public static final String CP_DIR = "copy_dir";
   public static final String SHORTCUT = "shortcut";
   public static final String CHMOD = "chmod";
   public static final String DEL_DIR = "delete_dir";
   public static final String ECHO = "echo";
   public static final String IF = "if";
   /**
    * THEN is not a rule itself; it only holds the rules guarded by an enclosing if.
    */
   public static final String THEN = "then";
   public static final String EMPTY_CONTENTS = "empty_contents";
   public static final String J2EE_DEPLOY = "j2ee_deploy";
   public static final String J2EE_REDEPLOY_INSTALLED = "j2ee_redeploy_installed";
   public static final String SET_ENV_VAR = "set_env_variable";


   // Names of the app servers, kept apart from the environment variable names above.
   public static final String DAS = "DAS";
   /**
    * App server names are lower case here while DAS is upper case, so comparisons against them
    * must keep that case.
    */
   public static final String WEBLOGIC = "weblogic";
   public static final String WEBSPHERE = "websphere";
}
