/*
 * Installs or uninstalls one patch or fixpack on a product tree, driven by main with --install or
 * --uninstall. main calls loadProperties, parseXML, setupInstalledModule, optionally
 * previousPatch, then setup, verify and patch, and each step reads fields that earlier steps
 * filled, such as mInfo, mEnvInfo, mDynamoConfigInfo and the installed module and file lists.
 * productIsOK decides whether the patch applies by comparing the recorded patch levels and base
 * build in the product config with what the patch config allows. When a patch of the same version
 * is already recorded, a second Patch object backs up that patch's saved files before install, or
 * restores them after uninstall. Fatal problems are reported and end the JVM with exit code 1.
 */
package atg.road.patchinstall;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;

/**
 * addModulesToProductMap hands this object to mInfo.getAllNewModule as a NewModule, so
 * addNewModule receives each product, version and module to put into mProductMap.
 */
public class InstallPatch implements PatchConstants, XMLConstants,
  NewModule, ResourceBundleKeys
{
  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/InstallPatch.java#1 $$Change: 1549622 $";

  //-------------------------------------
  /** Path to property file. */
  private static final String PROPERTIES_FILE = "config/InstallPatch.properties";
 
  /** Command line params. */
  private static final String INSTALL_PARAM = "--install";
  /**
   * main accepts one of these flags as its first argument and compares it ignoring case; any other
   * value, or no argument at all, prints the usage text and exits with 1.
   */
  private static final String UNINSTALL_PARAM = "--uninstall";
  /**
   * verify puts this label in angle brackets before '/patch' in the message it reports when the
   * patch dir has the wrong name.
   */
  private static final String DYN_ROOT_DIR = "Dynamo Root Directory";
  
  /**
   * These directory names are joined under the root dir: home/pagebuild is emptied after runs for
   * the platform product, and home/j2ee/archive-cache is deleted after a successful uninstall.
   */
  private static final String HOME_DIR = "home";
  private static final String J2EE_DIR = "j2ee";
  private static final String ARCHIVE_CACHE_DIR = "archive-cache";
  private static final String PAGEBUILD_DIR = "pagebuild";
  /**
   * Separates the candidate config paths in the productConfig property; loadProperties keeps the
   * first one that exists.
   */
  private static final String COMMA_SEPARATOR = ",";
  /**
   * Separates a jar path from a class path inside it, as in 'lib/a.jar:x/Y.class'; createJars,
   * isNotDeleted and backupPrevPatchFiles all split names on it.
   */
  private static final String JAR_DELIMITER = ":";
 
  /**
   * Static relative path of the install-patch XML. It is read from the current patch root and, for
   * the previous patch, from that patch's own directory.
   */
  protected static String mPatchConfigFile;
  /**
   * Filled by loadProperties. mProductConfigFile is relative to the install root; parseConfigXML
   * reads it and patch writes it back.
   */
  private String mProductMapFile, mPlatformName, mProductConfigFile;
  private String mPrevPatchConfigFile;
  /**
   * Set only once mPatch.uninstall succeeds. It allows the previous patch's files to be restored,
   * and it tells parsePrevInstallPatchXML to roll the uninstall back if an error occurs.
   */
  private boolean mIsUninstallSuccess;
  /**
   * While this is true, the previous patch's config is parsed with the flag, delBackupDir also
   * removes restore and pre_new_modules, and install failures roll back mPrevPatch.
   */
  private boolean mIsPrevPatch;
  /**
   * Starts true. productIsOK clears it the first time productBuildIsOK fails, and after that the
   * build check is not run again.
   */
  private boolean mIsProductBuildOK;
  /**
   * mIsFailed makes both patch and main end with exit code 1. mIsPlatformPatchDependent is set in
   * parseConfigXML and sends the build check through isPlatformPatchDependent.
   */
  private boolean mIsUninstall, mIsFailed, mIsPlatformPatchDependent;
  
  /**
   * mInfo holds the current patch's config. mDynamoConfigInfo holds the product config, whose
   * recorded patch levels are checked, changed and written back.
   */
  protected InstallPatchConfig mInfo;
  protected Config mDynamoConfigInfo;
  private ProductMap mProductMap;
  /**
   * Holds the paths of the patch, product and backup directories. It is created in parseXML and
   * given the previous patch's paths in parsePrevInstallPatchXML.
   */
  protected PatchEnvironment mEnvInfo;
  /**
   * Built from the product config and mProductMap; every installable-file filter consults these
   * two lists.
   */
  private InstalledModules mInstalledModules;
  private InstalledFiles mInstalledFiles;
  private PatchHistory mHistory;
  private Patch mPatch; // current patch
  
  /**
   * Config and Patch for the last recorded patch of the same version, used to back up or restore
   * the files that patch saved.
   */
  private InstallPatchConfig mPrevPatchInfo; // previous patch
  private Patch mPrevPatch; // previous patch with new realiazed class in current patch
  /**
   * Config of another product, read in isPlatformPatchDependent; the last one read supplies that
   * method's failure message.
   */
  private Config mAppDynamoConfigInfo;
  
  /**
   * Static so that helper classes can leave text through setErrorMessage; failure paths print it
   * when it is non-null.
   */
  private static String mErrorMessage;
  /**
   * patchLevelIsOK sets this to the last recorded level when that level has to be removed first;
   * it is emptied again when the build check fails.
   */
  protected String mFixpackToUninstall = "";
  /**
   * patchLevelIsOK sets this when the same fixpack is already the last recorded level.
   */
  protected boolean mSameFixPackToInstall;
    
  /** Create InstallPatch */
  public  InstallPatch() {
    // Every flag starts false except mIsProductBuildOK, which starts true so that the first
    // install-mode call to productIsOK runs the build check.
    mIsUninstall = false;
    mIsFailed = false;
    mIsProductBuildOK = true;
    mIsUninstallSuccess = false;
    mIsPrevPatch = false;
    mIsPlatformPatchDependent= false;
    
    mInfo   = null;
    mDynamoConfigInfo = null;
    mProductMap = null;
    mEnvInfo = null;
    mInstalledModules = null;
    mInstalledFiles = null;
    mHistory = null;
    mPatch = null;
    mPrevPatchInfo = null;
    mPrevPatchConfigFile = null;
    mPrevPatch=null;
    mAppDynamoConfigInfo = null;
    mSameFixPackToInstall = false;
  }
  
  /** Sets "uninstall" flag to given value. */
  public void setIsUninstall(boolean pValue) { mIsUninstall = pValue; }
  /** Sets "previous patch" flag to given value. */
  public void setIsPrevPatch(boolean pValue) { mIsPrevPatch = pValue; }
  
  /**
   * Load installation properties (config, product_map, etc details) 
   * from PROPERTIES_FILE file
   */
  public void loadProperties() {
    PatchInstallProperties prop = new PatchInstallProperties();
    try {
        
       prop.load(PROPERTIES_FILE);
       mPatchConfigFile = prop.getProperty("installPatchConfig");
       mProductMapFile  = prop.getProperty("productMap");
       mProductConfigFile=prop.getProperty("productConfig");
       mPlatformName = prop.getProperty("platformName");     
       // The previous patch's config is read under the same relative name as the current one.
       mPrevPatchConfigFile = prop.getProperty("installPatchConfig");
       // When the value is a comma list, the first path that exists two levels above the working
       // directory is kept; if none exists, the value becomes empty. For example,
       // 'a/c.xml,b/c.xml' with only '../../b/c.xml' present gives 'b/c.xml'.
       if (mProductConfigFile.contains(COMMA_SEPARATOR)) {
         String paths[] = mProductConfigFile.split(COMMA_SEPARATOR);
         mProductConfigFile = "";
         for (String path : paths) {
           if (new File(".." + File.separator + ".." + File.separator + path).exists()) {
             mProductConfigFile = path;
             break;
           }
         }
       
       }
    }
    catch(FileNotFoundException fnfe) {
      // PatchReporter is initialised only later, in parseXML, so load errors go to standard
      // output; every error case exits with 1.
      System.out.println(PatchLocalizing.getString("msgErrorAccessingFile", "", fnfe.getMessage()));
      System.out.println(PatchLocalizing.getString("msgInstallFailed"));
      System.exit(1);
    }
    catch(IOException ioe) {
      System.out.println(PatchLocalizing.getString("msgErrorReadingFile", "", ioe.getMessage()));
      System.out.println(PatchLocalizing.getString("msgInstallFailed"));
      System.exit(1);
    }
    catch(MissingResourceException mre) {
      System.out.println(PatchLocalizing.getString("msgErrorMissingProperty", PROPERTIES_FILE, mre.getKey()));
      System.out.println(PatchLocalizing.getString("msgInstallFailed"));
      System.exit(1);
    }
  }
      
  /** Parse XML config files. */
  public void parseXML() {
    // The order matters. The reporter needs the patch root, and parseConfigXML reads mInfo's
    // product name and patchable builds, so the install-patch XML has to be parsed first.
    mEnvInfo = new PatchEnvironment();
    PatchReporter.init(mEnvInfo.getPatchRootDir());
    parseInstallPatchXML();
    parseConfigXML();
    parseProductMapXML();
  }
  
  /** Sets up the top level list of installed modules. */
  public void setupInstalledModule(){
    // Modules that the patch adds go into mProductMap before the installed module and file lists
    // are built from it.
    addModulesToProductMap();
    mInstalledModules = new InstalledModules(mDynamoConfigInfo, mProductMap);
    mInstalledFiles = new InstalledFiles(mDynamoConfigInfo, mProductMap);
  }
 

  // Removes all files which are not installed from the previous patch info Object mPrevPatchInfo
  public void setupPrevPatchInfo(){
   

    // Both of the previous patch's file sets are replaced with their installable subset; a null or
    // empty set is left as it is.
    Set set = mPrevPatchInfo.getRemovedFiles();
    if(set != null && !set.isEmpty())
    {
      mPrevPatchInfo.filterRomoveFiles(getInstalledModulesFiles(mPrevPatchInfo.getRemovedFiles()));
    }

    set = mPrevPatchInfo.getNewFiles();

    if(set != null && !set.isEmpty())
    {
      mPrevPatchInfo.filterNewFiles(getInstalledModulesFiles(mPrevPatchInfo.getNewFiles()));
    }
  }  
  
  // This method returns an updated list of files that does not include files from an uninstalled module

  public Set getInstalledModulesFiles(Set pFiles){
    // Paths use '/' here. The TreeSet result is sorted and holds no duplicates.
    Set installableFiles = new TreeSet();
    Iterator it = pFiles.iterator();
    while (it.hasNext()) {
      String patchFile = (String) it.next();
      // A path with no '/' lies at the product root and is always kept. Otherwise the directory
      // part must fall within an installed module, or the exact file must be installed. For
      // example, 'm/lib/x.jar' is kept if 'm/lib' or 'm' is an installed module.
      if (patchFile.indexOf("/") == -1) {
        // this file is directly in the ATG product root directory
        installableFiles.add(patchFile);
        continue;
      }
      // remove file name
      String module = patchFile.substring(0, patchFile.lastIndexOf("/"));
      if (isModuleInstalled(module)) {
        installableFiles.add(patchFile);
      }
      else if (isFileInstalled(patchFile)) {
        installableFiles.add(patchFile);
      }
    }
    return installableFiles;
  }

  
  /** Creates patch history file, patch cycle objects. */
  public void setup() {
    // Only installable files from files/common and files/manifests are registered, and the
    // removed-file list is cut down to installable entries. A FileUtilsException is reported as a
    // warning and setup carries on.
    try {
      // Adding the manifest files and the other common files(non-jar) from the files directory.
          mInfo.addUpdatedFiles(getAllInstalledModuleFiles(FileUtils.getAllRelativeFiles(mEnvInfo.getFilesDir() + File.separator + "common")));
      if (mInfo.getRemovedFiles() != null && ! mInfo.getRemovedFiles().isEmpty()) {
        mInfo.filterRomoveFiles(getInstalledModulesFiles(mInfo.getRemovedFiles()));
      }
      
      mInfo.addManifestFiles(getAllInstalledModuleFiles(FileUtils.getAllRelativeFiles(mEnvInfo.getFilesDir() + File.separator + "manifests")));
    }
    catch(FileUtilsException e) {
      PatchReporter.report(PatchLocalizing.getString("msgWarning",e.getMessage()));
    }
    // History is created in both modes; patch updates it after a successful install or uninstall.
    mHistory = new PatchHistory(mEnvInfo.getDynamoPatchDir(), mEnvInfo.getPatchName(), mInfo.getPatchBuild(), mEnvInfo.getConfigDir(), mInfo);
    // Install mode only. The product check must pass first; then jars are built and manifests
    // merged. Both of those steps add to mInfo's updated files before the Patch below is built
    // from mInfo.
    if(! mIsUninstall) { // if install mode
        // This verifies that current product is OK to apply patch
        if(! productIsOK()) {
          // mPatch stays null here; main sees mIsFailed and skips verify and patch.
          mIsFailed = true;
          return;
        }
        // jar files are single files, for install, they have to be created first
        createJars();
        // If the patch includes a manifest file for a jar
        // we need to perform a custom merge of the patch
        // and existing manifest files then replace
        mergeManifests();
    }
      
    // Built in both modes from the filtered mInfo; patch later calls install or uninstall on it.
    mPatch = new Patch(mInfo, mEnvInfo.getFilesDir(), mEnvInfo.getInstallRootDir(), mEnvInfo.getManifestsDir(), mIsUninstall, mDynamoConfigInfo, mInstalledModules);
    
    }
  
  /** Validates patch environment. */
  public void verify() {
      
    // verify files dir exist
    String filePath = mEnvInfo.getFilesDir();
    // Each check reports and exits with 1 at the first failure. The files and manifests dirs must
    // exist, the patch dir must be named 'patch', and the install root must exist.
    File   directory = new File(filePath);
    if (! directory.isDirectory()) {
      PatchReporter.report(PatchLocalizing.getString("msgPatchDirectoryCorrupt", filePath));
      System.exit(1);
    }
    
    // verify manifests dir exist
    filePath = mEnvInfo.getManifestsDir();
    directory = new File(filePath);
    if (! directory.isDirectory()) {
      PatchReporter.report(PatchLocalizing.getString("msgPatchDirectoryCorrupt", filePath));
      System.exit(1);
    }
    
    // verify the dynamo patch dir is named "patch"
    filePath = mEnvInfo.getDynamoPatchDir();
    directory = new File(filePath);
    if (! directory.getName().equals("patch")) {
      String dir = null;
      dir = "<" + DYN_ROOT_DIR + ">" + File.separator + "patch";
      PatchReporter.report(PatchLocalizing.getString("msgIncorrectLocation", mEnvInfo.getPatchName(), dir));
      System.exit(1);      
    }
    // check the installRoot actually exists
    filePath = mEnvInfo.getInstallRootDir();
    directory = new File(filePath);
    if (! directory.isDirectory()) {
      PatchReporter.report(PatchLocalizing.getString("msgCannotFindProductDirectory"));
      PatchReporter.report(PatchLocalizing.getString("msgPatchUnpackedWrongPlace"));
      System.exit(1);
    }
  }
  
  /** Installs patch or uninstalls it. */
  public void patch() {
    if(mIsUninstall) {
      // Uninstall needs the last recorded level to equal this patch's own level, as checked by
      // patchLevelIsOK.
      if(productIsOK()) {
        if(mPatch.uninstall()) {
          // On success, the history and the recorded levels are updated and the archive cache is
          // deleted before mIsUninstallSuccess is set.
          mHistory.updateForUninstall();
          mDynamoConfigInfo.removeLastPatchLevel();
          PatchReporter.report("\n"+PatchLocalizing.getString("msgUninstallSucceded"));
          deleteArchiveCacheDir();
          mIsUninstallSuccess = true;
        }
        else {
          if (mErrorMessage != null) {
            PatchReporter.report('\n'+mErrorMessage+'\n');
          }
          PatchReporter.report(PatchLocalizing.getString("msgUninstallFailed"));
          mIsFailed = true;
        }
        // After a successful uninstall, if patch levels of the same version remain, the previous
        // patch's saved files are restored. If that restore fails, it has rolled itself back; the
        // removed level is added back and the uninstall is rolled back.
        if (mDynamoConfigInfo.getPatchLevelSize() >= 1 && mIsUninstallSuccess && isProductVersionChanged()){
            PatchReporter.report("\n" + PatchLocalizing.getString("msgRestorPreviousPatchFilesStart")+"\n");
            setIsPrevPatch(true);
            parsePrevInstallPatchXML();
            if (backupPrevPatchFiles()) {
                PatchReporter.report("\n" + PatchLocalizing.getString("msgRestorPreviousPatchFilesSucceded") + "\n");
                delBackupDir(mEnvInfo.getPatchRootDir());
            } else {
                // The removed level is added back in the form version, 'p', patch number. rollback
                // then undoes the uninstall, and the run exits with 1 before the config update
                // below is reached.
                mDynamoConfigInfo.addPatchLevel(mInfo.getVersion()+"p"+mInfo.getPatchNumber());
                PatchReporter.report("\n" + PatchLocalizing.getString("msgRestorPreviousPatchFilesFailed") + "\n");
                PatchReporter.report("\n" + PatchLocalizing.getString("msgRollBackAllRestoreAndInstallOperations") + "\n");
                mPatch.rollback();
                PatchReporter.report("\n" + PatchLocalizing.getString("msgUninstallFailed"));
                System.exit(1);
            }
        } else
            delBackupDir(mEnvInfo.getPatchRootDir());    
    }
    else {
      // At this point this patch is not the last recorded level. If no level is recorded, it is
      // reported as not installed; any other level is reported as a more recent one sitting on
      // top.
      String cPatch = mDynamoConfigInfo.getLastPatchLevel();
      if (cPatch == null) {
        PatchReporter.report("\n"+(mInfo.isFixPack() ?
                                   PatchLocalizing.getString("msgFixPackNotInstalled") :
                                   PatchLocalizing.getString("msgPatchNotInstalled")));
      } else {
        PatchReporter.report("\n"+(mInfo.isFixPack() ?
                                   PatchLocalizing.getString("msgFixPackNotRecent", cPatch) :
                                   PatchLocalizing.getString("msgPatchNotRecent", cPatch)));
      }
      mIsFailed = true;
    }
    }
    else { // if patch install mode
        if(productIsOK()) {
            // On success, the level recorded is version plus 'p' plus patch number, with '.' plus
            // the fixpack number for fixpacks. For example, version 9.1, patch 2 and fixpack 1
            // give '9.1p2.1'.
            if(mPatch.install()) {  
            PatchReporter.report("\n"+(mInfo.isFixPack()?
				   PatchLocalizing.getString("msgSeePatchReadme","FixPackReadme"):
				   PatchLocalizing.getString("msgSeePatchReadme","PatchReadme")));
            mHistory.updateForInstall();
            if(!mInfo.isFixPack())
              mDynamoConfigInfo.addPatchLevel(mInfo.getVersion()+"p"+mInfo.getPatchNumber());
            else
              mDynamoConfigInfo.addPatchLevel(mInfo.getVersion()+"p"+mInfo.getPatchNumber()+"."+mInfo.getFixPackNumber());
            
            PatchReporter.report("\n"+PatchLocalizing.getString("msgInstallSucceded"));
        }
          else { // failed
            
            // This is to remove all the files saved in the original files and to be restored from the
            //previous patch
            if(mIsPrevPatch) {
              // If previousPatch backed up the previous patch's files, they are rolled back and
              // the backup directories removed.
              PatchReporter.report("\n" + PatchLocalizing.getString("msgRollBackPreviousFileTransfer") + "\n");
              mPrevPatch.rollback();
              delBackupDir(mEnvInfo.getPatchRootDir());
            } 
            if  (mErrorMessage!=null) {
              PatchReporter.report('\n'+mErrorMessage);
            }
            PatchReporter.report("\n"+PatchLocalizing.getString("msgInstallFailed"));
            mIsFailed = true;
          }
      }
      else {
          mIsFailed = true;
      }
    }
    
    // Runs after either mode, whether it succeeded or not, and writes the product config back to
    // the path parseConfigXML read it from.
    mDynamoConfigInfo.update(mEnvInfo.getInstallRootDir() + File.separator + mProductConfigFile);
    
    // empty the pagebuild dir
    if (mInfo.getProductName().equals(mPlatformName)) {
    String dirPath = mEnvInfo.getDynamoRootDir() + File.separator + HOME_DIR + File.separator + PAGEBUILD_DIR;
        if(dirPath != null)
        {
                File file = new File(dirPath);
        if(file.exists() && file.isDirectory())
        {
                    FileUtils.emptyContents(dirPath);
        }
        }
    }
    // A failure exits here with 1, after the config has been written.
    if(mIsFailed) {
      System.exit(1);
    }
  }
  
  /** Sets up previous patch (if necessary). */
    public void previousPatch(){
    
      // main calls this only in install mode, for a non-fixpack patch, when a same-version level
      // is recorded. A failed product check exits with 1 at once.
      if(productIsOK()){
          // information about the last installed patch has to be used for backup, hence if
              // check included here.
              if(mDynamoConfigInfo.getLastPatchLevel() != null) {

              setIsPrevPatch(true);
              
              // Loads the previous patch's config and trims the restore map before the backup
              // runs.
              parsePrevInstallPatchXML();
              
          PatchReporter.report("\n" + PatchLocalizing.getString("msgBackupPreviousPatchStart")+"\n"); 
              if(backupPrevPatchFiles()) {
              PatchReporter.report("\n" + PatchLocalizing.getString("msgBackupPreviousPatchSucceeded")+"\n");
              } else {
                PatchReporter.report("\n" + PatchLocalizing.getString("msgBackupPreviousPatchfailed")+"\n");
            // The failed restore has already rolled itself back; the exit happens only in install
            // mode, and in uninstall mode the failure is left to the caller.
            if(!mIsUninstall) {
                  PatchReporter.report("\n" +
                                 PatchLocalizing.getString("msgRollBackAllBackupAndRestoreOperations")+"\n");
                    delBackupDir(mEnvInfo.getPatchRootDir());
                    System.exit(1);
                } 
        }
          }
      }
      else {
          System.exit(1);
      }
    }
    
  /**
   * Builds mPrevPatch over the previous patch's files and queues one action for each saved path of
   * each recorded level. It then runs install in install mode or uninstall in uninstall mode and
   * returns whether that succeeded. It needs parsePrevInstallPatchXML to have set mPrevPatchInfo
   * and the previous files dir.
   */
  public boolean backupPrevPatchFiles() {
    
    String productName = mInfo.getProductName();
    String validProductName;
    // One product name is swapped for a different directory prefix, and a patch name containing a
    // fixed marker uses that marker instead; parentPath is then built from the resulting prefix.
    if(productName.equals("Search")){
      validProductName = productName.replace("Search","SearchAdmin");
    }
    else {
      validProductName = productName;
    }

    if (mEnvInfo.getPatchName().contains("ATG_FlexInstr"))
    {
       validProductName = "ATG_FlexInstr";
    }
    
    // Parent path of the previous patch directories: <patch dir>/<product><version>
    String parentPath = mEnvInfo.getDynamoPatchDir() + File.separator + validProductName + mInfo.getVersion();
    setupPrevPatchInfo();
    
    mPrevPatch = new Patch(mPrevPatchInfo, mEnvInfo.getPrevFilesDir(),mEnvInfo.getInstallRootDir(), mIsUninstall,
                       mDynamoConfigInfo, mInstalledModules, mEnvInfo.getBackupDir(),mIsPrevPatch);    
    // The stack drops duplicate paths within one level before actions are added.
    Stack restoreFilePaths = new Stack();
    Iterator it = mDynamoConfigInfo.getPatchLevel().iterator();
    Map restoreFilesMap = mInfo.getPrevRestoredFiles();
    while(it.hasNext()) {
      String patchName = it.next().toString();
      // For example, level '9.1p2' gives 'p2', so originals are read from '<patch
      // dir>/<prefix>9.1_p2/orig'.
      String patchNumber = patchName.substring(patchName.lastIndexOf("p"),patchName.length());
      if (restoreFilesMap.containsKey(patchName)) {
        Set entries = (Set)restoreFilesMap.get(patchName);
        Iterator it1 = entries.iterator();
        while(it1.hasNext()){
          String str = (String)it1.next();
          // An entry that names a class inside a jar is cut back to the jar path, so
          // 'lib/a.jar:x/Y.class' becomes 'lib/a.jar'. The search starts at index 2, so a ':' in
          // the first two characters is not treated as the separator.
          if(str.lastIndexOf("/") != -1) {
            if(str.indexOf(":",2) != -1)
              str = str.substring(0, str.indexOf(":",2));
          }
          
          if(! restoreFilePaths.contains(str)){
            restoreFilePaths.push(str);
          }
        }
        // The stack is emptied for every level, so a path listed under two levels gets an action
        // for each. Paths pop in the reverse of their push order.
        while(! restoreFilePaths.empty()) {
          
          String fileName = (String)restoreFilePaths.pop();
          // Only paths under an installed module, or paths that are installed files, are queued.
          // The remaining arguments are the level's orig dir, the root dir and the restore dir
          // beside this patch's orig dir.
          if(isModuleInstalled(fileName)|| isFileInstalled(fileName)) {
                mPrevPatch.addAction(fileName, 
                               parentPath + "_" + patchNumber +
                               File.separator +   
                               "orig",
                               mEnvInfo.getDynamoRootDir(),
                                      mEnvInfo.getPatchRootDir() + File.separator + 
                                      "orig"+ File.separator + ".." +  File.separator + "restore",
                           false);
            }
        }
      }
    }
    if(!mIsUninstall) {
      if (mPrevPatch.install()) {
        return true;
      } else {
      return false;
      }
    } else {
    if (mPrevPatch.uninstall()){
      return true;
    }else {
      return false;
    }
  }

  }
  
/** Returns true if installation failed. */
public boolean getIsFailed() { return mIsFailed; }
  
/** Adds module to product map. */
  public void addNewModule(String pProduct, String pVersion, String pModule)
  {
    mProductMap.addModule(pProduct, pVersion, pModule);
  }

  /**
   * Called after a successful uninstall. It removes home/j2ee/archive-cache under the root dir,
   * deleting the contents first.
   */
  public void deleteArchiveCacheDir() {
  //Remove the archive-cache directory.
  //If there are any files/subdirectories, remove them first.
    String dirPath = mEnvInfo.getDynamoRootDir() + File.separator + HOME_DIR + File.separator + J2EE_DIR + File.separator + ARCHIVE_CACHE_DIR;; 
    File file = new File(dirPath);
  file = new File(dirPath);
  recursiveFileDelete(file);
  }

  /**
   * Works depth-first: files are deleted, subdirectories are recursed into, and any entry that is
   * neither is reported. The directory itself is deleted last, and the result of that delete is
   * not checked.
   */
  private void recursiveFileDelete(File pDirPath){
    if (pDirPath.exists() ) { 
        String  dirList[] = pDirPath.list();//delete all files and directories existing in given directory
        for (int i=0; i<dirList.length; i++) {
            File file = new File(pDirPath, dirList[i]);
              if(file.exists() && file.isDirectory()){
                recursiveFileDelete(file);
              } else 
                if (file.isFile()){
                file.delete();
              } else 
                PatchReporter.report(PatchLocalizing.getString("msgUnableToRemove", pDirPath));
        }
    pDirPath.delete();
    }
  }
/**
 * parse InstallPatch.xml, where patch info configured
 */
  protected void parseInstallPatchXML() {
    // Any parse error is reported and exits with 1, so later steps rely on mInfo being set.
    try {
      InstallPatchXMLParser config = new InstallPatchXMLParser();
      config.parseXMLFile(mEnvInfo.getPatchRootDir() + File.separator + mPatchConfigFile);
      mInfo = config.getInstallPatchConfig();
    }
    catch(Exception e) {
      PatchReporter.report(PatchLocalizing.getString("msgError",e.getMessage()));
      System.exit(1);
    }
  }
  /**
   * Works out the previous patch's directory from the current patch name and the last recorded
   * level, parses that patch's config into mPrevPatchInfo, and trims the restore map.
   */
  private void parsePrevInstallPatchXML() {
    try {
      InstallPatchXMLParser config = new InstallPatchXMLParser();
      // For example, patch name 'Prod9.1_p3' with last level '9.1p2' gives 'Prod9.1_p2': the part
      // before the first '_', then '_', then the level from its last 'p' onward. A name containing
      // the fixed marker uses the marker, the version and the same suffix instead.
      String mPrevPatchName = mEnvInfo.getPatchName().substring(0,mEnvInfo.getPatchName().indexOf("_")) + "_" + mDynamoConfigInfo.getLastPatchLevel().substring(mDynamoConfigInfo.getLastPatchLevel().lastIndexOf("p"));    
      if (mEnvInfo.getPatchName().contains("ATG_FlexInstr")){
    	mPrevPatchName = "ATG_FlexInstr" + mInfo.getVersion() + "_" + mDynamoConfigInfo.getLastPatchLevel().substring(mDynamoConfigInfo.getLastPatchLevel().lastIndexOf("p"));    
      }
      // The name, files dir and dir are stored on mEnvInfo, and backupPrevPatchFiles later reads
      // the files dir from there.
      mEnvInfo.setPrevPatchName(mPrevPatchName);
      String mPrevFilesDir = mEnvInfo.getDynamoPatchDir() + File.separator + mPrevPatchName + File.separator + "files";
      mEnvInfo.setPrevFilesDir(mPrevFilesDir);
      String mPrevPatchDir = mEnvInfo.getDynamoPatchDir() + File.separator + mPrevPatchName;
      mEnvInfo.setPrevPatchDir(mPrevPatchDir);            
      config.parseXMLFile(mEnvInfo.getPrevPatchDir() + File.separator + mPatchConfigFile, mIsPrevPatch);
      
      mPrevPatchInfo = config.getInstallPatchConfig();
      // Must run after mPrevPatchInfo is set, because it reads that config's jars with deleted
      // classes.
      compareRestoredFile(mInfo.getPrevRestoredFiles(), mDynamoConfigInfo.getPatchLevel());
      // Files that are new in the current patch are not handled by the previous patch
      mPrevPatchInfo.getNewFiles().removeAll(mInfo.getNewFiles());
    }
    catch(Exception e) {
      PatchReporter.report(PatchLocalizing.getString("msgError",e.getMessage()));
      // If parsing fails after an uninstall has already succeeded, mPatch is rolled back before
      // the run exits with 1.
      if (mIsUninstall&&mIsUninstallSuccess) {
        PatchReporter.report(PatchLocalizing.getString("msgPrevPatchRestorationFailed"));
        PatchReporter.report("\n"+PatchLocalizing.getString("msgRollBackAllInstallOperations")+'\n');
        mPatch.rollback();
        PatchReporter.report(PatchLocalizing.getString("msgUninstallFailed"));
      }
      System.exit(1);
    }
  }
  
    /**
     * Edits mInfo's map of restored files per recorded level in place. If the last level has an
     * entry, each recorded level's set is cut to the files it shares with that entry, and those
     * shared files are removed from every other level's set, so the order of the levels affects
     * the outcome. Finally, the previous patch's jars with deleted classes that were not already
     * listed are added to the last level's set.
     */
    private void compareRestoredFile(Map pPrevRestoredFiles, Set pPatchInstall){
      String currPatch = mDynamoConfigInfo.getLastPatchLevel();      
      Set restoredFile = (TreeSet)pPrevRestoredFiles.get(currPatch);
      if(restoredFile!= null) {
        Iterator it = pPatchInstall.iterator();
        Set removeJarFile = mPrevPatchInfo.getJarNamesOfDeletedClass();
        removeJarFile.removeAll(restoredFile);
        while(it.hasNext()) {
          String patchName = it.next().toString(); 
          if(pPrevRestoredFiles.containsKey(patchName)){
            Set set = (TreeSet)pPrevRestoredFiles.get(patchName);
            set.retainAll(restoredFile);
            Iterator it1 = pPrevRestoredFiles.keySet().iterator();
            while(it1.hasNext()) {
              String patch = it1.next().toString();
              Set removeFileSet = (TreeSet)pPrevRestoredFiles.get(patch);
              if(!patchName.equals(patch)){
                removeFileSet.removeAll(set);
              }
            }
          }
        }
        restoredFile.addAll(removeJarFile);
      } else {
        // Without an entry for the last level, every recorded level's set is emptied and the
        // previous patch's jars with deleted classes are stored under the last level.
        Iterator it = pPatchInstall.iterator();
        while(it.hasNext()) {
          String patchName = it.next().toString(); 
          if(pPrevRestoredFiles.containsKey(patchName)){
            Set set = (TreeSet)pPrevRestoredFiles.get(patchName);
            set.clear();
          }
        }
        mInfo.addPrevRestoredFiles(currPatch,mPrevPatchInfo.getJarNamesOfDeletedClass());
      }
    }
    
  /**
   * Removes only a tree of directories. Any file found is reported and left in place, and
   * File.delete does not remove a directory that still holds something.
   */
  private void recursiveDelete(File pDirPath){
    if (pDirPath.exists() ) {
      String  dirList[] = pDirPath.list();//delete all directories existing in given directory
      for (int i=0; i<dirList.length; i++) {
        File file = new File(pDirPath, dirList[i]);
          if(file.exists() && file.isDirectory()){
            recursiveDelete(file);
          } else {
            PatchReporter.report("\n"+PatchLocalizing.getString("msgErrorBackupDirConsistSomeFiles")+"\n");
          }
      }
      pDirPath.delete();
    }
  }
  
  /**
   * orig is always removed; restore and pre_new_modules are removed only while working with the
   * previous patch.
   */
  private void delBackupDir(String pParentDirPath) {
  
    if(mIsPrevPatch) {
            File file = new File(pParentDirPath + File.separator + "restore");
      recursiveDelete(file);
      file = new File(pParentDirPath + File.separator + "pre_new_modules");
      recursiveDelete(file);
    }
      File file = new File(pParentDirPath + File.separator + "orig");
    recursiveDelete(file);

    }
  /**
   * parse config/config.xml, where product-specific configured
   */
  private void parseConfigXML() {
    try {
      // The product config path is relative to the install root; patch writes this same path back
      // at the end.
      String configFile = mEnvInfo.getInstallRootDir() + File.separator + mProductConfigFile;
      XMLEncodingUTF8Setter x=new XMLEncodingUTF8Setter();
      x.setEncoding(configFile);
      ConfigXMLParser config = new ConfigXMLParser();
      config.xmlReader(configFile);
      mDynamoConfigInfo = config.getConfig(); 
      // A dynamoRoot setting in the config replaces the root dir used by every later root-relative
      // path.
      if(mDynamoConfigInfo.getSysEnv("dynamoRoot") != null)
      {
                mEnvInfo.setDynamoRootDir(mDynamoConfigInfo.getSysEnv("dynamoRoot"));
        }
    
    String productName = mInfo.getProductName();   
    //Check for platform patch independence
    if(!productName.equals(mPlatformName))
    { 
      // For a product other than the platform, the patch depends on the platform when any
      // patchable build string contains the platform name.
      Set baseLevel = mInfo.getPatchableBuilds();
      Iterator it = baseLevel.iterator();
      String level;
      boolean flag = false;
      while (it.hasNext() && !flag)
      {
        level = (String)it.next();
        if(level != null && level.indexOf(mPlatformName,0) != -1)
        {
          flag = true;
        }
      }
      if (flag)
      {
        mIsPlatformPatchDependent = true;
      }
            Boolean IsPlatfomInstalled = (new File(mEnvInfo.getDynamoRootDir() + File.separator + HOME_DIR)).exists();
            // For one product name, compared ignoring case, that dependence is dropped when the
            // home dir under the root does not exist.
            if (productName.equalsIgnoreCase("Search") && mIsPlatformPatchDependent && !IsPlatfomInstalled) {
          mIsPlatformPatchDependent = false;
        }
    }
    
    } 
    catch(Exception e) {
      // Config errors go to standard output and exit with 1.
      System.out.println(PatchLocalizing.getString("msgError",e.getMessage()));
      System.exit(1);
    }
  }
  
  /**
   * parse product map file, where file need to be updated described
   */
  private void parseProductMapXML() {
    try {
      ProductMapXMLParser config = new ProductMapXMLParser();
      config.xmlReader(mEnvInfo.getPatchRootDir() + File.separator + mProductMapFile);
      mProductMap =  config.getProductMap();
    }
    catch(Exception e) {
      System.out.println(e.getMessage());
      System.exit(1);
    }
  }
  
  private void addModulesToProductMap() {
    mInfo.getAllNewModule(this);
  }
  
  /**
   * return a list of installable files from a given files contained in patch
   */
  private Set getAllInstalledModuleFiles(Set pAllPatchFiles) {
    // create a set to hold all the jar files
    Set jars = new TreeSet();
    // Uses the same filter as getInstalledModulesFiles but with the platform separator. In install
    // mode, jars listed as modified or holding deleted classes are left out when their module is
    // installed, because createJars builds those jars and records them itself; uninstall keeps
    // them.
    jars.addAll(mInfo.getModifiedJars());
    jars.addAll(mInfo.getJarNamesOfDeletedClass());
    
    Set installableFiles = new TreeSet();
    Iterator it = pAllPatchFiles.iterator();
    while (it.hasNext()) {
      String   patchFile = (String)it.next();
      if (patchFile.indexOf(File.separator)==-1) {
        // this file is directly in the ATG product root directory
        installableFiles.add(patchFile);
        continue;
      }
      // remove file name
      String   module = patchFile.substring(0, patchFile.lastIndexOf(File.separator));
      if (isModuleInstalled(module)) {
        // Jar names are stored with '/', so the path is converted before the lookup.
        if (mIsUninstall||!jars.contains(patchFile.replace(File.separatorChar,'/'))) {
          installableFiles.add(patchFile);
        }
         
      }
      else if (isFileInstalled(patchFile)) {
         installableFiles.add(patchFile);
      }
    }
    return installableFiles;
  }
  
  /**
   * judge specified module is updateable by comparing product map and module installed
   */
  private boolean isModuleInstalled(String pModule) {
        // Walks up the path until some prefix is an installed module, after turning the platform
        // separator into '/'. For example, 'a/b/c' tests 'a/b/c', then 'a/b', then 'a', and
        // returns false once 'a' is not found.
        String module = pModule;
    if (!(File.separator).equals("/")) {
      module = module.replace((File.separator).charAt(0),"/".charAt(0));
    }
    while (! (mInstalledModules.getInstalledModule().contains(module))) {
      if (module.lastIndexOf("/")==-1) return false;
      module = module.substring(0, module.lastIndexOf("/"));
    }
    return true;
  }
  
  // This method is to test if the class has been deleted in this patch or not
  //e.g. if paf properties has been deleted from paf.jar, we have to skip this jar from
  // being ran by UpdateJar.java
  // input: this could be: "home/WEB-INF/lib/paf.jar" or
  // "C/atg/bizui/gear/AccessControlFilter.class:atg/bizui/gear/AccessControlFilter$1.class"
  // or C/atg/bizui/gear/AccessControlFilter.class
  // output: false if the file has been deleted, true if proper file.
  private boolean isNotDeleted(String pJarName) {
    // For example, 'a.jar:b.jar:c.class' first looks for 'c.class' among the deleted classes of
    // 'a.jar:b.jar', then for 'b.jar' among those of 'a.jar'. A name without ':' is always true.
    if (pJarName.contains(JAR_DELIMITER)) {
      String tempJarName = pJarName;
      String prevJar = pJarName;
      while (tempJarName.contains(JAR_DELIMITER)) {
        // 1. get the last class name, since the right most one is in the jar which we will process
        prevJar = tempJarName.substring(tempJarName.lastIndexOf(JAR_DELIMITER)+1);
        // 2. get the class name's jar full name
        tempJarName = tempJarName.substring(0,tempJarName.lastIndexOf(JAR_DELIMITER));
        // 3. check if the class is deleted at the jar, if it is, then don't process it
        if (mInfo.getDeletedClasses(tempJarName).contains(prevJar)) {
          return false;
        } 
      }
    }
    return true;
  }
  
  
  /**
   * judge specified file is updatable by comparing product map and file installed
   */
  private boolean isFileInstalled(String pFile) {
        // Requires an exact match in the installed files after the platform separator is turned
        // into '/'; if there is no installed file list, the answer is false.
        String file = pFile;
    if (!(File.separator).equals("/")) {
      file = file.replace((File.separator).charAt(0),"/".charAt(0));
    }
    if (mInstalledFiles.getInstalledFile() != null) {
        if(mInstalledFiles.getInstalledFile().contains(file)) {
            return true;
        }
    }
    return false;
  }
  
  /**
   * create all jar files informed in install-patch.xml
   */
  private void createJars() {
    // create a set to hold the jar files.
    Set jars = new TreeSet();
    // The TreeSet merges jars with modified classes and jars with deleted classes, so a name that
    // appears in both is updated only once.
    jars.addAll(mInfo.getModifiedJars()); // jar containing modified classes 
    jars.addAll(mInfo.getJarNamesOfDeletedClass()); // jar containing deleted classes
    Iterator it = jars.iterator();
    while (it.hasNext()) {
      String jarName = (String)it.next();
      String jarFileName = jarName;
      String  module; 
      // The module is the part of the jar path before its last '/'. For example,
      // 'home/lib/a.jar:x/Y.class' gives jar file 'home/lib/a.jar' and module 'home/lib'.
      if (jarName.contains(JAR_DELIMITER)) {
        // jarName is something like: "home/WEB-INF/lib/paf.jar:atg/.../ProfileFormHandler.class"
        // we want to extract only "home/WEB-INF/lib/paf.jar"
        int jarDelimiterIndex = jarName.indexOf(JAR_DELIMITER);
        jarFileName = jarName.substring(0, jarDelimiterIndex);
        module = jarFileName;
        
        // to extract module to check to see if the module is installed
        module = module.substring(0, module.lastIndexOf("/"));  
      } else {
        // to extract module to check to see if the module is installed
        module = jarName.substring(0, jarName.lastIndexOf("/"));  
      }
      
      // if module containing jar file has been installed, then update the
      // jar file
      if (((isModuleInstalled(module)) ||
          (isFileInstalled(jarFileName))) && (isNotDeleted(jarName))) {
        // update receives the installed jar's path and a path under files/common, both built from
        // the full name including any ':' part. Afterwards the jar path without that part is
        // recorded as updated.
        UpdateJar jar = new UpdateJar(mInfo.getModifiedClassSourceDir(),jarName, mInfo.getModifiedClasses(jarName),mInfo.getDeletedClasses(jarName));
        try {
          jar.update(mEnvInfo.getInstallRootDir() + File.separator + jarName, 
                     mEnvInfo.getFilesDir() + File.separator + "common" + File.separator + jarName);
        }
        catch(Exception e) {
          // A failed update exits with 1. In install mode after a previous-patch backup, that
          // backup is rolled back and its directories removed first.
          PatchReporter.report(PatchLocalizing.getString("msgError",e.getMessage()));
          PatchReporter.report("\n"+PatchLocalizing.getString("msgInstallFailed"));
          PatchReporter.report("\n**************************************************");
          if(!mIsUninstall && mIsPrevPatch) {
                    PatchReporter.report(PatchLocalizing.getString("msgRollBackPreviousFileTransfer"));
                    mPrevPatch.rollback();
                delBackupDir(mEnvInfo.getPatchRootDir());
                    if (mErrorMessage != null) {
                      PatchReporter.report('\n' + mErrorMessage);
                    }
                    PatchReporter.report(PatchLocalizing.getString("msgError",e.getMessage()));
                    PatchReporter.report("\n"+PatchLocalizing.getString("msgInstallFailed"));
                    PatchReporter.report("\n**************************************************");      
              }
            System.exit(1);
        }
        mInfo.addUpdatedFiles(jarFileName);
      }
    }
  }

  /**
   * Creates manifests for all manifest files in manifest stack
   */
  private void mergeManifests() {
    // Manifests are taken from a stack, so they are handled in the reverse of the order of mInfo's
    // manifest files, and each merged manifest is recorded as updated. An IOException is reported,
    // rolls back a previous-patch backup in install mode, and exits with 1.
    Stack manifestFilePaths = new Stack();
    // Saving manifest file relative paths as Stack 
    manifestFilePaths.addAll(mInfo.getManifestFiles());
    PatchReporter.report("\n"+PatchLocalizing.getString("msgUpdatingManifestFiles")+"\n");
                
    while(! manifestFilePaths.empty()) {
      String manifestRelativePath = (String)manifestFilePaths.pop();
      PatchManifest patchManifest = new PatchManifest(manifestRelativePath, 
                                                      mEnvInfo.getFilesDir(),
                                                      mEnvInfo.getInstallRootDir(), 
                                                      mEnvInfo.getManifestsDir()); 
      System.out.println(patchManifest.mOrigManifestPath);            
      try {
        patchManifest.Create();
      }
      catch(IOException e) {
        PatchReporter.report(e.toString());
        PatchReporter.report("\n"+PatchLocalizing.getString("msgErrorPatchingManifest")+ '\n');
        PatchReporter.report(PatchLocalizing.getString("msgPatchMustMatchMain"));
        PatchReporter.report(PatchLocalizing.getString("msgInstallMissingComponent"));
        PatchReporter.report("\n"+PatchLocalizing.getString("msgPleaseContact"));
        PatchReporter.report("\n"+PatchLocalizing.getString("msgInstallFailed"));
        PatchReporter.report("\n**************************************************");
        PatchReporter.report("\n");
                if(!mIsUninstall && mIsPrevPatch) {
                    System.out.println(PatchLocalizing.getString("msgRollBack"));
                    mPrevPatch.rollback();
                }
        System.exit(1);
      }                
      mInfo.addUpdatedFiles(manifestRelativePath);
    }
  }
  
  /**
   * check product satisfy the condition of this patch
   */
  protected boolean productIsOK() {
      // In install mode, the patch level is checked first, then the product build, until the build
      // check has failed once; a build failure also empties mFixpackToUninstall. Both modes end
      // with the patch-level check. Called from previousPatch, setup and patch.
      if (! mIsUninstall) { // if install mode, check patch level and product build
          if(! patchLevelIsOK())
              return false;    
      if(mIsProductBuildOK && ! productBuildIsOK()) { // do it once
                mIsProductBuildOK = false;
          mFixpackToUninstall = "";          
          return false;
        }
      }
      if(! patchLevelIsOK()) // check patch level
          return false;
     
    return true;
  }
  
  /**
   * Checks whether baseLevel or upDir is valid for this patch
   */
  private boolean productBuildIsOK() {
    
    // Checks the product's baseLevel setting and its last recorded level against the patchable
    // builds. A fixpack level is cut to its patch part, so '9.1p2.1' gives '9.1p2', while a
    // fixpack on patch 0, such as '9.1p0.1', counts as no level at all.
    String productBuild = mDynamoConfigInfo.getSysEnv("baseLevel");
    String productBuildPatchLevel = mDynamoConfigInfo.getLastPatchLevel();
    if (mDynamoConfigInfo.isLastPatchFixpack()) {
            int zeroFixPack = productBuildPatchLevel.lastIndexOf("p0.");
            if (zeroFixPack > 0) {   //In case of a fixpack on patch 0 (like ...p0.1), base patch level will be taken as null  
              productBuildPatchLevel= null;
    } else {
      int dotLoc = productBuildPatchLevel.lastIndexOf(".");
            productBuildPatchLevel = productBuildPatchLevel.substring(0,dotLoc);
    }
        }
    if(productBuildPatchLevel != null) {
      // A match passes at once, unless the patch depends on the platform; in that case
      // isPlatformPatchDependent decides.
      if(productBuild != null && mInfo.containPatchableBuild(productBuild, productBuildPatchLevel)) {
                if(mIsPlatformPatchDependent){
                    return isPlatformPatchDependent();
                  }
        else
            return true;
      }
    } else {
      if(productBuild != null && mInfo.containPatchableBuild(productBuild)) {
                if(mIsPlatformPatchDependent){
           return isPlatformPatchDependent();  
         }
                 else
                  return true;  
            }
          }

       // When nothing matches, the target builds are listed, followed by either a missing-build
       // message or the build with its full recorded level.
       reportTargetBuilds();
         
       if(productBuild == null) {
         PatchReporter.report("\n"+PatchLocalizing.getString("msgProductBuildInformationMissing"));
         PatchReporter.report(PatchLocalizing.getString("msgPleaseContactToFix"));
       } else {
         productBuildPatchLevel = mDynamoConfigInfo.getLastPatchLevel();
         PatchReporter.report('\n' + ((productBuildPatchLevel == null) ?
								   PatchLocalizing.getString("msgAttemptPatchBuild", productBuild) :
								   PatchLocalizing.getString("msgAttemptPatchBuildWith", productBuild,
											 (mDynamoConfigInfo.isLastPatchFixpack()) ? "FixPack "
													: "Patch ", productBuildPatchLevel)));
       }
          return false;
    }
    
    /**
     *  Checks whether Platform on which any product is dependent is having 
     *  required base level to patch the above said product
     */
    private boolean isPlatformPatchDependent(){
        // Reads every other product config listed in mInfo, relative to the root dir; paths
        // starting with this product's name are skipped. Each config's build and last level are
        // checked against the base level the patch requires for that build. The first config that
        // fails stops the loop, and flag keeps the result of the last config checked, so it is
        // false if no config was checked.
        boolean flag = false;
        String dynamoProductBuild = null;
        String dynamoProductBuildPatchLevel = null;
        
        {   
            Set ProductConfigPath = mInfo.getProductConfigPath();
            Iterator it = ProductConfigPath.iterator();
            while(it.hasNext())
            {
                String productConfigPath = it.next().toString();
                if(productConfigPath.startsWith(mInfo.getProductName()))
                    continue;
            
        ConfigXMLParser config = new ConfigXMLParser();
            String configFile = mEnvInfo.getDynamoRootDir() + File.separator + productConfigPath;      
            XMLEncodingUTF8Setter x=new XMLEncodingUTF8Setter();
            x.setEncoding(configFile);
            config.xmlReader(configFile);
            mAppDynamoConfigInfo = config.getConfig(); 
            
            dynamoProductBuild = mAppDynamoConfigInfo.getSysEnv("baseLevel");           
            dynamoProductBuildPatchLevel = mAppDynamoConfigInfo.getLastPatchLevel();
            String basePatchLevel = mInfo.getPatchableBuildPatchLevel(dynamoProductBuild);
            if(dynamoProductBuildPatchLevel != null)
            {
                // An exact match with the required base level passes this config at once, before
                // any trimming; the other configs are still checked.
                if(dynamoProductBuildPatchLevel.equals(basePatchLevel))
                {
                    flag = true;
                    continue;
                }
                // A fixpack on patch 0 counts as no level here, just as in productBuildIsOK.
                int zeroFixPack = dynamoProductBuildPatchLevel.lastIndexOf("p0.");
                if (zeroFixPack > 0) {   
                  dynamoProductBuildPatchLevel= null;  //In case of a fixpack on patch 0 (like ...p0.1), base patch level will be taken as null  
          }       
            }
            
            if(dynamoProductBuildPatchLevel != null )
            {
                // The required and installed levels must agree in all but their last character,
                // and the installed last character must be at least as high. For example, required
                // '9.1p2' and an installed fixpack '9.1p3.1', cut to '9.1p3', both give '9.1', and
                // '3' >= '2', so containPatchableBuild then decides.
                if(basePatchLevel != null && !basePatchLevel.equals(""))
                {
                    String patchName = basePatchLevel.substring(0,basePatchLevel.length()-2);
                    if (mAppDynamoConfigInfo.isLastPatchFixpack()) {
            int dotLoc = dynamoProductBuildPatchLevel.lastIndexOf(".");
                      dynamoProductBuildPatchLevel = dynamoProductBuildPatchLevel.substring(0,dotLoc);
              }
                    String basePatchname = dynamoProductBuildPatchLevel.substring(0,dynamoProductBuildPatchLevel.length()-2); 
                    
                    char LastChar = basePatchLevel.charAt(basePatchLevel.length()-1);
                    char LastChar1 = dynamoProductBuildPatchLevel.charAt(dynamoProductBuildPatchLevel.length()-1);
                    
                  if(patchName.equals(basePatchname) && (LastChar1 >= LastChar))          
                    {
                        if(dynamoProductBuild != null && mInfo.containPatchableBuild(dynamoProductBuild, basePatchLevel ))
                        {
                            flag = true;            
                        }
                        else
                        {
                            flag = false;
                            break;
                        }
                    }
                    else
                    {
                        flag = false;  
                        break;
                    }
                }  
                else
                {
                    flag = false;               
                    break;
                }
            }
            else
            {
                // With no level recorded, the build alone must be patchable.
                if(dynamoProductBuild != null && mInfo.containPatchableBuild(dynamoProductBuild))
                {
                    flag = true; 
                      
                }
                else
                {
                    flag = false;
                    break;
                }
            }
            }
        }
        if(flag)
            return true;
        
        // The report names the other product's build and level taken from the last config read.
        reportTargetBuilds();
        
        if(dynamoProductBuild == null) { 
            PatchReporter.report("\n"+PatchLocalizing.getString("msgProductBuildInformationMissing"));
            PatchReporter.report(PatchLocalizing.getString("msgPleaseContactToFix"));
        } else {
            dynamoProductBuildPatchLevel = mAppDynamoConfigInfo.getLastPatchLevel();
            PatchReporter.report('\n' + ((dynamoProductBuildPatchLevel == null) ?
                    PatchLocalizing.getString("msgAttemptPatchDynamoBuild", dynamoProductBuild) :
                    PatchLocalizing.getString("msgAttemptPatchDynamoBuildWith", dynamoProductBuild,
                            (mAppDynamoConfigInfo.isLastPatchFixpack()) ? "FixPack " : "Patch ", dynamoProductBuildPatchLevel)));
        }
        return false;
    }
    
  /** 
   * Checks whether patch/FixPack is applicable/suitable currently 
   */
  private boolean patchLevelIsOK() {
        // Levels are strings made of version, 'p' and patch number, with '.' and the fixpack
        // number for fixpacks. As the branches below treat it, comparePatchLevel is positive when
        // this level is newer than the last recorded one, zero when they are equal, and negative
        // when it is older.
        String lastPatch = mDynamoConfigInfo.getLastPatchLevel();
        String patchbuild = mInfo.getVersion() + "p" + mInfo.getPatchNumber();
        int patchLevelStatus = mDynamoConfigInfo.comparePatchLevel(patchbuild);
      
      if (!mInfo.isFixPack()) {
    // Uninstalling a patch needs its level to equal the last recorded level.
    if (mIsUninstall){
        if (patchLevelStatus == 0){
              return true;
            } else {
        return false;
            }
    } else {
              // A patch cannot go on top of a fixpack. If the patch is newer, the fixpack is noted
              // in mFixpackToUninstall.
              if(mDynamoConfigInfo.isLastPatchFixpack()) {
                reportTargetBuilds();
                PatchReporter.report('\n'+PatchLocalizing.getString("msgUninstallFixPackToInstallPatch", lastPatch));
          if(patchLevelStatus > 0){
            mFixpackToUninstall = lastPatch;
            }
                return false;
              }
        if (patchLevelStatus > 0){
              // Greater than last patch applied
                  return true;
            }

      if (patchLevelStatus==0) {
                reportTargetBuilds();
                PatchReporter.report('\n'+PatchLocalizing.getString("msgPatchAlreadyInstalled"));
      } else {
                reportTargetBuilds();
                PatchReporter.report('\n' + ((mDynamoConfigInfo.isLastPatchFixpack()) ?
                        PatchLocalizing.getString("msgNewerFixPackAlreadyInstalled", lastPatch) :
                        PatchLocalizing.getString("msgNewerPatchAlreadyInstalled", lastPatch)));
            }
      // Less than last patch applied
        return false;
      }
    }

    String fixPackBuild = mInfo.getVersion() + "p" + mInfo.getPatchNumber() + "." +	mInfo.getFixPackNumber();
        int fixPackLevelStatus = mDynamoConfigInfo.comparePatchLevel(fixPackBuild);
    
        // Uninstalling a fixpack needs the full fixpack level to equal the last recorded level.
        if (mIsUninstall) {   

      if(fixPackLevelStatus==0){
             return true;
          } else {
            return false;
          }
    } else {  
          // When the patch part is newer, the fixpack is accepted if no level is recorded and the
          // patch number is '0', refused if the last level is a fixpack, and accepted otherwise.
          if(patchLevelStatus > 0){
        if((mDynamoConfigInfo.getLastPatchLevel() == null) && (mInfo.getPatchNumber().equals("0"))){
              return true;
    }
    if (mDynamoConfigInfo.isLastPatchFixpack()) {
                  reportTargetBuilds();
                  PatchReporter.report('\n'+PatchLocalizing.getString("msgUninstallFixPackToInstallFixPack", lastPatch));
      return false;
    }
            return true;
      } 
      if (patchLevelStatus==0){
          return true;
      }
      // When the patch part is older, the full fixpack level decides between three cases: already
      // installed (which also sets mSameFixPackToInstall), a newer one installed, or an older one
      // that must be removed first.
      if (patchLevelStatus < 0){
            if((fixPackLevelStatus==0) && (mDynamoConfigInfo.isLastPatchFixpack())) {
              reportTargetBuilds();
              PatchReporter.report('\n'+PatchLocalizing.getString("msgFixPackAlreadyInstalled"));
              mSameFixPackToInstall = true;
          return false;
        }
            if (fixPackLevelStatus<0){
              reportTargetBuilds();
              PatchReporter.report('\n'+((mDynamoConfigInfo.isLastPatchFixpack()) ?
                              PatchLocalizing.getString("msgMoreRecentFixPackAlreadyInstalled", lastPatch) :
                PatchLocalizing.getString("msgMoreRecentPatchAlreadyInstalled", lastPatch)));
          return false;
        }
            if(fixPackLevelStatus > 0){
          reportTargetBuilds();
              mFixpackToUninstall = lastPatch;
              PatchReporter.report('\n'+((mDynamoConfigInfo.isLastPatchFixpack()) ?
                PatchLocalizing.getString("msgPreviousFixPackAlreadyInstalled",lastPatch) :
                PatchLocalizing.getString("msgPreviousPatchAlreadyInstalled", lastPatch)));
          return false;
        }
      }
    }         
        // Any other combination of the two statuses is reported with both values and refused.
        PatchReporter.report("\nerror ossured "+patchLevelStatus+" "+fixPackLevelStatus);
    return false;
  }
  
  /** Returns true if a previous patch was installed. */
  public boolean isPrevPatchInstalled(){
      // True only when the last level's version equals the patch version and at least one level is
      // recorded.
      if(isProductVersionChanged()){
        if(mDynamoConfigInfo.getPatchLevelSize() >= 1) {
          return true;
        } else {
          return false;
        }
      } else {
      return false;
      }
  }
  
  /** Returns true if the version of the last installed patch equals the current product version. */
  public boolean isProductVersionChanged() {
    // Takes the text before the first 'p' of the last level and compares it with the patch
    // version; for example, '9.1p2' gives '9.1'. When no level is recorded, the result is false.
    String prevProductVersion = mDynamoConfigInfo.getLastPatchLevel();
    if(prevProductVersion != null) {
      try {
        prevProductVersion = prevProductVersion.substring(0,prevProductVersion.indexOf('p'));
        String productVersion = mInfo.mVersion;
        if (productVersion != null && productVersion.equals(prevProductVersion)) {
          return true;
        }
        else {
          return false;
        }
      } catch(NullPointerException e) {
        PatchReporter.report(PatchLocalizing.getString("msgProblemGettingATGProductVersion", mPlatformName,e));
        return false;
      }
    }
    else {
      return false;

    }
  }
  
  /**
   * Prints the patch name, then one line for each patchable build. For example, product 'Prod',
   * version '9.1', patch 2 and fixpack 1 give 'Prod9.1_p2.1'. Each build line uses one of four
   * messages, chosen by whether that build's upgrade level and patch level are empty.
   */
  protected void reportTargetBuilds() {
    // Report patch name
    StringBuffer mPatchName = new StringBuffer();
    
    if (mInfo.isFixPack()){
      mPatchName.append(mInfo.getProductName()).append(mInfo.getVersion()+"_p").append(mInfo.getPatchNumber()+".").append(mInfo.getFixPackNumber());
    }
    else{
      mPatchName.append(mInfo.getProductName()).append(mInfo.getVersion()+"_p").append(mInfo.getPatchNumber());  
    }      
      
      PatchReporter.report(mInfo.isFixPack() ?
                           PatchLocalizing.getString("msgIsFixPackForBuilds", mPatchName) :
                           PatchLocalizing.getString("msgIsPatchForBuilds", mPatchName));
      
      // Report each target build
      mInfo.getPatchableBuilds();
      Iterator it = mInfo.mPatchableBuilds.iterator();
      while(it.hasNext()){
      
      // Get target build contents
      PatchConfigBase.PatchableBuild patchableBuild= (PatchConfigBase.PatchableBuild)it.next();
      BuildNameParser parser = new BuildNameParser(patchableBuild.getBaseLevel());
      
      String patchVersion = patchableBuild.getPatchLevel();
      String upgradeLevel = patchableBuild.getUpgradeLevel();
      
      String productName = parser.getProductName();
      String version = parser.getVersion();
      String buildNumber = parser.getBuildNumber();
    
      String msgToReport="";
      
      // If not a upgrade build
      if(upgradeLevel.equals("")){
        
        // If not a patched build
        if(patchVersion.equals("")){
          msgToReport = PatchLocalizing.getString("msgBuild",
                                                  productName, version, buildNumber);
        }
        else {
          msgToReport = PatchLocalizing.getString("msgBuildPatchedWith",
                                                  productName, version, buildNumber,
                                                  patchVersion);
        }
      }
      
      else{
        
        // If not a patched build
        if(patchVersion.equals("")){
          msgToReport = PatchLocalizing.getString("msgBuildUpgradePatch",
                                                  productName, version, buildNumber,
                                                  upgradeLevel);
        }
        else {
          msgToReport = PatchLocalizing.getString("msgBuildUpgradePatchPatchedWith",
                                                  productName, version, buildNumber,
                                                  upgradeLevel, patchVersion);
        }
      }
      
      PatchReporter.report("  " + msgToReport);
    }
  }
  
  /**
   * For error messages from UpdateJar/PatchManifest/other classes.
   */
  protected static void setErrorMessage(String pMessage) { mErrorMessage = pMessage; }
  
  /**
   * For error messages from UpdateJar/PatchManifest/other classes.
   */
  protected static String getErrorMessage() { return mErrorMessage; }
  
  /**
   * Command line entry point.
   */
  public static void main(String[] argv) {
    // The steps must run in this order, because each reads fields that earlier ones set. The exit
    // code is 0 on success and 1 on any failure.
    InstallPatch installPatch = new InstallPatch();
	String usage = PatchLocalizing.getString("msgInstallPatchUsage", "InstallPatch " + INSTALL_PARAM, "InstallPatch " + UNINSTALL_PARAM);
    if(argv.length < 1) {
      System.err.println(usage);
      System.exit(1);
    } else if (argv[0].equalsIgnoreCase(UNINSTALL_PARAM)) {
      installPatch.setIsUninstall(true);   
    } else if (argv[0].equalsIgnoreCase(INSTALL_PARAM)) {
      installPatch.setIsUninstall(false);   
    } else {
      System.err.println(usage);
      System.exit(1);         
    }
    installPatch.loadProperties();
    // parse three config xml files
    installPatch.parseXML();
    PatchReporter.init(installPatch.mEnvInfo.getPatchRootDir());
    PatchReporter.report("\n**************************************************");
    PatchReporter.report("   "+(installPatch.mInfo.isFixPack() ?
                                PatchLocalizing.getString("msgInstallPatchForProductWithFixpack",
                                                          installPatch.mInfo.getProductName(),
                                                          installPatch.mInfo.getVersion(), 
                                                          installPatch.mInfo.getPatchNumber(),
                                                          installPatch.mInfo.getFixPackNumber()) :
                                PatchLocalizing.getString("msgInstallPatchForProductWithPatch",
                                                          installPatch.mInfo.getProductName(),
                                                          installPatch.mInfo.getVersion(), 
                                                          installPatch.mInfo.getPatchNumber())));
      PatchReporter.report("**************************************************");
      if(installPatch.mIsUninstall){
            PatchReporter.report("\n"+PatchLocalizing.getString("msgUninstallMode"));
      }
      else {
      PatchReporter.report("\n"+PatchLocalizing.getString("msgInstallMode"));
      }
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL,DateFormat.FULL,Locale.getDefault());
        PatchReporter.report(df.format(new Date()) + '\n');
        // configurate the installable module and files for this patch
    installPatch.setupInstalledModule();
        // The previous patch is backed up only on install of a plain patch, and only when a
        // same-version level is recorded.
        if (!installPatch.mIsUninstall && installPatch.isPrevPatchInstalled() && !installPatch.mInfo.isFixPack()) {
      installPatch.previousPatch();
    }
    installPatch.setup(); // configurate the installableFiles for this patch
    // verify and patch run only when setup's product check has passed.
    if (!installPatch.getIsFailed()) {
      // initialize install/uninstall/verify
      installPatch.verify();
      installPatch.patch();
        }
    PatchReporter.report("\n**************************************************");
    PatchReporter.report("\n");
    if(installPatch.getIsFailed()) {
      System.exit(1);
        }
    System.exit(0);
  }
  
}
