package atg.road.patchinstall;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Holds modified (or deleted) files grouped by the name of the jar that
 * contains them, together with the directory the modified files are read from.
 */
public class ModifiedFileInfo
{
  //-------------------------------------
  //  Instance Variables
  //-------------------------------------

  /** Directory holding the modified files */
  private String mSourceDir;

  /** Jar name to TreeSet of entry names */
  private Map mFiles = new TreeMap();

  //-------------------------------------
  //  Public Methods
  //-------------------------------------

  /** Sets the directory holding the modified files. */
  public void setSourceDir(String pSourceDir) { mSourceDir = pSourceDir; }

  /** Returns the directory holding the modified files. */
  public String getSourceDir() { return mSourceDir; }

  /**
   * Adds an entry of jar pName.
   */
  public void addModifiedFile(String pName, String pFile)
  {
    // A TreeSet for each jar keeps its entries sorted and free of duplicates.
    Set files = (Set) mFiles.get(pName);
    if (files == null) {
      files = new TreeSet();
      mFiles.put(pName, files);
    }
    files.add(pFile);
  }

  /**
   * Removes an entry of jar pName; a jar left without entries is dropped.
   */
  public void removeModifiedFile(String pName, String pFile)
  {
    Set files = (Set) mFiles.get(pName);
    if (files != null) {
      files.remove(pFile);
      // An empty jar is dropped so that getNames only lists jars that still have entries.
      if (files.isEmpty()) {
        mFiles.remove(pName);
      }
    }
  }

  /**
   * Returns a new TreeSet of the jar names.
   */
  public Set getNames()
  {
    // A copy, so callers cannot change the stored jars through it.
    return new TreeSet(mFiles.keySet());
  }

  /**
   * Returns a new TreeSet of the entries of jar pName, empty for an unknown jar.
   */
  public Set getModifiedFiles(String pName)
  {
    Set files = (Set) mFiles.get(pName);
    // A copy, so callers cannot change the stored entries through it.
    return files == null ? new TreeSet() : new TreeSet(files);
  }
}
