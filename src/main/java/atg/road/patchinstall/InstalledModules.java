package atg.road.patchinstall;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class hold all installed modules in the current environment.
 */

public class InstalledModules implements ResourceBundleKeys
{

  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/InstalledModules.java#1 $$Change: 1549622 $";


  //-------------------------------------
  // Class member variable
  //-------------------------------------

  /** Stores the <code>Set</code> of installed modules*/

  private Set mInstalledModules;

  /** Stores the info parsed from DynamoConfig.xml*/

  private Config mDynamoConfigInfo;

  /** Stores the info parsed from ProductMap.xml*/

  private ProductMap mProductMap;

   /**
   * Constructor.
   *
   * @param pDynamoConfigInfo   parse info of <code>DynamoConfig.xml</code>
   * @param pProductMap         parse info of <code>productMap.xml</code>
   */

  public InstalledModules(Config pDynamoConfigInfo, ProductMap pProductMap)
  {
    mDynamoConfigInfo = pDynamoConfigInfo;
    mProductMap = pProductMap;

    mInstalledModules = new TreeSet();
    // Loading runs in the constructor, so the module set is ready once construction returns.
    loadInstalledModulesInfo();
  } // end-InstalledModules()


 /**
   * Access methods for <code>InstalledModules</code>
   *
   * @return A <code>Set</code> of modules.
   */

  public Set getInstalledModule()
  {
    return mInstalledModules;
  } // end-getInstalledModule()


  /************************
   * private methods      *
   ************************/

  /**
   * Constructs a <code>Set</code> to store  <code>String</code>
   * object representing currently installed modules
   *
   */

  private void loadInstalledModulesInfo()
  {
    // get the list of all installed products
    //---------------------------------------

    Set installedProducts = mDynamoConfigInfo.getInstalledProducts().entrySet();

    // For each product installed on this dynamo
    //---------------------------------------------------------

    Iterator it = installedProducts.iterator();
    Set installedModules;

    while (it.hasNext())
    {
      // get the each product version
      //-------------------------------------------------------
  
      Map.Entry entry = (Map.Entry) it.next();

      // get the modules info for each product and its version
      //-----------------------------------------------------
  
      installedModules = mProductMap.getModule((String) entry.getKey(), (String) entry.getValue());

      // A product or version not found in the product map is reported, and loading continues with
      // the rest.
      if (installedModules != null)
      {
        // Modules shared between products appear once, because the target is a set.
        mInstalledModules.addAll(installedModules);
      }
      else
      {
        PatchReporter.report(
            PatchLocalizing.getString(
                "msgProductNotFound", entry.getKey(), entry.getValue(),"productMap.xml"));
      }

    } // end-while()

  } // end-loadInstalledModulesInfo()

} // end-class
