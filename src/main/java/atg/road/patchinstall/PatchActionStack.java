package atg.road.patchinstall;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

/** PatchActionStack contains a stack of PatchAction objects.
 */

public class PatchActionStack extends Stack implements PatchConstants, ResourceBundleKeys
{
  //-------------------------------------
  //  Class Variables
  //-------------------------------------

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchActionStack.java#1 $$Change: 1549622 $";

  //-------------------------------------
  //  Variables
  //-------------------------------------

  /** The source directory */
  private String mSourceDir;

  /** The manifest directory */
  private String mManifestDir;

  /** The destination directory */
  private String mDestinationDir;
  
  /** The backup directory */
  private String mBackupDir;

  /**
   * True when installing in uninstall mode, false meaning that this
   * stack is created for installation.  
   */
  private boolean mUninstall;
  
  /**
   *True when previous patch exists.
   */
  private boolean mIsPrevPatchInstall;
  
  /**
   * list of all new modules
   */
  private Set mNewModules = new HashSet();
  
  //-------------------------------------
  //  Public Methods
  //-------------------------------------

  public PatchActionStack(String pSourceDir, String pDestinationDir, String pManifestDir) 
  {
    mSourceDir = pSourceDir;
    mDestinationDir = pDestinationDir;
    mManifestDir = pManifestDir;
  }
  
  /**
   * Constructor of PatchActionStack.
   *
   * @param pInfo the patch configuration
   * @param pSourceDir the source directory
   * @param pDestinationDir the destination directory
   * @param pManifestDir the directory in which patchinstall's working files are created
   */
  public PatchActionStack(InstallPatchConfig pInfo, String pSourceDir,
			  String pDestinationDir, String pManifestDir, boolean pIsUninstall) 
  {
    mSourceDir = pSourceDir;
    mDestinationDir = pDestinationDir;
    mManifestDir = pManifestDir;
    mUninstall = pIsUninstall;
    // Entries are popped, so actions are pushed in reverse of the config's iteration order; doAll
    // pops again, restoring that order.
    Stack updateFilePaths = new Stack();
    updateFilePaths.addAll(pInfo.getUpdatedFiles()); 
    while (!updateFilePaths.empty())
    {
      String path = (String) updateFilePaths.pop();
      // Skips paths with a colon at index 2 or later; a drive letter at index 1 is not matched.
      if(path.indexOf(":",2) != -1){
    	  continue;
      }
      PatchAction currentAct = new PatchAction(path, mSourceDir, mDestinationDir, false);
      push(currentAct);
    }
    
    NewModule newModule = new NewModule()
   {      
	  public void addNewModule(String pProduct, String pVersion, String pModule)
		 {
		   mNewModules.add(pModule);
		 }
   };
   // New modules are gathered and their file actions pushed between the updates and the removals,
   // so doAll runs removals first, then new-module removals, then updates.
   pInfo.getAllNewModule(newModule);
   createPatchActionsForNewModule();

    Stack removeFilePaths = new Stack();
    removeFilePaths.addAll(pInfo.getRemovedFiles());
    while (!removeFilePaths.empty())
    {
      PatchAction currentAct = new PatchAction((String) removeFilePaths.pop(), mSourceDir,
                                        mDestinationDir, true);
      push(currentAct);
    }
  }
  

  /**
   * Constructor of PatchActionStack (For Uninstall patch case).
   *
   * @param pInfo the patch configuration
   * @param pSourceDir the source directory
   * @param pDestinationDir the destination directory
   * @param pBackupDir the backup directory
   */
  public PatchActionStack(InstallPatchConfig pInfo, String pSourceDir,
		  String pDestinationDir, String pBackupDir, boolean pIsUninstall, boolean pIsPrevPatchInstall)
  {
    mSourceDir = pSourceDir;
    mDestinationDir = pDestinationDir;
    mUninstall = pIsUninstall;
    mIsPrevPatchInstall = pIsPrevPatchInstall;
    mBackupDir = pBackupDir;

    Stack newFilePaths = new Stack();
    newFilePaths.addAll(pInfo.getNewFiles());

    //This condition is true for uninstall patch case to remove new files
    while (!newFilePaths.empty())
    {
      // New files are undone by removing them; the source carries the "common" subdirectory while
      // the backup goes to the given backup directory.
      PatchAction currentAct = new PatchAction((String) newFilePaths.pop(), mSourceDir + File.separator + PatchAction.COMMON_DIR,
					       mDestinationDir, mBackupDir, true /*Remove*/);
      push(currentAct);
    }
    Stack removeFilePaths = new Stack();
    removeFilePaths.addAll(pInfo.getRemovedFiles());
    while (!removeFilePaths.empty())
      {
	//Restores files
	PatchAction currentAct = new PatchAction((String) removeFilePaths.pop(), mSourceDir,
						 mDestinationDir, true, true);
	push(currentAct);
      }
  }

