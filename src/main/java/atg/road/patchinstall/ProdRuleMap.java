/*
 * Collects ProdRuleList objects in a TreeMap keyed by product name joined with version, so
 * products are visited in ascending key order. runAllRules walks that order and reports each
 * product. It runs the product's all-platform rules, then the UNIX or Windows rules chosen from
 * the os.name system property. A RuleFailedException ends only the current product and is
 * reported, while an unrecognised platform throws IllegalStateException out of the whole loop.
 */
package atg.road.patchinstall;

import java.util.Iterator;
import java.util.TreeMap;

class ProdRuleMap
extends TreeMap
implements ResourceBundleKeys
{
  public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/ProdRuleMap.java#1 $$Change: 1549622 $";

  // Attributes
  public String mPlatform;

  // Constructor
  public                                              ProdRuleMap()
  {
    super();
  }

  // Methods

  // An implementation for the method add() to ensure key integrity
  public                        void                  add( ProdRuleList pCurrentProduct )
    throws ClassCastException 
  {
    // Plain concatenation with no separator, e.g. "Commerce" and "5.61" give "Commerce5.61";
    // adding the same name and version again replaces the earlier list.
    String modKey = pCurrentProduct.getName() + pCurrentProduct.getVersion();
    super.put( modKey, pCurrentProduct );
  }

  // get the Product Rule List for the specified key
  public                        ProdRuleList          get(String pKey)
  {
    // Returns null when no product has that key; the cast assumes the value was stored through
    // add.
    return (ProdRuleList)super.get(pKey);
  }

  // Determine if products need to be configured
  public                        boolean               productsNeedConfig()
  {
    // True exactly when at least one product was added, whether or not its rule lists hold any
    // rules.
    boolean    retval  = true;

    if( keySet().isEmpty() ) {
	retval  = false;
    }

    return retval;
  }


  // Methods to deal with running rules

  public                        void                  runAllRules()
    throws IllegalStateException
  {
    Iterator products = keySet().iterator();

    while( products.hasNext() )
      {
        // Records whether any list ran for this product, so a product with only empty lists gets a
        // no-rules message.
        boolean rulesHaveRun = false;

        String product       = (String)products.next();
        ProdRuleList currProduct = get(product);

        PatchReporter.report(currProduct.toString());

        try
          {
            if( !currProduct.mAllRuleList.isEmpty() )
              {
                PatchReporter.report(PatchLocalizing.getString("msgRunningAllPlaformRules"));

                currProduct.mAllRuleList.runAll();

                rulesHaveRun = true;
              }

            // Exact, case-sensitive matches on this name pick the list; a name in neither group
            // reaches the exception below after this product's all-platform rules have already
            // run.
            String thisPlatform  =         System.getProperty("os.name");

            if ( thisPlatform.compareTo("SunOS"    ) == 0 ||
                thisPlatform.compareTo("HP-UX"    ) == 0 ||
                thisPlatform.compareTo("AIX"      ) == 0 ||
                thisPlatform.compareTo("Linux"    ) == 0 ) {

                if( !currProduct.mUNIXRuleList.isEmpty() )
                {
                    PatchReporter.report(PatchLocalizing.getString("msgRunningUNIXPlaformRules"));

                    currProduct.mUNIXRuleList.runAll();

                    rulesHaveRun = true;
                }
            } else if (thisPlatform.equals("Windows 2003") ||
                                thisPlatform.equals("Windows Vista") ||
                                thisPlatform.equals("Windows 7") ||
                                thisPlatform.equals("Windows Server 2003") ||
                                thisPlatform.equals("Windows Server 2008") ||
                                thisPlatform.equals("Windows Server 2008 R1") ||
                                thisPlatform.equals("Windows Server 2008 R2") ||
                                thisPlatform.equals("Windows 2000") ||
                                thisPlatform.equals("Windows Server 2012") ||
                                thisPlatform.equals("Windows Server 2012 R2") ||
                                thisPlatform.equals("Windows XP") ||
                                thisPlatform.equals("Windows NT") )
            {
                if( !currProduct.mWin32RuleList.isEmpty() )
                {
                    PatchReporter.report(PatchLocalizing.getString("msgRunningWin32PlaformRules"));

                    currProduct.mWin32RuleList.runAll();

                    rulesHaveRun = true;
                }
            }
            else
            {
                // Not caught by the RuleFailedException handler, so it leaves the loop, skipping
                // the remaining products and the closing done message.
                throw new IllegalStateException(PatchLocalizing.getString("msgCurrentPlatformNotSupported", thisPlatform));
            }

            if( !rulesHaveRun )
            {
                PatchReporter.report(PatchLocalizing.getString("msgNoRulesToRun"));
            }

          }  // main try catch block
        catch( RuleFailedException rfe )
          {
            // A failure in any list skips the remaining lists of this product only; the loop goes
            // on with the next key.
            PatchReporter.report(PatchLocalizing.getString("msgRuleFailed", product, rfe.getMessage()));
          }
      }

    PatchReporter.report(PatchLocalizing.getString("msgDoneRunningRules"));

  } // runAllRules

  /**
   * Prints all three lists of every product in key order, headings included even for empty lists,
   * without checking the platform.
   */
  public                        void                  printAll()
  {
    Iterator it = keySet().iterator();

    while( it.hasNext() )
      {
        String printKey      = (String)it.next();
        ProdRuleList currProduct = get(printKey);

        PatchReporter.report(currProduct.toString());

        PatchReporter.report(PatchLocalizing.getString("msgPrintingAllPlaformRules"));

        currProduct.mAllRuleList.printAll();

        PatchReporter.report(PatchLocalizing.getString("msgPrintingUNIXPlaformRules"));

        currProduct.mUNIXRuleList.printAll();

        PatchReporter.report(PatchLocalizing.getString("msgPrintingWin32PlaformRules"));

        currProduct.mWin32RuleList.printAll();
      }
  } // printAll



  /**
   * Builds one entry as a smoke check; nothing is run or printed.
   */
  public static void main(String[] args)
  {
    ProdRuleMap   myProdRuleMap = new ProdRuleMap();
    ProdRuleList  testProduct  = new ProdRuleList("Commerce",
                                                  "5.61");
    myProdRuleMap.add(testProduct);
  }


} // ProdRuleMap
