package atg.road.patchinstall;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Holds what the product section of a patch configuration XML file declares:
 * the product, its version and root directory, the patch and fix pack numbers,
 * the builds the patch applies to, new products and modules, localized files and
 * the patch message. PatchConfigXMLBase fills it; PatchConfig and
 * InstallPatchConfig add what their own files declare.
 */
public class PatchConfigBase
{
  //-------------------------------------
  //  Instance Variables
  //-------------------------------------

  /** Name of the patched product */
  protected String mProductName;

  /** Version of the patched product; InstallPatch reads it directly */
  protected String mVersion;

  /** Top level install directory of the product */
  protected String mRootDir;

  /** Patch number */
  protected String mPatchNumber;

  /** Fix pack number; null for a plain patch */
  protected String mFixPackNumber;

  /** The PatchableBuild objects in document order */
  protected List mPatchableBuilds = new ArrayList();

  /** Product config paths of the patchable builds */
  protected Set mProductConfigPaths = new TreeSet();

  /** Optional patch levels */
  protected Set mOptionalPatches = new TreeSet();

  /** The ProductModules of the newProducts element */
  protected List mNewProducts = new ArrayList();

  /** The ProductModules of the newModules element */
  protected List mNewModules = new ArrayList();

  /** Source directory of the localized files */
  protected String mLocalizedSourceDir;

  /** Localized files, a TreeSet for each locale name */
  protected Map mLocalizedFiles = new TreeMap();

  /** The patch message, one line after the other */
  protected StringBuffer mMessage = new StringBuffer();

  //-------------------------------------
  //  Product
  //-------------------------------------

  /** Sets the product name. */
  public void setProductName(String pProductName) { mProductName = pProductName; }

  /** Returns the product name. */
  public String getProductName() { return mProductName; }

  /** Sets the product version. */
  public void setVersion(String pVersion) { mVersion = pVersion; }

  /** Returns the product version. */
  public String getVersion() { return mVersion; }

  /** Sets the top level install directory. */
  public void setRootDir(String pRootDir) { mRootDir = pRootDir; }

  /** Returns the top level install directory. */
  public String getRootDir() { return mRootDir; }

  /** Sets the patch number. */
  public void setPatchNumber(String pPatchNumber) { mPatchNumber = pPatchNumber; }

  /** Returns the patch number. */
  public String getPatchNumber() { return mPatchNumber; }

  /** Sets the fix pack number. */
  public void setFixPackNumber(String pFixPackNumber) { mFixPackNumber = pFixPackNumber; }

  /** Returns the fix pack number, null for a plain patch. */
  public String getFixPackNumber() { return mFixPackNumber; }

  /** Returns true if the patch number carried a fix pack number. */
  public boolean isFixPack()
  {
    // An empty fix pack number counts like null: a plain patch.
    return mFixPackNumber != null && !mFixPackNumber.equals("");
  }

  //-------------------------------------
  //  Patchable builds
  //-------------------------------------

  /**
   * Adds a build the patch applies to; absent levels are "".
   */
  public void addPatchableBuild(String pBaseLevel, String pPatchLevel, String pUpgradeLevel)
  {
    // PatchableBuild stores a null patch or upgrade level as "", so null and "" describe the same
    // build.
    mPatchableBuilds.add(new PatchableBuild(pBaseLevel, pPatchLevel, pUpgradeLevel));
  }

  /**
   * Returns the base levels of the patchable builds.
   */
  public Set getPatchableBuilds()
  {
    // A TreeSet, so base levels shared by several builds appear once, in sorted order.
    Set baseLevels = new TreeSet();
    Iterator it = mPatchableBuilds.iterator();
    while (it.hasNext()) {
      baseLevels.add(((PatchableBuild) it.next()).getBaseLevel());
    }
    return baseLevels;
  }

  /**
   * Returns true if the patch applies to the unpatched build pBaseLevel.
   */
  public boolean containPatchableBuild(String pBaseLevel)
  {
    // An unpatched build matches builds added with a null or "" patch level.
    return containPatchableBuild(pBaseLevel, "");
  }