  /**
   * Adds a PatchAction to the stack.
   *
   * @param pPatchFileRelativePath patch file's path relative to source or dest directory
   */
  public void addAction(String pPatchFileRelativePath, String pSourceDir, String pDestinationDir, String pBackupDir, boolean pIsRemove)
  {
	  PatchAction currentAct = new PatchAction(pPatchFileRelativePath, pSourceDir, pDestinationDir, pBackupDir, pIsRemove);
	  push(currentAct);
  }
  
  
  public boolean allPermissionsOK()
  {
    // Works on a clone so checking does not empty this stack; every action is checked, not just up
    // to the first failure, so all problems get reported.
    PatchActionStack thisCopy = (PatchActionStack) this.clone();
    boolean returnVal = true;

    while (!thisCopy.empty())
    {
      if (!((PatchAction) thisCopy.pop()).permissionsOK())
      {
        returnVal = false;
      }
    }
    return returnVal;
  }

  /**
   * Flips all PatchAction items in the stack.
   *
   * @return a copy of the original stack flipped
   */
  public PatchActionStack flipAll()
  {
    // Popping the clone pushes actions in reverse, so the flipped stack runs them in the opposite
    // order from doAll on this stack, undoing last-applied first. The actions themselves are
    // flipped in place and shared.
    PatchActionStack thisCopy = (PatchActionStack) this.clone();
    PatchActionStack flippedCopy = new PatchActionStack(mSourceDir, mDestinationDir, mManifestDir);
    while (!thisCopy.empty())
    {
      flippedCopy.push(((PatchAction) thisCopy.pop()).flip());
    }
    return flippedCopy;
  }

  /**
   * Performs all PatchActions in the stack.
   */
  public void doAll()
  {
    PatchActionStack thisCopy = (PatchActionStack) this.clone();
    while (!thisCopy.empty())
    {
      try
      {
        ((PatchAction) thisCopy.pop()).doIt();
      } 
      catch (Exception e)
      {
        // A failing action is reported and the rest still run; doAll never throws for a single
        // action.
        PatchReporter.report(PatchLocalizing.getString("msgError", e.getMessage()));
      }
    }
  }
  //-------------------------------------
  //  Private Methods
  //-------------------------------------
  
  /**
   * create Patch Action to delete the new module
   */
  private void createPatchActionsForNewModule()
  {
	  if(!mNewModules.isEmpty())
	  {
		  //backup directory for new modules, next to the source directory
		  String newModuleBackupDir = mSourceDir + File.separator + ".." +File.separator + PatchAction.NEW_MODULE_BACKUP_DIR;
		  
		  Iterator it = mNewModules.iterator();
		  while(it.hasNext())
		  {
			  String moduleName = (String) it.next();
			  // On uninstall the module's files are listed from the new-module backup; on install,
			  // from the installed module directory before it is replaced.
			  String srcDir = mUninstall ? newModuleBackupDir + File.separator + moduleName 
					  					: mDestinationDir + File.separator + moduleName; 
			  File file = new File(srcDir);
			  if(file.exists())
			  {
				  Set moduleFiles = FileUtils.getAllRelativeFiles(srcDir);
				  if(!moduleFiles.isEmpty())
				  {
					  Iterator itModuleFiles = moduleFiles.iterator();
					  while(itModuleFiles.hasNext())
					  {
						  // Source and destination are both the destination directory, since a
						  // remove never reads its source; existing files are moved into
						  // "pre_new_modules".
						  PatchAction action = new PatchAction(moduleName + File.separator + itModuleFiles.next(),
								  						mDestinationDir,
								  						mDestinationDir,
								  						newModuleBackupDir,
								  						true);
						  push(action);
					  }
				  }	  
			  }
		  }
	  }
  }
}
