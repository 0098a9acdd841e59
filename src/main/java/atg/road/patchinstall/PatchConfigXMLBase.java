package atg.road.patchinstall;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <code>PatchConfigXMLBase</code> parses the elements below the root element of a
 * patch configuration XML file and stores the results in a configuration object.
 */
public abstract class PatchConfigXMLBase extends XMLParserBase implements XMLConstants,
                                     ResourceBundleKeys {
  /**
   * Appended after every message line, so a message of two lines ends with a trailing newline as
   * well.
   */
  private static final String NEWLINE = "\n";
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchConfigXMLBase.java#1 $$Change: 1549622 $";

  //-------------------------------------
  // Properties
  //-------------------------------------
  protected PatchConfigBase mConfig;
  /**
   * Stays null until xmlReader() succeeds; every parse method checks it through checkRootElement()
   * before searching the document.
   */
  protected Element mRootElement;


  //-------------------------------------
  /**
   * Constructor stores the configuration that the parsed values are written to.
   */
  public PatchConfigXMLBase(PatchConfigBase pConfig) {
    mConfig = pConfig;
    mRootElement = null;
  }  // constructor


  /**
   * Reads the XML file and checks that its root element has the expected name.
   */
  public void xmlReader(String pXMLFile, String pRootElement) throws RuntimeException {
    try {
      // Only SAXException is rewrapped here; other failures from the parent reader pass through
      // unchanged.
      super.xmlReader(pXMLFile);
    } catch (SAXException e) {
      throw new RuntimeException(PatchLocalizing.getString("msgErrorParsingConfigFile", e.getMessage()));
    }

    // mDoc is filled by the parent reader, so this must follow the super.xmlReader() call.
    mRootElement = mDoc.getDocumentElement();
    // The tag name is compared as written, including any prefix, so a prefixed root such as
    // "p:patchconfig" is rejected.
    if (!mRootElement.getTagName().equals(pRootElement)) {
      throw new RuntimeException(PatchLocalizing.getString("msgWrongDocument", pRootElement,
                                                           mRootElement.getTagName()));
    }
  }  // xmlReader()


  //-----------------------------------
  /**
   * This method ensures that the root document element has been set.  This inidicates
   * that the xmlReader() method has been run and that we have a valid document to parse.
   */
  protected void checkRootElement() throws RuntimeException {
    // Guards against calling a parse method before xmlReader(), which would otherwise fail with a
    // NullPointerException on mRootElement.
    if (mRootElement == null) {
      throw new RuntimeException(PatchLocalizing.getString("msgRootElementNotInitialized"));
    }
  }  // checkRootElement


  //-----------------------------------
  /**
   * This method parses the information for the top level <product> element.
   * This element is required.
   */
  protected void parseProductInfo() throws RuntimeException {

    String value = "";

    checkRootElement();

    // Check if productElement is present
    NodeList nodelist = mRootElement.getElementsByTagNameNS("*", "product");
    // The search runs over all descendants in any namespace; only the first match is used, even if
    // there are several.
    if (nodelist.getLength() == 0) {
      throw new RuntimeException(PatchLocalizing.getString("msgMissingElement", "product"));
    }

    Element element = (Element) nodelist.item(0);
    String attrName = element.getAttribute("name");
    String attrVers = element.getAttribute("version");

    // Both the name and the version attributes are required
    if (attrName.equals("") || attrVers.equals("")) {
      throw new RuntimeException(PatchLocalizing.getString("msgElementMalformed", "product"));
    }

    mConfig.setProductName(attrName);
    mConfig.setVersion(attrVers);

    // dirName is the location of the top level install directory
    value = parseChildElement(element, "dirName");
    if (value.equals("")) {
        throw new RuntimeException(PatchLocalizing.getString("msgEmptyElement", "dirName"));
    }
    mConfig.setRootDir(value);

    value = parseChildElement(element, "patchNumber");
    if (value.equals("")) {
        throw new RuntimeException(PatchLocalizing.getString("msgEmptyElement", "patchNumber"));
    }

    // Check for a FixPack Number
    int indexOfDot = value.indexOf(".");
    // A value with nothing after the dot, such as "12.", gets an empty fix pack number.
    if (indexOfDot != -1) {
        String[] fixPackLevels = value.split("\\.", -1);
        mConfig.setPatchNumber(fixPackLevels[0]);
        mConfig.setFixPackNumber(fixPackLevels[1]);
      } else {
        mConfig.setPatchNumber(value);
      }

    // Parse the patchable builds and the optional patches
    parsePatchableBuilds(element);
    // Runs after parsePatchableBuilds, so a missing patchableBuilds element fails before any
    // optional patches are stored.
    parseOptionalPatches(element);

  } // parseProductInfo()




  //-----------------------------------
  /**
   * This method parses the optional "newProducts" element and adds the products
   * listed in it to the configuration.
   */
  protected void parseNewProducts() throws RuntimeException {

    checkRootElement();
    // Like every search here, this matches nested elements too, so a "newProducts" anywhere below
    // the root counts toward the uniqueness check.
    NodeList nodelist = mRootElement.getElementsByTagNameNS("*", "newProducts");
    int nodeLength = nodelist.getLength();

    // if no "newProducts" element is found, then just return
    if (nodeLength == 0) {
      return;
    }
    if (nodeLength != 1) {
      throw new RuntimeException(PatchLocalizing.getString("msgElementExpectedElementsFound", 1, "newProducts",
              nodeLength, "newProducts"));
    }

    Element element = (Element) nodelist.item(0);
    parseProduct(element);
  }  // parseNewProducts()

  //-----------------------------------
  /**
   * This method parses the optional "newModules" element and adds the modules
   * listed in it to the configuration.
   */
  protected void parseNewModules() {

    checkRootElement();
    NodeList nodelist = mRootElement.getElementsByTagNameNS("*", "newModules");
    int nodeLength = nodelist.getLength();

    // if no "newModules" element is found, then just return
    if (nodeLength == 0) {
      return;
    }
    if (nodeLength != 1) {
      throw new RuntimeException(PatchLocalizing.getString("msgElementExpectedElementsFound", 1, "newModules",
              nodeLength, "newModules"));
    }

    Element element = (Element) nodelist.item(0);
    // parseProduct picks addNewModule or addNewProduct from this element's tag name.
    parseProduct(element);
  }


  //-----------------------------------
  /**
   * This method parses the localized subelement of the config xml file.
   * The localized subelement is optional and specifies the localized files for this
   * patch build.
   */
  protected void parseLocalized() throws RuntimeException {
    String attrDir = "";

    checkRootElement();
    NodeList nodelist = mRootElement.getElementsByTagNameNS("*", "localized");
    int nodeLength = nodelist.getLength();

    // if no "localized" element is found, then just return
    if (nodeLength == 0) {
      return;
    }
    // localized element should be unique
    if (nodeLength != 1) {
      throw new RuntimeException(PatchLocalizing.getString("msgElementExpectedElementsFound", 1, "localized",
              nodeLength, "localized"));
    }

    Element element = (Element) nodelist.item(0);

    // the "dir" attribute is required
    attrDir = element.getAttribute("dir");
    if (attrDir.equals("")) {
      throw new RuntimeException(PatchLocalizing.getString("msgAttrMissingForElement", "dir", "localized"));
    }

    mConfig.setLocalizedSourceDir(attrDir);

    // At least one locale child is required once a localized element exists; locales with a blank
    // name are then skipped one by one.
    nodelist = element.getElementsByTagNameNS("*", "locale");
    if (nodelist.getLength() == 0) {
      throw new RuntimeException(PatchLocalizing.getString("msgElementMissingForElement", "locale", "localized"));
    }

    parseLocale(nodelist);
  }  // parseLocalized


  //-----------------------------------
  /**
   * This method parses the optional message element of the config xml file
   * and appends each of its lines to the configuration message.
   */
  protected void parseMessage() {

    checkRootElement();
    NodeList nodelist = mRootElement.getElementsByTagNameNS("*", "message");
    int nodeLength = nodelist.getLength();

    // if no "message" element is found, then just return.
    if (nodeLength == 0) {
      return;
    }
    // message element should be unique
    if (nodeLength != 1) {
      throw new RuntimeException(PatchLocalizing.getString("msgElementExpectedElementsFound", 1, "message",
              nodeLength, "message"));
    }

    Element element = (Element) nodelist.item(0);
    // The list keeps document order, so message lines are appended in the order written.
    List list = parseOrderedChildElementsNoValue(element, "line");
    Iterator it = list.iterator();
    while (it.hasNext()) {
      mConfig.appendMessage((String) it.next() + NEWLINE);
    }

  } // parseMessage



  /**
   * This method parses the <product> element.  It initializes the
   * Newproduct information in the configuration.
   * Invalid data within the <product> element is ignored.
   */
  private void parseProduct(Element pParentElement) {
    NodeList nodelist = pParentElement.getElementsByTagNameNS("*", "product");

    for (int i = 0; i < nodelist.getLength(); i++)  {
      Element element = (Element) nodelist.item(i);
      String attrName = element.getAttribute("name");
      String attrVers = element.getAttribute("version");
      Set set = parseChildElements(element, "module");
      // Attribute values with "" and empty module list are ignored
      if (attrName.equals("") || attrVers.equals("") || set.isEmpty()) {
        continue;
      }
      // A prefix on the parent's tag, which the namespace-wildcard search allows, is left out.
      String parentTag = pParentElement.getTagName().substring(pParentElement.getTagName().indexOf(':') + 1);
      if (parentTag.equals("newProducts")) {
        mConfig.addNewProduct(attrName, attrVers, set);
      } else if (parentTag.equals("newModules")) {
        mConfig.addNewModule(attrName, attrVers, set);
      }
    }
  } // parseProduct



  /**
   * This method parses the <locale> element.  It initializes the
   * information in the configuration.
   * Invalid data within the <locale> element is ignored.
   */
  private void parseLocale(NodeList pNodelist) {
    Node node;
    for (int i = 0; i < pNodelist.getLength(); i++) {
      node = pNodelist.item(i);
      Element element = (Element) node;

      // locale name is a mandatory attribute
      String localeName= element.getAttribute("name").trim();
      if (localeName.equals("")) {
        continue;
      }

      // Parse the child file elements
      // parseChildElements returns a TreeSet, so files are added in sorted order with duplicates
      // merged.
      Set set = parseChildElements(element, "file");
      Iterator it = set.iterator();
      while (it.hasNext()) {
        mConfig.addLocalizedFile(localeName, (String) it.next());
      }
    }
  } // parseLocale


  //-------------------------
  /**
   * This method parses the <patchableBuilds> element in the config xml file.
   * The patchableBuilds element lists the builds this patch can be applied to.
   *
   * <pre>
   * Example: (E is element, A is attribute, V is element value)
   *
   * <patchconfig>
   *  <product     E
   *      name="..."     A
   *      version="..."  A
   *  >
   *   <patchableBuilds> E
   *    <build> E
   *             <product_config_path>...</product_config_path> E V
   *             <baseLevel>...</baseLevel> E V
   *             <patchLevel>...</patchLevel> E V (optional)
   *             <upgradeLevel>...</upgradeLevel> E V (optional)
   *    </build> E
   *   </patchableBuilds> E
   *  </product> E
   * </patchconfig> E
   * </pre>
   */
  private void parsePatchableBuilds(Element pElement) throws RuntimeException {
    NodeList nodelist = pElement.getElementsByTagNameNS("*", "patchableBuilds");
    if (nodelist.getLength() == 0) {
      throw new RuntimeException(PatchLocalizing.getString("msgMissingElement", "patchableBuilds"));
    }

    if (nodelist.getLength() != 1) {
      throw new RuntimeException(
          PatchLocalizing.getString("msgElementExpectedElementsFound", 1, "patchableBuilds",
                                    nodelist.getLength(), "patchableBuilds")
      );
    }

    Element element = (Element) nodelist.item(0);
    // A patchableBuilds element without any build children passes with no builds added.
    nodelist = element.getElementsByTagNameNS("*", "build");

    for (int i = 0; i < nodelist.getLength(); i++) {
      element = (Element) nodelist.item(i);

      // Baselevel is ignored if it has no value
      String baseValue = parseChildElement(element, "baseLevel");
      String productConfigPath = parseChildElement(element, "product_config_path");

      // The config path is recorded even for builds that are later skipped for an empty baseLevel.
      mConfig.addProductConfigPath(productConfigPath);
      if (baseValue.trim().equals("")) {
        continue;
      }

      // Patchlevel is optional
      String patchValue;
      // A missing patchLevel that makes the lookup throw is treated as an empty value.
      try {
        patchValue = parseChildElement(element, "patchLevel");
      } catch (RuntimeException ignored) {
        patchValue = "";
      }

      // Upgradelevel is optional
      String upgradeLevel;
      try {
        upgradeLevel = parseChildElement(element, "upgradeLevel");
      } catch (RuntimeException ignored) {
        upgradeLevel = "";
      }

      mConfig.addPatchableBuild(baseValue, patchValue, upgradeLevel);
    }
  } // parsePatchableBuilds



  /**
   * This method parses the optional <optionalPatches> element in the config xml file.
   * The optionalPatches element lists the optional patch levels for this patch.
   *
   * <pre>
   * Example: (E is element, A is attribute, V is element value)
   *
   * <patchconfig>
   *  <product     E
   *      name="..."     A
   *      version="..."  A
   *  >
   *   <optionalPatches> E
   *    <patchLevel> E
   *             0602 V
   *    </patchLevel> E
   *    <patchLevel> E
   *             0603 V
   *    </patchLevel> E
   *   </optionalPatches> E
   *  </product> E
   * </patchconfig> E
   * </pre>
   */
  private void parseOptionalPatches(Element pElement) {

    NodeList nodelist = pElement.getElementsByTagNameNS("*", "optionalPatches");

    if (nodelist.getLength() == 0) {
      return;
    } else if (nodelist.getLength() > 1) {
      throw new RuntimeException(PatchLocalizing.getString("msgElementExpectedElementsFound", 1, "optionalPatches",
              nodelist.getLength(), "optionalPatches"));
    }

    Element element = (Element) nodelist.item(0);
    // Patch levels come back as a set, so duplicates collapse and document order is not kept.
    Set patches = parseChildElements(element, "patchLevel");
    Iterator i = patches.iterator();
    while(i.hasNext()) {
        mConfig.addOptionalPatch((String)i.next());
    }
  } // parseOptionalPatches


}  // class PatchConfigXMLBase
