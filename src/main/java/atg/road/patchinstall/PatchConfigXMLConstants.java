/*
 * Element names that PatchConfigXMLParser looks up in a patch configuration file; the parser
 * matches each one by local name in any namespace.
 */
package atg.road.patchinstall;

  /**
   * This interface contains constants shared between the PatchConfigXMLParser classes.
   */
public interface PatchConfigXMLConstants {
  public static final String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchConfigXMLConstants.java#1 $$Change: 1549622 $";

  // Element names
  public static final String PATCHCONFIG = "patchconfig";
  /**
   * Each of these optional elements may appear at most once, and the parser throws a
   * RuntimeException when it finds more than one.
   */
  public static final String IGNORE_CHANGE = "ignoreChangeLists";
  public static final String CHANGE_LIST = "changeList";
  public static final String IGNORE = "ignore";
  public static final String FORCE_ADD = "forceAdd";
  public static final String FORCE_REMOVE = "forceRemove";
  public static final String FORCE_UPDATE = "forceUpdate";
  public static final String NO_EXPAND_JAR = "noExpandJar";

}  // interface PatchConfigXMLConstants
