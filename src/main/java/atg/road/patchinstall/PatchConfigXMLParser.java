package atg.road.patchinstall;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class is responsible for parsing the patchconfig.xml file.
 */
public class PatchConfigXMLParser extends PatchConfigXMLBase
    implements PatchConfigXMLConstants, ResourceBundleKeys {
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchConfigXMLParser.java#1 $$Change: 1549622 $";

  /**
   * Shadows the parent's field with the narrower PatchConfig type so the PatchConfig-only adders
   * and getters are reachable without casts.
   */
  private PatchConfig mConfig;


  //-------------------------------------
  // Constructor
  //-------------------------------------
  /**
   * Constructor calls parent constructor with a new PatchConfig
   */
  public PatchConfigXMLParser() {
    super(new PatchConfig());
    // Both fields refer to the same object, so values set by parent methods are seen through this
    // one.
    mConfig = (PatchConfig) super.mConfig;
  }


  /**
   * Parses the patchconfig.xml file. Top level
   * element.  Each element is parsed separately by internal methods. Except for the
   * product element, the xml files allows any element to be missing, so no error
   * is generated if elements are not present.
   */
  public void parseXMLFile(String pXMLFile) {

    // The root must be "patchconfig"; parseProductInfo() runs first because product is the only
    // required element and fails fast.
    xmlReader(pXMLFile, PATCHCONFIG);
    parseProductInfo();
    parseIgnoreChangeLists();
    parseIgnore();
    parseNoExpandJar();
    parseForceAdd();
    parseForceUpdate();
    parseForceRemove();
    // newProducts, newModules and message are not parsed by this method.
    parseLocalized();
  }   // parseXMLFile()


  //-------------------------------------
  public Set getForceAddFiles() {
    return(mConfig.getForceAddFiles());
  }

  //-------------------------------------
  public Set getForceUpdateFiles() {
    return(mConfig.getForceUpdateFiles());
  }

  //-------------------------------------
  public Set getForceRemoveFiles() {
    return(mConfig.getForceRemoveFiles());
  }

  //-------------------------------------
  public Set getIgnoreChangeLists() {
    return(mConfig.getIgnoreChangeLists());
  }

  //-------------------------------------
  /**
   * Get the set of files to ignore.
   */
  public Set getIgnoreFiles() {
    return(mConfig.getIgnoreFiles());
  }

  //-------------------------------------
  /**
   * Get the set of directories to ignore.
   */
  public Set getIgnoreDirs() {
    return(mConfig.getIgnoreDirs());
  }

  //-------------------------------------
  /**
   * Get the set of directories for which no jar extraction should occur.
   */
  public Set getNoExpandJarDirs() {
    return(mConfig.getNoExpandJarDirs());
  }

  //-------------------------------------
  /**
   * Get the set of jar files for which no jar extraction should occur.
   */
  public Set getNoExpandJarFiles() {
    return(mConfig.getNoExpandJarFiles());
  }

  //-------------------------------------
  public String toString() {
    return(mConfig.toString());
  }

  //-------------------------------------
  // PRIVATE METHODS
  //-------------------------------------
  /**
   * This method parses the <ignoreChangeLists> element.
   */
  private void parseIgnoreChangeLists() {
    TreeSet set = null;

    checkRootElement();

    NodeList nodelist = mRootElement.getElementsByTagNameNS("*", IGNORE_CHANGE);
    int nodeLength = nodelist.getLength();

    // if no ignoreChangeList element is found, then just return
    if (nodeLength == 0) {
      return;
    }
    if (nodeLength != 1) {
      throw new RuntimeException(PatchLocalizing.getString("msgElementExpectedElementsFound", 1, IGNORE_CHANGE,
               nodeLength, IGNORE_CHANGE));
    }

    Element element = (Element) nodelist.item(0);
    // Casting assumes parseChildElements returns a TreeSet; change lists are added in sorted
    // order.
    set = (TreeSet) parseChildElements(element, CHANGE_LIST);
    if (!set.isEmpty()) {
      Iterator i = set.iterator();
      while (i.hasNext()) {
        mConfig.addIgnoreChangeList(i.next().toString());
      }
    }
  }  // parseIgnoreChangeLists()

  //-------------------------------------
  /**
   * This method parses the file and dir sub elements of the <ignore> element.
   */
  private void parseIgnore() {
    TreeSet set = null;

    checkRootElement();

    NodeList nodelist = mRootElement.getElementsByTagNameNS("*", IGNORE);
    int nodeLength = nodelist.getLength();

    // if no ignoreList element is found, then just return
    if (nodeLength == 0) {
      return;
    }
    if (nodeLength != 1) {
      throw new RuntimeException(PatchLocalizing.getString("msgElementExpectedElementsFound", 1, IGNORE,
               nodeLength, IGNORE));
    }

    Element element = (Element) nodelist.item(0);
    // The count check avoids a lookup when no file child exists; parseChildElements is called only
    // when there is at least one.
    nodelist = element.getElementsByTagNameNS("*", "file");
    if (nodelist.getLength() > 0) {
      set = (TreeSet) parseChildElements(element, "file");
      Iterator i = set.iterator();
      while (i.hasNext()) {
        mConfig.addIgnoreFile(i.next().toString());
      }
    }
    nodelist = element.getElementsByTagNameNS("*", "dir");
    if (nodelist.getLength() > 0) {
      set = (TreeSet) parseChildElements(element, "dir");
      Iterator i = set.iterator();
      while (i.hasNext()) {
        mConfig.addIgnoreDir(i.next().toString());
      }
    }
  }  // parseIgnore()

  //-------------------------------------
  /**
   * This method parses the file and dir sub elements of the <noExpandJar> element.
   */
  private void parseNoExpandJar() {
    TreeSet set = null;

    checkRootElement();

    NodeList nodelist = mRootElement.getElementsByTagNameNS("*", NO_EXPAND_JAR);
    int nodeLength = nodelist.getLength();

    // if no noExpandJar element is found, then just return
    if (nodeLength == 0) {
      return;
    }
    if (nodeLength != 1) {
      throw new RuntimeException(PatchLocalizing.getString("msgElementExpectedElementsFound", 1, NO_EXPAND_JAR,
               nodeLength, NO_EXPAND_JAR));
    }

    Element element = (Element) nodelist.item(0);
    // As in parseIgnore, files and dirs are read independently, so either may be absent.
    nodelist = element.getElementsByTagNameNS("*", "file");
    if (nodelist.getLength() > 0) {
      set = (TreeSet) parseChildElements(element, "file");
      Iterator i = set.iterator();
      while (i.hasNext()) {
        mConfig.addNoExpandJarFile(i.next().toString());
      }
    }
    nodelist = element.getElementsByTagNameNS("*", "dir");
    if (nodelist.getLength() > 0) {
      set = (TreeSet) parseChildElements(element, "dir");
      Iterator i = set.iterator();
      while (i.hasNext()) {
        mConfig.addNoExpandJarDir(i.next().toString());
      }
    }
  }  // parseNoExpandJar()

  //-------------------------------------
  /**
   * This method parses the file sub elements of the <forceAdd> element.
   */
  private void parseForceAdd() {
    TreeSet set = null;

    checkRootElement();

    NodeList nodelist = mRootElement.getElementsByTagNameNS("*", FORCE_ADD);
    int nodeLength = nodelist.getLength();

    // if no forceAddList element is found, then just return
    if (nodeLength == 0) {
      return;
    }
    if (nodeLength != 1) {
      throw new RuntimeException(PatchLocalizing.getString("msgElementExpectedElementsFound", 1, FORCE_ADD,
               nodeLength, FORCE_ADD));
    }

    Element element = (Element) nodelist.item(0);
    set = (TreeSet) parseChildElements(element, "file");
    if (!set.isEmpty()) {
      Iterator i = set.iterator();
      while (i.hasNext()) {
        mConfig.addForceAddFile(i.next().toString());
      }
    }
  }  // parseForceAdd()

  //-------------------------------------
  /**
   * This method parses the file sub elements of the <forceUpdate> element.
   */
  private void parseForceUpdate() {
    TreeSet set = null;

    checkRootElement();

    NodeList nodelist = mRootElement.getElementsByTagNameNS("*", FORCE_UPDATE);
    int nodeLength = nodelist.getLength();

    // if no forceUpdate element is found, then just return
    if (nodeLength == 0) {
      return;
    }
    if (nodeLength != 1) {
      throw new RuntimeException(PatchLocalizing.getString("msgElementExpectedElementsFound", 1, FORCE_UPDATE,
               nodeLength, FORCE_UPDATE));
    }

    Element element = (Element) nodelist.item(0);
    set = (TreeSet) parseChildElements(element, "file");
    if (!set.isEmpty()) {
      Iterator i = set.iterator();
      while (i.hasNext()) {
        mConfig.addForceUpdateFile(i.next().toString());
      }
    }
  }  // parseForceUpdate()

  //-------------------------------------
  /**
   * This method parses the file sub elements of the <forceRemove> element.
   */
  private void parseForceRemove() {
    TreeSet set = null;

    checkRootElement();

    NodeList nodelist = mRootElement.getElementsByTagNameNS("*", FORCE_REMOVE);
    int nodeLength = nodelist.getLength();

    // if no forceRemoveList element is found, then just return
    if (nodeLength == 0) {
      return;
    }
    if (nodeLength != 1) {
      throw new RuntimeException(PatchLocalizing.getString("msgElementExpectedElementsFound", 1, FORCE_REMOVE,
               nodeLength, FORCE_REMOVE));
    }

    Element element = (Element) nodelist.item(0);
    set = (TreeSet) parseChildElements(element, "file");
    if (!set.isEmpty()) {
      Iterator i = set.iterator();
      while (i.hasNext()) {
        mConfig.addForceRemoveFile(i.next().toString());
      }
    }
  }  // parseForceRemove()

  /**
   * Reads patchconfig.xml from the working directory and prints any error message instead of a
   * stack trace.
   */
  public static void main(String[] args) {
    PatchConfigXMLParser x = new PatchConfigXMLParser();
    try {
      x.parseXMLFile("patchconfig.xml");
      System.out.println(x.mConfig);
    } catch (Exception e) {
      System.out.println(PatchLocalizing.getString("msgError", e.getMessage()));
    }
  }


}  // class PatchConfigXMLParser
