package atg.road.patchinstall;

import java.io.File;
import java.util.Set;

/**
* This class is responsible for setting up the environment in which 
* the install will occur
**/

public class PatchEnvironment 
  implements PatchConstants {

  public static String CLASS_VERSION = 
  "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchEnvironment.java#1 $$Change: 1549622 $";

  // Where your ATG installation lives
  private String mDynamoRootDir;
  
  // Where your ATG patch installation lives (parent of the patch root dir)
  private String mDynamoPatchDir;
  
  // Where your patch lives (this should contain the "orig" dir)
  private String mPatchRootDir;
  
  // With this directory we can find the previous versions of files
  private String mBackupDir;
  
  // Configration directory and files within this directory
  private String mConfigDir;
  
  // Files that appear in the patch
  private String mFilesDir;
  
  // Manifests used during install, uninstall and upgrade
  private String mManifestsDir;
  
  // Name of this patch
  private String mPatchName;

  // Name of patch installed under patch dir.
  private String mPrevPatchName;

  // Installed modules
  private Set mInstalledModules;

  // Previous files directory
  private String mPrevFilesDir;

  // Path to the previous patch dir
  private String mPrevPatchDir;

  // Parent of the dynamo patch dir
  private String mInstallRootDir;
  
  /**
   * Creates the environment in which the patch installation will run.
   **/
  public PatchEnvironment () {
    // The patch root is taken from the JVM's working directory, so the installer must be launched
    // from inside the patch directory.
    mPatchRootDir = System.getProperty ("user.dir");

    // With a working dir of /opt/x/patch/p2, the patch name is "p2", the patch dir is /opt/x/patch
    // and the install root is /opt/x.
    File temp = new File (mPatchRootDir);
    mPatchName = temp.getName();
    mDynamoPatchDir = temp.getParent();

    // If the patch dir has no parent, getParent() returns null, and the install root and default
    // Dynamo root become null.
    temp = new File(mDynamoPatchDir);
    mInstallRootDir = temp.getParent();

    // These subdirectory paths are computed once from the patch root. Calling setPatchRootDir
    // later does not recompute them.
    mBackupDir = mPatchRootDir + File.separator + "orig";
    mConfigDir = mPatchRootDir + File.separator + "config";
    mFilesDir = mPatchRootDir + File.separator + "files";
    mManifestsDir = mPatchRootDir + File.separator + "files" + 
      File.separator + "manifests";

    // By default our dynamo root is the same as our install 
    // root.
    mDynamoRootDir = mInstallRootDir;
  } 

  /**
   * Changing the install root afterwards does not update the Dynamo root, which was copied from it
   * in the constructor.
   */
  public void setInstallRootDir (String dir) {
    mInstallRootDir = dir;
  }

  public String getInstallRootDir () {
    return mInstallRootDir;
  }

  public void setDynamoRootDir (String dir) {
    mDynamoRootDir = dir; 		
  }
  public String getDynamoRootDir () {
    return (mDynamoRootDir);
  } 
  
  public void setDynamoPatchDir (String dir) {
    mDynamoPatchDir = dir;
  }
  public String getDynamoPatchDir () {
    return (mDynamoPatchDir);
  }
  
  public void setPatchRootDir (String dir) {
    mPatchRootDir = dir;
  }
  public String getPatchRootDir () {
    return (mPatchRootDir);
  }

  public void setBackupDir (String dir) {
    mBackupDir = dir;
  }
  public String getBackupDir () {
    return (mBackupDir);
  }

  public void setConfigDir (String dir) {
    mConfigDir = dir;
  }
  public String getConfigDir () {
    return (mConfigDir);
  }

  public void setFilesDir (String dir) {
    mFilesDir = dir;
  }
  public String getFilesDir () {
    return (mFilesDir);
  }
  
  public void setManifestsDir (String dir) {
    mManifestsDir = dir;
  }
  public String getManifestsDir () {
    return (mManifestsDir);
  }
  
  public void setPatchName (String name) {
    mPatchName = name;
  } 
  public String getPatchName () {
    return (mPatchName);
  }

  public void setPrevFilesDir (String prevFilesDir) {
    mPrevFilesDir = prevFilesDir;
  }
  public String getPrevFilesDir () {
    return (mPrevFilesDir);
  }
  
  public void setPrevPatchName (String dir) {
    mPrevPatchName = dir;
  }
  public String getPrevPatchName () {
    return mPrevPatchName;
  }

  public void setPrevPatchDir (String dir) {
    mPrevPatchDir = dir;
  }
  /**
   * Documents the derivation of the previous patch dir from the current Dynamo patch dir and
   * previous patch name.
   */
  public String getPrevPatchDir () {
    // Derived from the dynamo patch dir and the previous patch name
    return mDynamoPatchDir + File.separator + getPrevPatchName();
  }
}
