/*
 * Groups the rules for one product version into three rule lists: rules for every platform, rules
 * for UNIX hosts and rules for Windows hosts. All three lists are created empty in the
 * constructor, so they are never null. ProdRuleMap reads these fields directly and runs the
 * all-platform list before the list matching the host.
 */
package atg.road.patchinstall;

// Product Rule List.
// Used to layer a list of all the rules for a product.

public class ProdRuleList
implements ResourceBundleKeys
{
  public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/ProdRuleList.java#1 $$Change: 1549622 $";

  // attributes

  final        String      mName;
  final        String      mVersion;

  /**
   * Package-visible so ProdRuleMap can reach it without the accessor; these rules run whatever the
   * host platform.
   */
  RuleList mAllRuleList;  // Initialized in constructor
  RuleList mUNIXRuleList; // Initialized in constructor
  RuleList mWin32RuleList; // Initialized in constructor

  // operations

  public                                              ProdRuleList(String  pName,
                                                              String  pVersion)
  {
    mName        = pName;
    mVersion     = pVersion;
    mAllRuleList = new RuleList();
    mUNIXRuleList= new RuleList();
    mWin32RuleList= new RuleList();
  }

  // Accessors

  public                        String              getName()
  {
    return mName;
  }

  public                        String              getVersion()
  {
    return mVersion;
  }

  public                        RuleList            getAllRuleList()
  {
    return mAllRuleList;
  }

  public                        RuleList            getWin32RuleList()
  {
    return mWin32RuleList;
  }

  public                        RuleList            getUNIXRuleList()
  {
    return mUNIXRuleList;
  }

  /**
   * Localized label built from name and version, used as the heading when this product's rules are
   * run or printed.
   */
  public                        String              toString()
  {
    return PatchLocalizing.getString("msgProductNameVersion", getName(), getVersion());
  }

  // main
  public static                 void                  main(String[] args)
  {
    new ProdRuleList("Commerce", "5.61");
  }

} // ProdRuleList
