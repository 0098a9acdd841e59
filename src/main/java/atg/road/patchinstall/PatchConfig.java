package atg.road.patchinstall;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/** PatchConfig describes the configuration options for a Patch.
 *
 */
public class PatchConfig extends PatchConfigBase
{
  //-------------------------------------
  //  Class Variables
  //-------------------------------------

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchConfig.java#1 $$Change: 1549622 $";

  //-------------------------------------
  //  Instance Variables
  //-------------------------------------
  
  /**Set of ChangeLists that will be ignored*/
  private Set mIgnoreChangeLists;
  
  /**Set of Files that should be ignored*/
  private Set mIgnoreFiles;
  
  /**Set of Directories to be ignored*/
  private Set mIgnoreDirs;
  
  //Sets of files to be force added, updated and removed
  private Set mForceAddFiles;
  /**
   * Paths relative to the config layer directory, kept in sorted sets so duplicates collapse and
   * toString lists them in order.
   */
  private Set mForceUpdateFiles;
  private Set mForceRemoveFiles;

  /**
   * Set of jar files that will not be expanded.
   */
  private Set mNoExpandJarFiles = new TreeSet();
  
  /**
   * Set of directories whose jar files will not be expanded.
   */
  private Set mNoExpandJarDirs = new TreeSet();
  
  //-------------------------------------
  //  Public Methods
  //-------------------------------------

  /** Constructor of PatchConfig */
  public PatchConfig()
  {
    super();
    mIgnoreChangeLists = new TreeSet();
    mIgnoreFiles = new TreeSet();
    mIgnoreDirs = new TreeSet();
    mForceAddFiles = new TreeSet();
    mForceUpdateFiles = new TreeSet();
    mForceRemoveFiles = new TreeSet();
  }
  
  
  /**Adds a ChangeList to the list of ChangeLists to be ignored*/
  public void addIgnoreChangeList(String pChangeList){
      mIgnoreChangeLists.add(pChangeList);
  }
  
  /**Gets the set of ChangeLists which should be ignored*/
  public Set getIgnoreChangeLists(){
      return mIgnoreChangeLists;
  }
  
  /**Adds a File to the list of files which should be ignored*/
  public void addIgnoreFile(String pFile){
      mIgnoreFiles.add(pFile);
  }
  
  /**Gets the set of Files which should be Ignored*/
  public Set getIgnoreFiles(){
      return mIgnoreFiles;
  }
  
  /**Adds a Dir to the set of Dirs which should be ignored*/
  public void addIgnoreDir(String pDir){
      mIgnoreDirs.add(pDir);
  }
  
  /**Gets the set of ignore Directories*/
  public Set getIgnoreDirs(){
      return mIgnoreDirs;
  }
  
  /**
   * Adds the force add file to the patch config
   * @param pFile file fragment relative to the config layer dir.
   */
 public void addForceAddFile(String pFile){
     mForceAddFiles.add(pFile);
 }
 
    /**Gets the set of force add Files*/
 public Set getForceAddFiles(){
     return mForceAddFiles;
 }

 /**
  * Adds the force update file to the patch config
  * @param pFile file fragment relative to the config layer dir.
  */
public void addForceUpdateFile(String pFile){
    mForceUpdateFiles.add(pFile);
}

 /**Gets the set of force update Files*/
public Set getForceUpdateFiles(){
    return mForceUpdateFiles;
} 


 /**
  * Adds the force remove file to the patch config
  * @param pFile file fragment relative to the config layer dir.
  */
public void addForceRemoveFile(String pFile){
    mForceRemoveFiles.add(pFile);
}

 /**Gets the set of force remove Files*/
public Set getForceRemoveFiles(){
    return mForceRemoveFiles;
}

  /**
   * Adds the no expand jar file to the patch config
   * @param noExpandJarFile file fragment relative to the config layer dir.
   */
 public void addNoExpandJarFile(String noExpandJarFile){
 	mNoExpandJarFiles.add(noExpandJarFile);
 }
 
 /** Gets the set of files to be included but not expanded */
 public Set getNoExpandJarFiles(){
   return mNoExpandJarFiles;
 }

  /**
   * Adds the no expand jar directory to the patch config, ending it with "/"
   * @param noExpandJarDir directory fragment relative to the config layer dir.
   */
 public void addNoExpandJarDir(String noExpandJarDir){
    // A trailing "/" is added so "lib" and "lib/" are stored as one entry and a prefix match
    // cannot hit a sibling such as "library".
    if (!noExpandJarDir.endsWith("/"))
       noExpandJarDir += "/";
 	mNoExpandJarDirs.add(noExpandJarDir);
 }
 
 /** Gets the set of directories to be included but not expanded */
 public Set getNoExpandJarDirs(){
   return mNoExpandJarDirs;
 }


public String toString() {
	String NEWLINE = "\n";
	StringBuffer buf = new StringBuffer();
	buf.append(super.toString());
	buf.append("Ignored Change Lists:" + NEWLINE);
	// The casts rely on the constructor creating TreeSets; the getters return the live sets, so
	// callers can add to them directly.
	Set set = (TreeSet)getIgnoreChangeLists();
	Iterator i = set.iterator();
	while(i.hasNext()){
		buf.append(i.next() + NEWLINE);
	}
	buf.append(NEWLINE);
	buf.append("Ignored Files:" + NEWLINE);
	set = (TreeSet)getIgnoreFiles();
	i = set.iterator();
	while(i.hasNext()) {
		buf.append(i.next() + NEWLINE);
	}
	buf.append(NEWLINE);
	buf.append("Ignored Dirs:" + NEWLINE);
	set = (TreeSet)getIgnoreDirs();
	i = set.iterator();
	while(i.hasNext()) {
		buf.append(i.next() + NEWLINE);
	}
	buf.append(NEWLINE);
	buf.append("No Expand Dirs:").append(NEWLINE);
	// Each section ends with a blank line; the last section does not.
	set = getNoExpandJarDirs();
	i = set.iterator();
	while (i.hasNext()) {
		buf.append(i.next()).append(NEWLINE);
	}
	buf.append(NEWLINE);
	buf.append("No Expand Files:").append(NEWLINE);
	set = getNoExpandJarFiles();
	i = set.iterator();
	while (i.hasNext()) {
		buf.append(i.next()).append(NEWLINE);
	}
	buf.append(NEWLINE);
	buf.append("Force Add Files:" + NEWLINE);
	set = (TreeSet)getForceAddFiles();
	i = set.iterator();
	while(i.hasNext()) {
		buf.append(i.next() + NEWLINE);
	}
	buf.append(NEWLINE);
	buf.append("Force Update Files:" + NEWLINE);
	set = (TreeSet)getForceUpdateFiles();
	i = set.iterator();
	while(i.hasNext()) {
		buf.append(i.next() + NEWLINE);
	}
	buf.append(NEWLINE);
	buf.append("Force Remove Files:" + NEWLINE);
	set = (TreeSet)getForceRemoveFiles();
	i = set.iterator();
	while(i.hasNext()) {
		buf.append(i.next() + NEWLINE);
	}
	return buf.toString();
}


}
