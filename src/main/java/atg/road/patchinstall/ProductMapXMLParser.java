/*
 * Reads a product mapping XML file into a ProductMap. xmlReader lets the base class parse the
 * file, then requires exactly one productMap element. It walks that element's product elements,
 * taking their name and version attributes and the text of each module and file element beneath
 * them. The current name and version are kept in fields, so readModules and readFiles file entries
 * under the product being read. Parse and structure problems surface as RuntimeException.
 */
package atg.road.patchinstall;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ProductMapXMLParser
extends XMLParserBase
implements ResourceBundleKeys
{
  // statics

  public static          String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/ProductMapXMLParser.java#1 $$Change: 1549622 $";

  /**
   * Wildcard namespace, so tag lookups match by local name in any namespace.
   */
  private static final String DEFAULT_NS = "*";
  private static final String PRODUCT_MAP = "productMap";
  private static final String PRODUCT = "product";
  private static final String NAME = "name";
  private static final String VERSION = "version";
  private static final String MODULE = "module";
  private static final String FILE = "file";

  // attributes

  private                          ProductMap  mProductMap;
  private                          String      mName;
  private                          String      mVersion;

  // operations

  public                                       ProductMapXMLParser()
  {
    super();

    mProductMap = new ProductMap();
    mName       = "";
    mVersion    = "";
  }

  public          void                      xmlReader(String pXMLFile)
  {
    // make the call to the super's reader first

    try
      {
        // A SAXException from the base parse is rethrown unchecked with the parser's message, so
        // readProductMap is not reached.
        super.xmlReader(pXMLFile);
      }
    catch(SAXException e1)
      {
        throw new RuntimeException(PatchLocalizing.getString("msgErrorParsingConfigFile", "", e1.getMessage()));
      }

    // now invoke the parsing method

    readProductMap();
  }


  private         void                      readProductMap()
    throws          RuntimeException
  {
    NodeList nodelist;

    nodelist = mDoc.getElementsByTagNameNS(DEFAULT_NS, PRODUCT_MAP);

    // Zero or several productMap elements both abort; two, for example, are reported as one
    // expected and two found.
    if( 0 == nodelist.getLength() )
    {
      throw new RuntimeException(PatchLocalizing.getString("msgMissingElement", "productMap"));
    }

    if( 1 != nodelist.getLength() )
    {
      throw new RuntimeException(PatchLocalizing.getString("msgElementExpectedElementsFound", Integer.valueOf(1), "productMap", nodelist.getLength(), "productMap"));
    }

    readProducts((Element)nodelist.item(0));
  }


  private         void                     readProducts(Element pElement)
  {
    NodeList nodelist;
    Element element;

    // getElementsByTagNameNS searches all descendants, so product elements at any depth under
    // productMap are included.
    nodelist = pElement.getElementsByTagNameNS(DEFAULT_NS, PRODUCT);

    if( 0 == nodelist.getLength() )
    {
      throw new RuntimeException(PatchLocalizing.getString("msgNoProductMapping"));
    }

    for(int i = 0; i < nodelist.getLength(); i++)
    {
      element = (Element)nodelist.item(i);

      // getAttribute yields an empty string for a missing attribute; modules are then read only
      // when both attributes are present, while files are read for every product element.
      mName = element.getAttribute(NAME);
      mVersion = element.getAttribute(VERSION);

      if( !mName.equals("") && !mVersion.equals("") )
      {
        readModules(element);
      }

      readFiles(element);
    }
  }

  private         void                     readModules(Element pElement)
  {
    NodeList nodelist;
    Element  element;
    Node     text;
    String   value;

    nodelist = pElement.getElementsByTagNameNS(DEFAULT_NS, MODULE);

    // A named product with no module element anywhere beneath it aborts the whole read.
    if( 0 == nodelist.getLength() )
    {
      throw new RuntimeException(PatchLocalizing.getString("msgNoModuleMapping"));
    }

    for( int i=0 ; i < nodelist.getLength() ; i++ )
    {
      element = (Element)nodelist.item(i);

      // Only a text node as first child is taken, untrimmed; a module whose first child is a
      // comment or element is skipped.
      if( element.hasChildNodes() &&
          (element.getFirstChild().getNodeType() == Node.TEXT_NODE))
      {
        text  = element.getFirstChild();
        value = text.getNodeValue();

        mProductMap.addModule(mName, mVersion, value);
      }
    }
  }

  private void readFiles(Element pElement)
  {
    NodeList nodelist;
    Element  element;
    Node     text;
    String   value;

    nodelist = pElement.getElementsByTagNameNS(DEFAULT_NS, FILE);

    for( int i=0 ; i < nodelist.getLength() ; i++ )
    {
      element = (Element)nodelist.item(i);

      if( element.hasChildNodes() &&
          (element.getFirstChild().getNodeType() == Node.TEXT_NODE))
      {
        text  = element.getFirstChild();
        value = text.getNodeValue();

        // Files are filed under whatever name and version readProducts last set, even when those
        // attributes were absent.
        mProductMap.addFile(mName, mVersion, value);
      }
    }
  }

  /**
   * Returns the map filled by xmlReader; before that call it is empty.
   */
  public                        ProductMap              getProductMap()
  {
    return mProductMap;
  }

  public static void main(String[] args)
  {
    ProductMapXMLParser x = new ProductMapXMLParser();

    try
      {
        x.xmlReader("productMap.xml");
        System.out.println("Product mapping");
        x.mProductMap.print();
      }
    catch(Exception e1)
      {
        System.out.println(PatchLocalizing.getString("msgError", e1.getMessage()));
      }
  }
}
