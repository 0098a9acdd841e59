/*
 * Holds the readable names that rules return from getRuleName; the rules parser puts them into its
 * skipped and failed rule reports, so changing a value changes only what the user reads, not which
 * XML tag selects the rule.
 */
package atg.road.patchinstall;

/**
 *   Description:  This class stores the identifying string for each Rule.
 **/
public interface RuleNameConstants
{
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/RuleNameConstants.java#1 $$Change: 1549622 $";

  public static String CHMOD_NAME = "Change Permission";
  public static String CP_DIR_NAME = "Copy Directory";
  public static String CP_FILE_NAME = "Copy File";
  public static String DEL_DIR_NAME = "Delete Dir";
  public static String ECHO_NAME = "Echo";
  public static String EMPTY_CONTENTS_NAME = "Empty Contents";
  public static String ENV_VAR_NAME = "Environment Variable";
  public static String IF_NAME = "If";
  public static String J2EE_DEPLOY_NAME = "J2EE Deploy";
  public static String J2EE_REDEPLOY_NAME = "J2EE Redeploy";
  public static String J2EE_PUB_REDEPLOY_NAME = "J2EE Redeploy For Publishing";
  /**
   * ShortcutRule reports itself with this name.
   */
  public static String SHORTCUT_NAME = "Short Cut";
}
