/*
 * Holds the install configuration read from or written to config.xml: product versions, a
 * configure flag per product, system environment values and two sorted sets of patch levels.
 * Callers fill it through the add methods, and addSystemEnvs sends the keys patchLevel and
 * SearchEnginePatchLevel into the sets while other keys go into a map. configStringSubst reads
 * that map to expand a variable. update builds a DOM rooted at config from the current state and
 * writes it out, so all values must be added before it is called.
 */
package atg.road.patchinstall;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Config extends DOMToXMLBase implements XMLConstants, ConfigXMLConstants, ResourceBundleKeys {
	  //-------------------------------------

	  /**
	   * This string represents the class version and is set to the value of the
	   * revision control archive string.
	   */
	  public static String CLASS_VERSION =
	    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/Config.java#1 $$Change: 1549622 $";

	  //-------------------------------------

  private Map mConfiguredProducts;
  /**
   * Maps product name to version; the name and version joined together form the key for the same
   * product in mConfiguredProducts.
   */
  private Map mInstalledProducts = new HashMap();
  private Map mSystemEnvs;
  /**
   * Sorted by PatchLevel's ordering, so last() is the highest level, and a value equal to one
   * already held is not added.
   */
  private TreeSet mPatchLevels;
  private TreeSet mSearchEnginePatchLevels;
  private Document mDocument;
  
  public Config() {
    mConfiguredProducts = new HashMap();
    mSystemEnvs = new HashMap();
    mPatchLevels = new TreeSet();
    mSearchEnginePatchLevels = new TreeSet();
  }

  public Map getSystemEnvsMap() {
      return mSystemEnvs;
  }
  
  public String getSysEnv(String pSysEnvVar) {
    return (String)mSystemEnvs.get(pSysEnvVar);
  }

  public Map getInstalledProducts() {
    return mInstalledProducts;
  }

  public Map getConfiguredProducts() {
    return mConfiguredProducts;
  }

  // Substitute the first $() variable in a string with its value from the
  // system environment values of config.xml.
  public String configStringSubst (String pVictimString)
  {
    // Example: "$(HOME)/lib" with HOME mapped to /opt/d gives leftTrim "", configVar "HOME",
    // rightTrim "/lib", and returns "/opt/d/lib".
    int lbCheck = pVictimString.indexOf ("$(");
    if (lbCheck == -1) {
      return pVictimString;
    }

    int lowerBound = lbCheck + 2;
    // The search starts after the "$(", so a ")" earlier in the string is ignored; with no closing
    // ")" the call throws a RuntimeException.
    int ubCheck = pVictimString.indexOf (")", lowerBound);
    if (ubCheck == -1)
    {
      throw new RuntimeException (PatchLocalizing.getString ("mgsNoClosingParents", "config.xml"));
    }

    int upperBound = ubCheck;

    // lowerBound - 2 is the index of the "$", so the "$(" is dropped from the left part, and
    // upperBound + 1 drops the ")".
    String leftTrim = pVictimString.substring (0, lowerBound - 2);
    String configVar = pVictimString.substring (lowerBound, upperBound);
    String rightTrim = pVictimString.substring (upperBound + 1, pVictimString.length());

    return leftTrim + getSysEnv (configVar) + rightTrim;
  }

  public void addInstalledProducts(String pKey, String pValue)         {
    mInstalledProducts.put(pKey, pValue);
  }

  public void addConfiguredProducts(String pKey, Boolean pValue) {
    mConfiguredProducts.put(pKey, pValue);
  }

  /**
   * Patch levels may appear more than once in config.xml, so they are kept in sets, and a repeated
   * value throws a RuntimeException; any other key overwrites an earlier value for the same key.
   */
  public void addSystemEnvs(String pKey, String pValue) {
    if (pKey.equals("patchLevel")) {
      if (!mPatchLevels.add(new PatchLevel(pValue)))
        throw new RuntimeException (PatchLocalizing.getString("msgWarningPatchLevelValueDuplicated", pValue));
    } else if (pKey.equals("SearchEnginePatchLevel")) {
      if (!mSearchEnginePatchLevels.add(new PatchLevel(pValue)))
        throw new RuntimeException (PatchLocalizing.getString("msgPatchSearchEngineValueDuplicated", pValue)); 
    } else
        mSystemEnvs.put(pKey, pValue);
  }

  /**
   * With no recorded level it returns 1, so any level counts as newer; otherwise it returns the
   * result of comparing pPatchLevel with the highest recorded level.
   */
  public int comparePatchLevel(String pPatchLevel){
    if (mPatchLevels.isEmpty())
      return 1;
    PatchLevel patchLevel = new PatchLevel(pPatchLevel);
    return patchLevel.compareTo(mPatchLevels.last());
  }

  public boolean addPatchLevel(String pPatchLevel){
    PatchLevel patchLevel = new PatchLevel(pPatchLevel);
    return mPatchLevels.add(patchLevel);
  }

  public boolean addSearchEnginePatchLevel(String pSearchEnginePatchLevel) {
      PatchLevel searchEnginepatchLevel = new PatchLevel(pSearchEnginePatchLevel);
      return mSearchEnginePatchLevels.add(searchEnginepatchLevel);
  }
  
  public String getLastPatchLevel(){
    if (mPatchLevels.isEmpty())
       return null;
    return ((PatchLevel)mPatchLevels.last()).toString();
  }

  public boolean isLastPatchFixpack(){
    if (mPatchLevels.isEmpty())
      return false;
    return ((PatchLevel)mPatchLevels.last()).getFixPackVersion()!=0;
  }
  public int getPatchLevelSize(){
    return mPatchLevels.size();
  }

  public Set getPatchLevel() {
    return mPatchLevels;
  }
  
  /**
   * last() throws NoSuchElementException on an empty set, so the caller must first check
   * getPatchLevelSize.
   */
  public boolean removeLastPatchLevel() {
    return mPatchLevels.remove(mPatchLevels.last());
  }
  
  public void print() {
    System.out.println(PatchLocalizing.getString("msgInstalledProducts"));

    Set keys = mInstalledProducts.keySet();
    for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
      String key = (String)iterator.next();
      System.out.println(key + " : " + mInstalledProducts.get(key));
    }

    System.out.println(PatchLocalizing.getString("msgSystemEnvironment"));
    keys = mSystemEnvs.keySet();
    for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
      String key = (String)iterator.next();
      System.out.println(key + " : " + mSystemEnvs.get(key));
    }
  }

  /**
   * Both container elements are appended before the helpers run, because each helper fetches its
   * container by name through getElement.
   */
  @Override
  public void addChildElements() {
    mNewRootElement.appendChild(createNewElement("install"));
    mNewRootElement.appendChild(createNewElement("systemEnv"));

    addInstallElement();
    addSystemEnvElement();
  }

  private void addInstallElement() {
    Element element = getElement("install");
    Map attributes = new TreeMap();

    Set keys = mInstalledProducts.keySet();
    for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
      String name = (String)iterator.next();
      String version = (String)mInstalledProducts.get(name);
      // Each installed product needs an entry under name + version in mConfiguredProducts; the
      // Boolean is unboxed and written as the text true or false.
      String configure = ((Boolean)mConfiguredProducts.get(name + version)).booleanValue() ? "true" : "false";

      attributes.put("name", name);
      attributes.put("version", version);
      Element productElement = createNewElementWithAttributes("product", attributes);
      productElement.appendChild(createNewElement("configure", configure));
      element.appendChild(productElement);
      attributes.clear();
    }
  }

  private void addSystemEnvElement(){
    Element element = getElement("systemEnv");
    Set keys = mSystemEnvs.keySet();
    for (Iterator it = keys.iterator(); it.hasNext();) {
      String key = (String)it.next();
      element.appendChild(createNewElement(key, (String)mSystemEnvs.get(key)));
    }

    // Each level becomes its own patchLevel element, in ascending order, under the key that
    // addSystemEnvs recognises when the file is read back.
    for (Iterator it = mPatchLevels.iterator(); it.hasNext();){
      element.appendChild(createNewElement("patchLevel", ((PatchLevel)it.next()).toString()));
    }
    
    // Add the search engine patch levels
    for (Iterator it = mSearchEnginePatchLevels.iterator(); it.hasNext();){
      element.appendChild(createNewElement("SearchEnginePatchLevel", ((PatchLevel)it.next()).toString()));
    } 
  }

  /**
   * The DOM is built with root config and filled from the current maps and sets, then written to
   * pFilename.
   */
  public void update(String pFilename) {
    createDOM("config");
    addChildElements();
    XMLFileWriter writer = new XMLFileWriter(mNewDoc, pFilename);
    writer.write();
  }
}
