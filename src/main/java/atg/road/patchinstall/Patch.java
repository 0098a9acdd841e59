package atg.road.patchinstall;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class manages a patch.  Its constructors make various
 * PatchActionStacks to store actions that will be performed
 * when a patch is installed or uninstalled. Its uninstall,
 * install, and rollback methods execute these actions.
 */
public class Patch
  implements NewModule, XMLConstants, ResourceBundleKeys
{

  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/Patch.java#1 $$Change: 1549622 $";

  /** Internal variables */
  String mPatchBuild;
  String mSourceDir;
  String mManifestDir;
  String mProductDir;
  String mIncompatible;
  String mMessageList;
  String mBackupDir;
  PatchActionStack mActionsToDo;
  PatchActionStack mActionsDone;
  InstallPatchConfig mInfo;
  boolean mIsUninstall;
  boolean mIsPrevPatchInstall;
  Set mNewModules;
  InstalledModules mInstalledModules;
  Config mDynamoConfigInfo;

  /**
   * Normal Constructor - called when installing or uninstalling a build.
   */
  public Patch(InstallPatchConfig pInfo,
               String pSourceDir,
               String pProductDir,
               String pManifestDir,
               boolean pIsUninstall,
               Config pDynamoConfigInfo,
               InstalledModules pInstalledModules)
  {
    mInfo = pInfo;
    mPatchBuild = mInfo.getPatchBuild();
    mMessageList = mInfo.getMessage();
    mSourceDir = pSourceDir;
    mProductDir = pProductDir;
    mManifestDir = pManifestDir;
    mNewModules = new HashSet();
    mIsUninstall = pIsUninstall;
    mIsPrevPatchInstall = false;
    mDynamoConfigInfo = pDynamoConfigInfo;    
    // Holds the planned actions; performActions pops them until the stack is empty.
    mActionsToDo = new PatchActionStack(mInfo,mSourceDir, mProductDir, mManifestDir, mIsUninstall);
    // Gets each action after it runs, so rollback can reverse only what was attempted.
    mActionsDone = new PatchActionStack(mSourceDir, mProductDir, mManifestDir);
    mInstalledModules = pInstalledModules;
    // Passes this as the callback, filling mNewModules through addNewModule before any install or
    // uninstall.
    mInfo.getAllNewModule(this);
  }

  /**
   * Called when uninstalling the current patch in preparation for
   * installing a new patch.  The actions to do are built with the
   * given backup directory and previous-patch-install flag.
   */
  public Patch(InstallPatchConfig pInfo,
               String pSourceDir,
               String pProductDir,
               boolean pIsUninstall,
               Config pDynamoConfigInfo,
               InstalledModules pInstalledModules,
               String pBackupDir,
               boolean pIsPrevPatchInstall)
  {
    mInfo = pInfo;
    mPatchBuild = mInfo.getPatchBuild();
    mMessageList = mInfo.getMessage();
    mSourceDir = pSourceDir;
    mProductDir = pProductDir;
    mNewModules = new HashSet();
    mIsUninstall = pIsUninstall;
    mDynamoConfigInfo = pDynamoConfigInfo;
    mIsPrevPatchInstall = pIsPrevPatchInstall;
    mBackupDir = pBackupDir;
    // This constructor leaves mManifestDir and mInstalledModules null and never collects new
    // modules, so uninstall removes no module directories.
    mActionsToDo = new PatchActionStack(mInfo, mSourceDir, mProductDir, mBackupDir, mIsUninstall, mIsPrevPatchInstall);
    mActionsDone = new PatchActionStack(mSourceDir, mProductDir, mManifestDir);
  }

  /**
   * Adds an action onto the Patch's stack of actions to do.
   */
  public void addAction(String pPatchFileRelativePath, String pSourceDir, String pDestinationDir,
                         String pBackupDir, boolean pIsRemove) 
  {
    mActionsToDo.addAction(pPatchFileRelativePath, pSourceDir, pDestinationDir,
                           pBackupDir, pIsRemove);
  }

  /**
   * Performs all actions in the Patch's store of actions to do.
   * @return Whether the actions were successfully performed
   */
  public boolean install() 
  {
    if (performActions()) 
    {
      return true;
    } 
    else 
    {
      return false;
    }
  }

  /**
   * Flips all actions in the Patch's store of actions to do and performs
   * them.
   * @return Whether the actions were successfully performed
   */
  public boolean uninstall() 
  {    
    // Each action is inverted before running; the inverted stack replaces the planned one.
    mActionsToDo = mActionsToDo.flipAll();
    if (performActions())
    {
      removeEmptyModuleDirectory();
      return true;
    } 
    else 
    {
      return false;
    }
  }

  /**
   * Checks all permissions required for performing the patch's actions-to-do,
   * then performs each of the actions.
   * @return Whether the actions were successfully performed
   */
  private boolean performActions() 
  {
    PatchAction currentAct;
    // Every permission is checked before the first file is touched, so a permission failure
    // changes nothing and returns false without rollback.
    if (mActionsToDo.allPermissionsOK()) 
    {  
      while (!mActionsToDo.empty())
      {   
        currentAct = (PatchAction)mActionsToDo.pop();
        try 
        {
          currentAct.doIt();
          mActionsDone.push(currentAct);
        }
        catch (PatchFailedException e) 
        {
          // A failed action may have changed files partway, so it is pushed to be reversed as
          // well.
          mActionsDone.push(currentAct);
          String message = PatchLocalizing.getString("msgPatchError", 
                            currentAct.getDestinationFile(), e.toString());
          PatchReporter.report(message);
          InstallPatch.setErrorMessage(message);
          rollback();
          return false;
        }
        catch (BackupFailedException e)
        {
          // Unlike a patch failure, the action is not recorded here, because nothing was changed
          // before its backup failed.
          String message = PatchLocalizing.getString("msgBackupError", 
                            currentAct.getDestinationFile(), e.toString());
          PatchReporter.report(message);
          InstallPatch.setErrorMessage(message);
          rollback();
          return false;
        }
        catch (RestorePatchFailedException e)
        {
          String message = PatchLocalizing.getString("msgFileRestoreError", 
                            currentAct.getDestinationFile(), e.toString());
          PatchReporter.report(message);
          InstallPatch.setErrorMessage(message);
          rollback();
          return false;
        }
      } // end while
      return true;              
    } // end if
    return false;
  } 

  /**
   * Flips all actions that have already been performed, and performs them.
   */
  protected void rollback() 
  {
    PatchReporter.report("\n"+PatchLocalizing.getString("msgRollingBackSuccFileTransfers")+"\n");
    // Inverts the completed actions and runs them, undoing changes in reverse order because the
    // stack pops the last action first.
    mActionsDone.flipAll().doAll();
  }

  private void removeDirectory() 
  {
    Object moduleName;
    String dir = "";
    Iterator it = mNewModules.iterator();
    try
    {
      while (it.hasNext()) 
      {
        moduleName = it.next();
        dir = mProductDir+File.separator+moduleName;
        FileUtils.deleteAll(dir);
      }
    } 
    catch (Exception e) 
    {
      PatchReporter.report(PatchLocalizing.getString("msgCannotRemoveDirectory",dir));
    }
  }

  /**
   * Remove empty module directory during uninstall operation
   */
  private void removeEmptyModuleDirectory() 
  {
    if ( !mNewModules.isEmpty() )
    {
      Iterator it = mNewModules.iterator();
      while ( it.hasNext() )
      {
        // New modules are taken to sit directly under the product directory.
        String moduleRootDir = mProductDir+File.separator+it.next();
        // Only modules left with no files after uninstall are deleted, so files added in the
        // meantime are kept.
        if ( isEmptyModule(new File(moduleRootDir)) )
        {
          try
          {
            FileUtils.deleteAll(moduleRootDir);
          }
          catch ( FileUtilsException fuex )
          {
            PatchReporter.report(PatchLocalizing.getString("msgFailedRemoveEmptyModuleDir", moduleRootDir, fuex.getMessage()));
          }
        }
      }
    }
  }

  /**
   * Check if there are no sub-directories or only empty sub-directories exist within a directory
   */
  private boolean isEmptyModule(File moduleRootDir) 
  {
    File [] subFiles;
    // A path that doesn't exist counts as not empty, so nothing is deleted for it.
    if (!moduleRootDir.exists())
    {
      return false;
    }

    subFiles = moduleRootDir.listFiles();
    // listFiles returns null on an I/O error, which would throw here.
    if (subFiles.length == 0)
    {
      return true;
    }

    int len = subFiles.length;
    for (int i = 0; i < len; i++)
    {
      // Any regular file at this level makes the whole tree count as not empty.
      if (!subFiles[i].isDirectory())
      {
        return false;
      }
    }
    // have only sub-directories
    len = subFiles.length;
    for (int i = 0; i < len; i++)
    {
      // Recurses into each subdirectory; the tree counts as empty only if every subdirectory holds
      // only empty subdirectories.
      if (!isEmptyModule(subFiles[i]))
      {
        return false;
      }
    }
    return true;
  }
   

  public String getPatchBuild() {
    return mPatchBuild;
  }

  /**
   * Implements the NewModule interface; records the module
   * as a newly added one.
   */
  public void addNewModule(String pProduct, String pVersion, String pModule)
  {
    // A set, so a module reported twice is kept once.
    mNewModules.add(pModule);
  }

} // end of class