  /**
   * Returns true if the patch applies to build pBaseLevel carrying patch level pPatchLevel.
   */
  public boolean containPatchableBuild(String pBaseLevel, String pPatchLevel)
  {
    Iterator it = mPatchableBuilds.iterator();
    while (it.hasNext()) {
      PatchableBuild build = (PatchableBuild) it.next();
      // Base and patch levels must both match exactly; the upgrade level is not compared.
      if (build.getBaseLevel().equals(pBaseLevel) && build.getPatchLevel().equals(pPatchLevel)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the patch level of the first patchable build with base level pBaseLevel, or null if
   * there is none.
   */
  public String getPatchableBuildPatchLevel(String pBaseLevel)
  {
    Iterator it = mPatchableBuilds.iterator();
    while (it.hasNext()) {
      PatchableBuild build = (PatchableBuild) it.next();
      // When several builds share a base level, the first one added wins. null means no such
      // build, while "" means an unpatched build.
      if (build.getBaseLevel().equals(pBaseLevel)) {
        return build.getPatchLevel();
      }
    }
    return null;
  }

  /** Adds the product config path of a patchable build. */
  public void addProductConfigPath(String pPath) { mProductConfigPaths.add(pPath); }

  /** Returns the product config paths of the patchable builds. */
  public Set getProductConfigPath() { return mProductConfigPaths; }

  /** Adds an optional patch level. */
  public void addOptionalPatch(String pPatchLevel) { mOptionalPatches.add(pPatchLevel); }

  //-------------------------------------
  //  New products and modules
  //-------------------------------------

  /** Adds a product the patch brings, with its modules. */
  public void addNewProduct(String pName, String pVersion, Set pModules)
  {
    // pModules is kept as given, not copied.
    mNewProducts.add(new ProductModules(pName, pVersion, pModules));
  }

  /** Adds modules the patch brings to an existing product. */
  public void addNewModule(String pName, String pVersion, Set pModules)
  {
    mNewModules.add(new ProductModules(pName, pVersion, pModules));
  }

  /**
   * Calls pNewModule.addNewModule(product, version, module) for every new module.
   */
  public void getAllNewModule(NewModule pNewModule)
  {
    Iterator it = mNewModules.iterator();
    while (it.hasNext()) {
      ProductModules product = (ProductModules) it.next();
      // Products come in the order they were added; modules come in pModules' iteration order.
      Iterator modules = product.mModules.iterator();
      while (modules.hasNext()) {
        // One call per module, so a product with three modules gives three calls.
        pNewModule.addNewModule(product.mName, product.mVersion, (String) modules.next());
      }
    }
  }

  //-------------------------------------
  //  Localized files and message
  //-------------------------------------

  /** Sets the source directory of the localized files. */
  public void setLocalizedSourceDir(String pDir) { mLocalizedSourceDir = pDir; }

  /** Adds a localized file for a locale. */
  public void addLocalizedFile(String pLocale, String pFile)
  {
    // A TreeSet for each locale keeps its files sorted and free of duplicates.
    Set files = (Set) mLocalizedFiles.get(pLocale);
    if (files == null) {
      files = new TreeSet();
      mLocalizedFiles.put(pLocale, files);
    }
    files.add(pFile);
  }

  /** Appends a line, with its newline, to the patch message. */
  public void appendMessage(String pLine) { mMessage.append(pLine); }

  /** Returns the patch message. */
  public String getMessage() { return mMessage.toString(); }

  //-------------------------------------
  //  Method: toString
  //-------------------------------------

  /**
   * Lists the product section of the configuration.
   */
  public String toString()
  {
    // "\n" is used on every platform rather than the system line separator.
    String NEWLINE = "\n";
    StringBuffer buf = new StringBuffer();
    buf.append("Product: " + mProductName + " " + mVersion + NEWLINE);
    buf.append("Root Dir: " + mRootDir + NEWLINE);
    // The fix pack number is shown only when isFixPack() is true.
    buf.append("Patch Number: " + mPatchNumber
               + (isFixPack() ? " Fix Pack Number: " + mFixPackNumber : "") + NEWLINE);
    buf.append(NEWLINE + "Patchable Builds:" + NEWLINE);
    Iterator it = mPatchableBuilds.iterator();
    while (it.hasNext()) {
      // Each build prints as its three levels. For example, base "7.0", patch "2" and no upgrade
      // level print as "7.0 2 ", with a trailing space.
      buf.append(it.next() + NEWLINE);
    }
    buf.append(NEWLINE + "Product Config Paths: " + mProductConfigPaths + NEWLINE);
    buf.append("Optional Patches: " + mOptionalPatches + NEWLINE);
    // For example, a product "Portal" of version "9.0" with modules {"A", "B"} lists as "[Portal
    // 9.0 [A, B]]".
    buf.append("New Products: " + mNewProducts + NEWLINE);
    buf.append("New Modules: " + mNewModules + NEWLINE);
    buf.append("Localized Files (" + mLocalizedSourceDir + "): " + mLocalizedFiles + NEWLINE);
    // The message lines carry their own newlines, so no separator is added between them.
    buf.append("Message:" + NEWLINE + mMessage + NEWLINE);
    return buf.toString();
  }

  //-------------------------------------
  //  Nested classes
  //-------------------------------------

  /**
   * A build the patch applies to: its base level, and its patch and upgrade levels ("" when
   * absent).
   */
  public static class PatchableBuild
  {
    private String mBaseLevel;
    private String mPatchLevel;
    private String mUpgradeLevel;

    /** Creates a patchable build. */
    public PatchableBuild(String pBaseLevel, String pPatchLevel, String pUpgradeLevel)
    {
      // The base level is kept as given; only the other two levels are normalised.
      mBaseLevel = pBaseLevel;
      // null becomes "", so the equals comparisons in containPatchableBuild never see a null
      // level.
      mPatchLevel = pPatchLevel == null ? "" : pPatchLevel;
      mUpgradeLevel = pUpgradeLevel == null ? "" : pUpgradeLevel;
    }

    /** Returns the base level. */
    public String getBaseLevel() { return mBaseLevel; }

    /** Returns the patch level, "" when absent. */
    public String getPatchLevel() { return mPatchLevel; }

    /** Returns the upgrade level, "" when absent. */
    public String getUpgradeLevel() { return mUpgradeLevel; }

    /** Returns the three levels. */
    public String toString()
    {
      return mBaseLevel + " " + mPatchLevel + " " + mUpgradeLevel;
    }
  }

  /**
   * A product with the modules the patch brings for it.
   */
  static class ProductModules
  {
    String mName;
    String mVersion;
    Set mModules;

    ProductModules(String pName, String pVersion, Set pModules)
    {
      mName = pName;
      mVersion = pVersion;
      // The set is shared with the caller, not copied.
      mModules = pModules;
    }

    public String toString()
    {
      return mName + " " + mVersion + " " + mModules;
    }
  }
}
