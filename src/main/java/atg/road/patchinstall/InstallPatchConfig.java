package atg.road.patchinstall;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Holds what installPatch.xml declares for a patch: build and change list, file sets, modified and
 * deleted classes grouped by jar, and tags from earlier restores.
 */
public class InstallPatchConfig
  extends PatchConfigBase
  implements ResourceBundleKeys
{
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/InstallPatchConfig.java#1 $$Change: 1549622 $";

  /**
   * <code>String</code> of patch build version.
   */

  protected String mPatchBuild = null;

  /**
   * <code>String</code> of patch Change list number.
   */

  protected String mPatchChangeList = null;


  /**
   * A <code>Set</code> to store removed file.
   */

  protected Set mRemovedFiles;

  /**
   * A <code>Set</code> to store updated file.
   */

  protected Set mUpdatedFiles;


  /**
   * A <code>Set</code> to store manifest file.
   */

  protected Set mManifestFiles;

  /**
   * A <code>Set</code> to store new file.
   */

  protected Set mNewFiles;

  /**
   * The <code>ModifiedFileInfo</code> of modified class.
   */

  protected ModifiedFileInfo mModifiedClass;

  /*
   * The <code>ModifiedFileInfo</code> of deleted class.
   */

  protected ModifiedFileInfo mDeletedClass;

  /**
   * The <code>ModifiedFileInfo</code> of class files of new Product.
   */
  protected ModifiedFileInfo mNewClass;

  /**
   * A <code>Set</code> to store update tag value.
   */

  protected Set mUpdateTagFiles;

  /** Will store <code>String</code> value of the restore tag name.
  */

  protected Set mPrevRestoredTag;

  /** Will store the <code>Map</code> of previously restored
   *  files.
  */

  protected Map mPrevRestoredFiles;


  //-------------------------------------
  // Constructor
  //-------------------------------------

  /**
   * Constructor, instantiates an <code>InstallPatchConfig</code> object.
   */

  public InstallPatchConfig()
  {
    super();

    // All file sets are TreeSets, so iterating them, as toString does, yields sorted order and
    // drops duplicates.
    mRemovedFiles = new TreeSet();

    mUpdatedFiles = new TreeSet();

    mManifestFiles = new TreeSet();

    mModifiedClass = new ModifiedFileInfo();

    mDeletedClass = new ModifiedFileInfo();

    mNewFiles = new TreeSet();

    mUpdateTagFiles = new TreeSet();

    mNewClass = new ModifiedFileInfo();

    // Tag names are sorted here, while mPrevRestoredFiles maps each tag to its set of files.
    mPrevRestoredTag = new TreeSet();

    // toString casts this to TreeMap and each value to TreeSet, so it must stay a TreeMap holding
    // TreeSet values.
    mPrevRestoredFiles = new TreeMap();
  } // end-InstallPatchConfig()

  //-------------------------------------
  // Property: PatchBuild
  //-------------------------------------

  /**
   * Return the previous patch build version (set by <b>installPatch.xml</b>).
   *
   * @return A <code>String</code> value of previous patch build version.
   */

  public String getPatchBuild()
  {
    return mPatchBuild;
  } // end-getPatchBuild()

  //-------------------------------------
  // Property: PatchBuild
  //-------------------------------------

  /**
   * Set previous patch build version (set by <b>installPatch.xml</b>).
   *
   * @param <code>String</code> value of previous patch build version.
   *
   */

  public void setPatchBuild(String pPatchBuild)
  {
    mPatchBuild = pPatchBuild;
  } // end-setPatchBuild()

  //-------------------------------------
  // Property: PatchChangeList
  //-------------------------------------

  /**
   * Return previous patch change list (set by <b>installPatch.xml</b>).
   *
   * @return A <code>String</code> of previous patch change list.
   */

  public String getPatchChangeList()
  {
    return mPatchChangeList;
  } // end-getPatchChangeList()

  //-------------------------------------
  // Property: PatchChangeList
  //-------------------------------------

  /**
   * Set previous patch change list (set by <b>installPatch.xml</b>).
   *
   * @param <code>String</code> value of previous patch change list.
   *
   */

  public void setPatchChangeList(String pPatchChangeList)
  {
    mPatchChangeList = pPatchChangeList;
  } // end-setPatchChangeList()

  //-------------------------------------
  // Property: RemovedFiles
  //-------------------------------------

  /**
   * Add a removed file.
   *
   * @param pRemovedFiles  removed file.
   */

  public void addRemovedFiles(String pRemovedFiles)
  {
    // Adding a path already in the set does nothing.
    mRemovedFiles.add(pRemovedFiles);
  } // end-addRemovedFiles()

  //-------------------------------------
  // Property: deleteRemovedFiles
  //-------------------------------------

  /**
   * Delete a removed file.
   *
   * @param pRemovedFiles  removed file.
   */

  public void deleteRemovedFiles(String pRemovedFiles)
  {
    mRemovedFiles.remove(pRemovedFiles);
  } // end-deleteRemovedFiles()

  //-------------------------------------
  // Property: RemovedFiles
  //-------------------------------------

  /**
   * Return a <code>Set</code> of removed files.
   *
   * @return return a Set of removed files.
   */

  public Set getRemovedFiles()
  {
    // Returns the live set, so changes a caller makes also change this config.
    return mRemovedFiles;
  } // end-getRemovedFiles()

  //-------------------------------------
  // Property: UpdatedFiles
  //-------------------------------------

  /**
   * Add a updated file.
   *
   * @param pUpdatedFiles  updated file.
   */

  public void addUpdatedFiles(String pUpdatedFiles)
  {
    mUpdatedFiles.add(pUpdatedFiles);
  } // end-addUpdatedFiles()

  //-------------------------------------
  // Property: UpdatedFiles
  //-------------------------------------

  /**
   * Add a set of updated files.
   *
   * @param pUpdatedFiles  set of updated files.
   */

  public void addUpdatedFiles(Set pUpdatedFiles)
  {
    // Throws NullPointerException on a null set, unlike filterRomoveFiles, which ignores null.
    mUpdatedFiles.addAll(pUpdatedFiles);
  } // end-addUpdatedFiles()

  //-------------------------------------
  // Property: UpdatedFiles
  //-------------------------------------

  /**
   * delete a updated file.
   *
   * @param pUpdatedFiles  updated file.
   */

  public void deleteUpdatedFiles(String pUpdatedFiles)
  {
    mUpdatedFiles.remove(pUpdatedFiles);
  } // end-deleteUpdatedFiles()

  //-------------------------------------
  // Property: UpdatedFiles
  //-------------------------------------

  /**
   * Return a <code>Set</code> of updated files.
   *
   * @return return a Set of updated files.
   */

  public Set getUpdatedFiles()
  {
    return mUpdatedFiles;
  } // end-getUpdatedFiles()

  //-------------------------------------
  // Property: ManifestFiles
  //-------------------------------------

  /**
   * Add a manifest file.
   *
   * @param pManifestFiles  manifest file.
   */

  public void addManifestFiles(String pManifestFiles)
  {
    mManifestFiles.add(pManifestFiles);
  } // end-addManifestFiles()

  //-------------------------------------
  // Property: ManifestFiles
  //-------------------------------------

  /**
   * Add a set of ManifestFiles files.
   *
   * @param pManifestFiles  set of ManifestFiles files.
   */

  public void addManifestFiles(Set pManifestFiles)
  {
    mManifestFiles.addAll(pManifestFiles);
  } // end-addManifestFiles()

  //-------------------------------------
  // Property: ManifestFiles
  //-------------------------------------

  /**
   * delete a manifest file.
   *
   * @param pManifestFiles  manifest file.
   */

  public void deleteManifestFiles(String pManifestFiles)
  {
    mManifestFiles.remove(pManifestFiles);
  } // end-deleteManifestFiles()

  //-------------------------------------
  // Property: ManifestFiles
  //-------------------------------------

  /**
   * Return a <code>Set</code> of manifest files.
   *
   * @return return a Set of manifest files.
   */

  public Set getManifestFiles()
  {
    return mManifestFiles;
  } // end-getManifestFiles()

  //-------------------------------------
  // Property: ModifiedClassSourceDir
  //-------------------------------------

  /**
   * Set name of the parent directory of modified classes.
   *
   * @param pSourceDir  name of the parent directory of modified classes.
   */

  public void setModifiedClassSourceDir(String pSourceDir)
  {
    mModifiedClass.setSourceDir(pSourceDir);
  } // end-setModifiedClassSourceDir()

  //-------------------------------------
  // Property: ModifiedClassSourceDir
  //-------------------------------------

  /**
   * Get name of the parent directory of modified classes.
   *
   * @return A <code>String</code> object of name of the parent directory
   *         of modified classes.
   */

  public String getModifiedClassSourceDir()
  {
    // Reads from mModifiedClass, so this is the value set through setModifiedClassSourceDir.
    return mModifiedClass.getSourceDir();
  } // end-getModifiedClassSourceDir()

  //-------------------------------------
  // Property: ModifiedClasses
  //-------------------------------------

  /**
   * Add a name of modified class.
   *
   * @param pName  name of the jar.
   * @param pFile  name of the class.
   */

  public void addModifiedClass(String pName, String pFile)
  {
    // The class is recorded under its jar name, which getModifiedJars then returns.
    mModifiedClass.addModifiedFile(pName, pFile);
  } // end-addModifiedClass()

  //-------------------------------------
  // Property: ModifiedClasses
  //-------------------------------------

  /**
   * Remove a name of modified class.
   *
   * @param pName  name of the jar.
   * @param pFile  name of the class.
   */

  public void removeModifiedClass(String pName, String pFile)
  {
    mModifiedClass.removeModifiedFile(pName, pFile);
  } // end-removeModifiedClass()

  //-------------------------------------
  // Property: ModifiedClasses
  //-------------------------------------

  /**
   * Return the names of of jar files which have modified classes.
   *
   * @return A <code>Set</code> object to modified list of jar files.
   */

  public Set getModifiedJars()
  {
    return mModifiedClass.getNames();
  } // end-getModifiedJars()


  //-------------------------------------
  // Property: ModifiedClasses
  //-------------------------------------

  /**
   * Return a <code>Set</code> of modified classes.
   *
   * @param  pJarName name of the jar file
   *
   * @return return a Set of modified classes for a jar file.
   */

  public Set getModifiedClasses(String pJarName)
  {
    return mModifiedClass.getModifiedFiles(pJarName);
  } // end-getModifiedClasses()

  //-------------------------------------
  // Property: DeletedClass
  //-------------------------------------

  /**
   * Add a name of deleted class.
   *
   * @param pName  name of the jar.
   * @param pFile  name of the class.
   */

  public void addDeletedClass(String pName, String pFile)
  {
    // Uses the same add call as modified classes but on the separate mDeletedClass holder, so the
    // two lists never mix.
    mDeletedClass.addModifiedFile(pName, pFile);
  } // end-addDeletedClass()

  //-------------------------------------
  // Property: DeletedClass
  //-------------------------------------

  /**
   * Remove a name of deleted class.
   *
   * @param pName  name of the jar.
   * @param pFile  name of the class.
   */

  public void removeDeletedClass(String pName, String pFile)
  {
    mDeletedClass.removeModifiedFile(pName, pFile);
  } // end-removeDeletedClass()

  //-------------------------------------
  // Property: DeletedClass
  //-------------------------------------

  /**
   * Return a names of the jar files which have  deleted classes.
   *
   * @return A <code>Set</code> of names of jar files which have deleted classes.
   */

  public Set getJarNamesOfDeletedClass()
  {
    return mDeletedClass.getNames();
  } // end-getJarNamesOfDeletedClass()


  //-------------------------------------
  // Property: DeletedClass
  //-------------------------------------

  /**
   * Return a <code>Set</code> of deleted classes.
   *
   * @param  pJarName name of the jar file
   *
   * return A <code>Set</code> of deleted classes.
   */

  public Set getDeletedClasses(String pJarName)
  {
    return mDeletedClass.getModifiedFiles(pJarName);
  } // end-getDeletedClasses()

  //-------------------------------------
  // Property: RestoredTag
  //-------------------------------------

  /**
   * Add a name of the restored tag File.
   *
   * @param pRestoreTag  name of the restored tag.
   */

  public void addPrevRestoredTag(String pRestoreTag)
  {
    mPrevRestoredTag.add(pRestoreTag);
  } // end-addPrevRestoredTag()

  //-------------------------------------
  // Property: RestoredTag
  //-------------------------------------

  /**
   * return tag names of the previously created Restored tags.
   *
   * @return A <code>Set</code> contains the name of the Restore tag.
   */

  public Set getPrevPatchRestoreTag()
  {
    // Returns the live set. toString casts it to TreeSet.
    return mPrevRestoredTag;
  } // end-getPrevPatchRestoreTag()

  //-------------------------------------
  // Property: PrevRestoredFiles
  //-------------------------------------

  /**
   * return tag name and files of the previously created Restored tags.
   *
   * @return A <code>Map</code> contains the name of the Restore tag,
   *         <code>Set</code> object contain the list of previously restored files.
   */

  public Map getPrevRestoredFiles()
  {
    return mPrevRestoredFiles;
  } // end-getPrevRestoredFiles()

  //-------------------------------------
  // Property: PrevRestoredFiles
  //-------------------------------------

  /**
   * Setting the tag name and files of the previously created Restored tags.
   *
   * @param pRestoreTag   tage name of the file.
   * @param pFileName     a <code>Set</code> object contains the file names.
   */

  public void addPrevRestoredFiles(String pRestoreTag, Set pFileName)
  {
    // A second call with the same tag replaces that tag's earlier file set rather than merging
    // into it.
    mPrevRestoredFiles.put(pRestoreTag,pFileName);
  } // end-addPrevRestoredFiles()


  //-------------------------------------
  // Property: UpdateTagFiles
  //-------------------------------------

  /**
   * Add an update tag file.
   *
   * @param pUpdatedTagFiles  update tag file.
   */

  public void addUpdateTagFiles(String pUpdatedTagFiles)
  {
    mUpdateTagFiles.add(pUpdatedTagFiles);
  } // end-addUpdateTagFiles()

  //-------------------------------------
  // Property: UpdateTagFiles
  //-------------------------------------

  /**
   * Return updated tag files  (set by <b>installPatch.xml</b>).
   *
   * @return A <code>Set</code> object of previous updated files.
   */

  public Set getUpdateTagFiles()
  {
    return mUpdateTagFiles;
  } // end-getUpdateTagFiles()

  //-------------------------------------
  // Property: NewFiles
  //-------------------------------------

  /**
   * Return a <code>Set</code> of new files.
   *
   * @return return a Set of new files.
   */

  public Set getNewFiles()
  {
    return mNewFiles;
  } // end-getNewFiles()

  //-------------------------------------
  // Property: NewFiles
  //-------------------------------------

  /**
   * Add a new file.
   *
   * @param pRemovedFiles  new file.
   */

  public void addNewFiles(String pRemovedFiles)
  {
    // The parameter name says removed, but the value goes into the new-file set.
    mNewFiles.add(pRemovedFiles);
  } // end-addNewFiles()

  //-------------------------------------
  // Property: Filter Romove Files
  //-------------------------------------

  /**
   * Import all removable files is present.
   *
   * @param a <code>Set</code> object of files.
   */

  public void filterRomoveFiles(Set pRemovableFiles)
  {
    // Replaces the removed-file set with the given files. A null argument leaves the set empty.
    mRemovedFiles.clear();
    if(mRemovedFiles.isEmpty() && pRemovableFiles != null)
    {
      mRemovedFiles.addAll(pRemovableFiles);
    }
  } // end-filterRomoveFiles()

  //-------------------------------------
  // Property: Filter New Files
  //-------------------------------------

  /**
   * Import all add-able files is present.
   *
   * @param a <code>Set</code> object of files.
   */

  public void filterNewFiles(Set pAddableFiles)
  {
    // Replaces the new-file set with the given files. A null argument leaves the set empty.
    mNewFiles.clear();
    if(mNewFiles.isEmpty() && pAddableFiles != null)
    {
      mNewFiles.addAll(pAddableFiles);
    }

  } // end-filterNewFiles()


  //-------------------------------------
  // Method: toString
  //-------------------------------------

  /**
   * Output contents of the InstallPatchConfig
   *
   * @return A <code>String</code> describing the contents of the InstallPatchConfig.
   */

  public String toString()
  {
    String NEWLINE = "\n";
    StringBuffer buf = new StringBuffer();

    // The base class output comes first, then the patch-specific sections.
    buf.append(super.toString());

    // print out product info
    //-------------------------------------

    buf.append(PatchLocalizing.getString("msgInstallPatchProductInfo") + NEWLINE);
    buf.append(PatchLocalizing.getString("msgPatchBuild", getPatchBuild()) + NEWLINE);
    buf.append(PatchLocalizing.getString("msgPatchChange",getPatchChangeList()) + NEWLINE);
    buf.append( NEWLINE);

    // print modified class info
    //-------------------------------------

    buf.append(PatchLocalizing.getString("msgModifiedClass") + NEWLINE);
    buf.append(PatchLocalizing.getString("msgSourceDirectory", getModifiedClassSourceDir()) + NEWLINE);
    buf.append(NEWLINE);
    // The cast needs the holder to return a TreeSet. Any other Set type throws ClassCastException
    // here.
    Set set = (TreeSet)getModifiedJars();
    Iterator i = set.iterator();
    while (i.hasNext())
    {
      String jar = i.next().toString();
      buf.append(jar +  ":" + NEWLINE);
      TreeSet files = (TreeSet)getModifiedClasses(jar);
      Iterator j = files.iterator();
      while(j.hasNext())
      {
        buf.append(j.next().toString() + NEWLINE);
      }
      buf.append( NEWLINE);
    }

    //  Print removed List
    //-----------------------------------------
    buf.append(PatchLocalizing.getString("msgRemovedFiles") + NEWLINE);
    // Each section ends with a blank line, and entries come out in sorted order.
    set = (TreeSet)getRemovedFiles();
    i = set.iterator();
    while(i.hasNext())
    {
      buf.append(i.next() + NEWLINE);
    }

    buf.append( NEWLINE);


    // print deleted class info
    //-------------------------------------

    buf.append(PatchLocalizing.getString("msgDeletedClass") + NEWLINE);
    buf.append( NEWLINE);

    set = (TreeSet)getJarNamesOfDeletedClass();
    i = set.iterator();
    while (i.hasNext())
    {
      String jar = i.next().toString();
      buf.append(jar +  ":" + NEWLINE);
      TreeSet files = (TreeSet)getDeletedClasses(jar);
      Iterator j = files.iterator();
      while(j.hasNext())
      {
        buf.append(j.next().toString() + NEWLINE);
      }
      buf.append( NEWLINE);
    }

    // print Updated Files
    //-----------------------------------------
    buf.append(PatchLocalizing.getString("msgUpdatedFiles") + NEWLINE);
    set = (TreeSet)getUpdatedFiles();
    i = set.iterator();
    while(i.hasNext())
    {
      buf.append(i.next() + NEWLINE);
    }

    buf.append( NEWLINE);


    buf.append(PatchLocalizing.getString("msgRestoreFiles") + NEWLINE);
    // Tags are walked in sorted order, and each tag's files are looked up in the map.
    set = (TreeSet)getPrevPatchRestoreTag();
    i = set.iterator();
    Map map = (TreeMap)getPrevRestoredFiles();
    while(i.hasNext())
    {
      String fileName = i.next().toString();
      buf.append(fileName + "  :  " + NEWLINE);
      // A tag with no map entry prints only its heading line.
      if(map.containsKey(fileName))
      {
        Set fileSet  = (TreeSet)map.get(fileName);
        Iterator it = fileSet.iterator();
        while(it.hasNext())
        {
          buf.append(it.next() + NEWLINE);
        }
      }
    }

    return buf.toString();
  } // end-toString()

} // end-class
