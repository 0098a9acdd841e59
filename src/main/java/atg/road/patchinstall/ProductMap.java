/*
 * Records, for each product name and version, sorted sets of module names and file names.
 * addModule and addFile look up the Product stored under the concatenated key, create it when
 * absent, add the entry and store it back. The mProduct field is only a scratch slot shared by
 * these methods and print. Lookups for an unknown name and version return null rather than an
 * empty set.
 */
package atg.road.patchinstall;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ProductMap
implements ResourceBundleKeys
{
  public    static String       CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/ProductMap.java#1 $$Change: 1549622 $";

  /**
   * Product values keyed by name followed by version with no separator, e.g. "Commerce" and "5.61"
   * give "Commerce5.61".
   */
  private   Map         mProducts;
  /**
   * Working reference set by the add methods and by print; addProduct clears it after each add.
   */
  private   Product     mProduct;

  public ProductMap()
  {
    mProducts = new HashMap();
    mProduct = null;
  }

  // operations

  public                        void                  addModule(String pProduct,
                                                                String pVersion,
                                                                String pModule)
  {
    // When the pair is already known the existing Product is reused, so entries from several
    // product elements with the same name and version merge into one set.
    mProduct = getProduct(pProduct, pVersion);
    if( mProduct == null )
      {
        mProduct = new Product(pProduct,
                               pVersion);
      }

    mProduct.addModule(pModule);

    // Putting a reused Product back under its own key changes nothing; for a new Product this is
    // the step that stores it.
    addProduct();
  }

  public                        void                  addFile(String pProduct,
                                                            String pVersion,
                                                            String pFile)
  {
    mProduct = getProduct(pProduct, pVersion);
    if( mProduct == null )
      {
        mProduct = new Product(pProduct,
                               pVersion);
      }

    mProduct.addFile(pFile);

    addProduct();
  }

  /**
   * Hands back the Product's own TreeSet, so changes the caller makes show up in the map; null
   * means the pair was never added.
   */
  public                        Set                   getModule(String pProduct,
                                                                String pVersion)
  {
    Set    module=null;
    Product product=null;

    product = getProduct(pProduct, pVersion);

    if( product !=null )
      {
        module = product.getModule();
      }

    return module;
  }

  public                        Set                   getFile(String pProduct,
                                                            String pVersion)
  {
    Set    file=null;
    Product product=null;

    product = getProduct(pProduct, pVersion);

    if( product !=null )
      {
        file = product.getFile();
      }

    return file;
  }


  /**
   * Needs mProduct to be non-null, which both add methods ensure before calling.
   */
  private                       void                  addProduct()
  {
    mProducts.put(mProduct.getName() +
                  mProduct.getVersion(),
                  mProduct);

    mProduct = null;
  }

  private                       Product               getProduct(String pProduct,
                                                                 String pVersion)
  {
    String key = pProduct + pVersion;

    if( mProducts.containsKey(key) )
      {
        return (Product)mProducts.get(key);
      }
    else
      {
        return null;
      }
  }


  /**
   * Iterates in HashMap order, which is unspecified, and lists modules only, not files; mProduct
   * is left pointing at the last product shown.
   */
  public                        void                  print()
  {
    Iterator       moduleIterator;
    Iterator       keyIterator;
    Set            modules;
    Set            keys;
    String         key;

    keys = mProducts.keySet();

    keyIterator = keys.iterator();

    while( keyIterator.hasNext() )
      {
        key = (String)keyIterator.next();

        mProduct = (Product)mProducts.get(key);

        System.out.println(PatchLocalizing.getString("msgProductName", mProduct.getName()));
        System.out.println(PatchLocalizing.getString("msgProductVersion", mProduct.getVersion()));

        modules = mProduct.getModule();

        moduleIterator = modules.iterator();

        while( moduleIterator.hasNext() )
          {
            System.out.println(PatchLocalizing.getString("msgModule", moduleIterator.next()));
          }
      }
  }


  /**
   * Non-static inner class; both sets are TreeSets, so entries come back sorted and a repeated
   * module or file name is stored once.
   */
  class Product
  {
    // attributes

    private String mName;
    private String mVersion;
    private Set    mModules;
    private Set    mFiles;

    public Product()
    {
      mName    = "";
      mVersion = "";
      mModules = new TreeSet();
      mFiles = new TreeSet();
    }

    public Product(String pProduct,
                   String pVersion)
    {
      // new String gives the Product its own String instances; a null argument throws
      // NullPointerException here.
      mName    = new String(pProduct);
      mVersion = new String(pVersion);
      mModules = new TreeSet();
      mFiles = new TreeSet();
    }

    public String getName()
    {
      return mName;
    }

    public void setName(String pName)
    {
      mName = pName;
    }

    public String getVersion()
    {
      return mVersion;
    }

    public void setVersion(String pVersion)
    {
      mVersion = pVersion;
    }

    public void addModule(String pModule)
    {
      mModules.add(pModule);
    }


    public void addFile(String pFile)
    {
      mFiles.add(pFile);
    }


    public void removeModule(String pModule)
    {
      mModules.remove(pModule);
    }

    public Set    getModule()
    {
      return mModules;
    }

    public Set    getFile()
    {
      return mFiles;
    }
  } // Product

} // ProductMap
