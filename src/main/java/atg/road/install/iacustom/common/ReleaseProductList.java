package atg.road.install.iacustom.common;

import atg.road.patchinstall.ConfigXMLParser;
import atg.road.patchinstall.FileUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The products of the release, read from the installer's productDependency.xml
 * (&lt;INSTALLER_TEMP_DIR&gt;/productDependency.xml), in the order the file lists them:
 *
 * <pre>
 * &lt;productDependency&gt;
 *   &lt;product shortName="DAS" displayName="ATG Platform"/&gt;
 *   &lt;product shortName="Portal" displayName="ATG Portal"&gt;
 *     &lt;requires&gt;DAS&lt;/requires&gt;
 *   &lt;/product&gt;
 * &lt;/productDependency&gt;
 * </pre>
 *
 * Each product has a short name and a display name, and one &lt;requires&gt; element for each
 * short name of a product it requires. A config.xml names a release product in its
 * &lt;install&gt; list by the product's short name or display name.
 */
public class ReleaseProductList extends ATGProductList
{
  //-------------------------------------
  // Constructors
  //-------------------------------------

  /**
   * Reads the release's products.
   *
   * @param pXMLFile the path of productDependency.xml
   */
  public ReleaseProductList(String pXMLFile)
  {
    try {
      DOMParser parser = new DOMParser();
      parser.parse(pXMLFile);
      // getElementsByTagName walks all descendants in document order, which is what keeps the
      // file's order of products.
      NodeList products = parser.getDocument().getElementsByTagName("product");
      for (int i = 0; i < products.getLength(); i++) {
        Element product = (Element) products.item(i);
        List required = new ArrayList();
        NodeList requires = product.getElementsByTagName("requires");
        for (int j = 0; j < requires.getLength(); j++) {
          // Trimmed so that text laid out on its own line, such as "\n    DAS\n  ", matches the
          // short name "DAS".
          required.add(requires.item(j).getTextContent().trim());
        }
        // DOM getAttribute gives "" for a missing attribute, so a product without a name gets ""
        // rather than null.
        add(new Product(product.getAttribute("shortName"), product.getAttribute("displayName"), required));
      }
    } catch (Exception e) {
      // Any parse or I/O failure becomes unchecked, so a list is never left half read; the cause
      // is kept.
      throw new RuntimeException("unable to read " + pXMLFile + ": " + e.getMessage(), e);
    }
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Returns all products of the release, in the order of the release list.
   */
  public static ATGProductList getAllProductsList()
  {
    // A new ATGProductList is made on every call.
    return new ATGProductList(mReleaseProductList);
  }

  /**
   * Returns the release products named in the &lt;install&gt; list of a config.xml; none if
   * there is no such file.
   */
  public static ATGProductList alreadyInstalled(String pConfigXMLPath)
  {
    return select(pConfigXMLPath, true);
  }

  /**
   * Returns the release products not named in the &lt;install&gt; list of a config.xml.
   */
  public ATGProductList notAlreadyInstalled(String pConfigXMLPath)
  {
    return select(pConfigXMLPath, false);
  }

  /**
   * Returns the release products with the given display names, in their order.
   *
   * @param pDisplayNames the display names, e.g. a JList's selected values
   */
  public ATGProductList fromDisplayNames(Object[] pDisplayNames)
  {
    ATGProductList products = new ATGProductList();
    for (int i = 0; i < pDisplayNames.length; i++) {
      // Each value must be a String. The result follows the order of pDisplayNames, not the
      // release order.
      products.add(findByDisplayName((String) pDisplayNames[i]));
    }
    return products;
  }

  /**
   * Returns the release products that are (pInstalled true) or are not named in a config.xml.
   */
  private static ATGProductList select(String pConfigXMLPath, boolean pInstalled)
  {
    // With no config.xml the map stays empty, so alreadyInstalled gives no products and
    // notAlreadyInstalled gives all of them.
    Map installed = new HashMap();
    if (FileUtils.exists(pConfigXMLPath)) {
      ConfigXMLParser parser = new ConfigXMLParser();
      parser.xmlReader(pConfigXMLPath);
      installed = parser.getConfig().getInstalledProducts();
    }
    ATGProductList products = new ATGProductList();
    for (int i = 0; i < mReleaseProductList.size(); i++) {
      Product product = (Product) mReleaseProductList.get(i);
      // A config.xml may name a product by either name, so both are looked up.
      boolean isInstalled = installed.containsKey(product.getShortName())
        || installed.containsKey(product.getDisplayName());
      // One loop serves both selections and keeps the release order.
      if (isInstalled == pInstalled) {
        products.add(product);
      }
    }
    return products;
  }
}
