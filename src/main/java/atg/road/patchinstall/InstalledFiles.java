package atg.road.patchinstall;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class hold all installed files in the current environment.
 */

public class InstalledFiles implements ResourceBundleKeys
{

  /**
   * Class version string
   */

  public static String CLASS_VERSION = "";


  //-------------------------------------
  // Class member variable
  //-------------------------------------

  /** Stores the <code>Set</code> of installed files*/

  private Set mInstalledFiles;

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

  public InstalledFiles(Config pDynamoConfigInfo, ProductMap pProductMap)
  {
    mDynamoConfigInfo = pDynamoConfigInfo;
    mProductMap = pProductMap;

    mInstalledFiles = new TreeSet();
    // Loading runs in the constructor, so the set is complete as soon as construction returns.
    loadInstalledFilesInfo();
  } // end-InstalledFiles()


 /**
   * Access methods for <code>InstalledFiles</code>
   *
   * @return A <code>Set</code> file.
   */

  public Set getInstalledFile()
  {
    return mInstalledFiles;
  } // end-getInstalledFile()


  /************************
   * private methods      *
   ************************/

  /**
   * Constructs a <code>Set</code> to store  <code>String</code>
   * object representing currently installed files
   *
   */

  private void loadInstalledFilesInfo()
  {
    // get the list of all installed products
    //---------------------------------------

    Set installedProducts = mDynamoConfigInfo.getInstalledProducts().entrySet();

    // For each product installed on this dynamo
    //---------------------------------------------------------

    Iterator it = installedProducts.iterator();
    Set installedFiles;

    while (it.hasNext())
    {
      // get the each product version
      //-------------------------------------------------------
  
      Map.Entry entry = (Map.Entry) it.next();

      // get the files info for each product and its version
      //-----------------------------------------------------
  
      installedFiles = mProductMap.getFile((String) entry.getKey(), (String) entry.getValue());

      // A product or version missing from the product map is reported and skipped. It does not
      // stop loading.
      if (installedFiles != null)
      {
        // Products that share files add them once, since the target is a set.
        mInstalledFiles.addAll(installedFiles);
      }
      else
      {
        PatchReporter.report(
            PatchLocalizing.getString(
                "msgProductNotFound", entry.getKey(), entry.getValue(),"productMap.xml"));
      }

    } // end-while()

  } // end-loadInstalledFilesInfo()

} // end-class
