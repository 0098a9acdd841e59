package atg.road.patchinstall;

import atg.road.patchinstall.util.FileTypeTest;

import java.io.File;
import java.io.IOException;

/**
 * One file-level step of a patch install or uninstall: a copy over a destination file or a removal
 * of it, with the prior destination file moved to a backup path so the step can be reversed by
 * doIt with the action flipped.
 */
public class PatchAction implements ResourceBundleKeys
{
  //-------------------------------------
  //  Class Variables
  //-------------------------------------

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchAction.java#1 $$Change: 1549622 $";

  /** Name of directory used to backup original files before they are replaced by patch */
  public final static String BACKUP_DIR = "orig";
  
  /** Name of directory used to backup files of new modules */
  public final static String NEW_MODULE_BACKUP_DIR = "pre_new_modules";
  
  /** Name of directory used to store modified files for multiple config layer patching */
  public final static String COMMON_DIR = "common";

  //-------------------------------------
  //  Instance Variables
  //-------------------------------------

  /** True if the action applied to the file is remove */
  private boolean mIsRemove;

  /** True if the action has flipped (uninstalling) an original PatchAction */
  private boolean mIsFlipped;

  /** The source file path and name */
  private File mSourceFile;

  /** The destination file path and name */
  private File mDestinationFile;

  /** The backup file path and name */
  private File mBackupFile;

  private PatchEnvironment mEnvInfo;

  //-------------------------------------
  //  Public Methods
  //-------------------------------------

  /**
   * Constructor of PatchAction.
   * 
   * @param pPatchFileRelativePath a String representing the relative path of 
   *      the file on which the Action will be performed
   */
  public PatchAction(String pPatchFileRelativePath, String pSourceDir, String pDestinationDir, boolean pIsRemove)
  {
    // The source is read from the "common" subdirectory of pSourceDir, and backups go to "orig"
    // beside pSourceDir, e.g. source "/p/x" gives "/p/x/common/<rel>" and backup
    // "/p/x/../orig/<rel>".
    this(pPatchFileRelativePath, pSourceDir + File.separator + COMMON_DIR, 
         pDestinationDir, 
         pSourceDir + File.separator + ".." + File.separator + BACKUP_DIR, 
         pIsRemove);
  }

  /**
   * Constructor of PatchAction.
   * 
   * @param pPatchFileRelativePath a String representing the relative path of 
   *      the file on which the Action will be performed
   */
  public PatchAction(String pPatchFileRelativePath, String pSourceDir, String pDestinationDir, boolean pIsRemove, boolean pUninstall)
  {
    // Same path layout as the four-argument constructor; pUninstall starts the action flipped, so
    // doIt runs the reverse step.
    this(pPatchFileRelativePath, pSourceDir + File.separator + COMMON_DIR, 
	 pDestinationDir, 
	 pSourceDir + File.separator + ".." + File.separator + BACKUP_DIR, 
	 pIsRemove, pUninstall);
  }

  /**
   * Constructor of PatchAction.
   * 
   * @param pPatchFileRelativePath a String representing the relative path of 
   *      the file on which the Action will be performed
   */
  public PatchAction(String pPatchFileRelativePath, String pSourceDir, String pDestinationDir, String pBackupDir,  boolean pIsRemove, boolean pUninstall)
  {
	  File srcDir = new File(pSourceDir);
	  mIsRemove = pIsRemove;
	  mIsFlipped = pUninstall;
	  
	  // All three paths append the same relative path, so source, destination and backup stay
	  // parallel trees.
	  mSourceFile = new File(pSourceDir + File.separator + pPatchFileRelativePath);
	  mDestinationFile = new File(pDestinationDir + File.separator + pPatchFileRelativePath);
	  mBackupFile = new File(pBackupDir + File.separator + pPatchFileRelativePath);
	  mEnvInfo = new PatchEnvironment();    
	       
      // check to see if the directories need to be made
      if(mDestinationFile.exists() || FileTypeTest.isSymlink(mDestinationFile))
      {
          // The backup parent is created only when there is something to back up. mkdirs is tried
          // first and FileUtils.makedir is the fallback; a failure is only reported, so doIt can
          // later fail on the rename.
          new File(mBackupFile.getParent()).mkdirs();

          if (!mBackupFile.getParentFile().exists()) {
              try {
	        FileUtils.makedir(mBackupFile.getParent());
              } catch (FileUtilsException f) {
	        PatchReporter.report(PatchLocalizing.getString("msgDirCreationFailure", mBackupFile.getParent(), f.toString()));
              }
          }
      }
  }
  
  /**
   * Constructor of PatchAction.
   *
   * @param pPatchFileRelativePath a String representing the relative path of
   *      the file on which the Action will be performed
   */
  public PatchAction(String pPatchFileRelativePath, String pSourceDir, String pDestinationDir,
                     String pBackupDir, boolean pIsRemove)
  {
    File srcDir = new File(pSourceDir);
    mIsRemove = pIsRemove;
    mIsFlipped = false;
    
  mSourceFile = new File(pSourceDir + File.separator + pPatchFileRelativePath);
    mDestinationFile = new File(pDestinationDir + File.separator + pPatchFileRelativePath);
    mBackupFile = new File(pBackupDir + File.separator + pPatchFileRelativePath);
    mEnvInfo = new PatchEnvironment();    
         
      // check to see if the directories need to be made
      if(mDestinationFile.exists() || FileTypeTest.isSymlink(mDestinationFile))
      {
          new File(mBackupFile.getParent()).mkdirs();

          if (!mBackupFile.getParentFile().exists()) {
              try {
	        FileUtils.makedir(mBackupFile.getParent());
              } catch (FileUtilsException f) {
	        PatchReporter.report(PatchLocalizing.getString("msgDirCreationFailure", mBackupFile.getParent(), f.toString()));
              }
          }
      }
  }

  /**
   * Are the appropriate permissions set to perform this action?
   * 
   * @return true if the appropriate permissions are set to properly
   * perform this action
   */
  public boolean permissionsOK()
  {
    // A remove never reads the source, so only an update needs read access to it. Destination and
    // backup need write access only if they already exist.
    if (!mIsRemove && !mSourceFile.canRead())
    {
      PatchReporter.report("\n" + PatchLocalizing.getString("msgNoReadPermissionsSourceFile", mSourceFile.getPath()));
      return false;
    }
    if (mDestinationFile.exists() && !mDestinationFile.canWrite())
    {
      PatchReporter.report("\n" + PatchLocalizing.getString("msgNoWritePermissionsDestFile", mDestinationFile.getPath()));
      return false;
    }
    if (mBackupFile.exists() && !mBackupFile.canWrite())
    {
      PatchReporter.report("\n" + PatchLocalizing.getString("msgNoWritePermissionsBackupFile", mBackupFile.getPath()));
      return false;
    }
    return true;
  }

  
  /** Performs the action.
   */
  public void doIt() throws RestorePatchFailedException, BackupFailedException, PatchFailedException
  {
      //Get the install root directory
      String path = mEnvInfo.getInstallRootDir();
      // A flipped action never runs the forward steps below.
      if (mIsFlipped)
      {
          doItFlipped();
          return;
      }
      // first delete the old backup if applicable

      if (!mBackupFile.exists() && !FileTypeTest.isSymlink(mBackupFile) || mBackupFile.delete()) 
      {
        // now backup the original, or mark it for removal
        if (!mDestinationFile.getParentFile().exists() && !mIsRemove)
        {
            mDestinationFile.getParentFile().mkdirs();

            if (!mDestinationFile.getParentFile().exists()) 
	            {
	              try 
	              {
	                FileUtils.makedir(mDestinationFile.getParent());
	              } 
	              catch (FileUtilsException f) 
	              {
	                throw new PatchFailedException(PatchLocalizing.getString("msgDirCreationFailure", mDestinationFile.getParent(), f.toString()));
	              }
	            }
        }
          // A symlink counts as present even if its target is missing, because exists() follows
          // the link and would report false for a dangling one.
          if (mDestinationFile.exists()  || FileTypeTest.isSymlink(mDestinationFile)) 
	          {
	            // Backup is a rename, not a copy, so for a remove this rename is the deletion
	            // itself; the destination is gone once it succeeds.
	            if (!mDestinationFile.renameTo(mBackupFile)) 
	               {
	                throw new BackupFailedException(PatchLocalizing.getString("msgFileTransferFailure") + " " + 
										     (mIsRemove
										      ? PatchLocalizing.getString("msgWasNotRemoved", mDestinationFile.getPath())
										      : PatchLocalizing.getString("msgWasNotBackedUp", mDestinationFile.getPath())));
	               }
	            if (mIsRemove)
	              {
	            	
	            	    PatchReporter.report(PatchLocalizing.getString("msgFileTransferSuccess") + PatchLocalizing.getString("msgWasRemoved", mDestinationFile.getPath()));
							  
					  //Gets the parent folder of the file that was just deleted
					  File file = new File(mDestinationFile.getParent());
					  try{
						   // After a remove, now-empty parent directories are pruned up to the
						   // install root; a failure here is reported and does not fail the
						   // action.
						   recursiveFolderDeletion(file, path);
					  }
					   catch(IOException e){
									PatchReporter.report(PatchLocalizing.getString("msgErrorRemovingEmptyFolders",file));
								 }	
	              }
	               
	          } 
	          else 
	          {
	            // A remove whose destination is already absent is only reported; nothing is backed
	            // up, so flipping it later restores nothing.
	            if (mIsRemove) 
	            { 
	              PatchReporter.report(PatchLocalizing.getString("msgWasScheduledToRemove", mDestinationFile.getPath()));
	            }
	          }

          // now copy the new file over the updated location
          if (!mIsRemove) 
	          {
	            try 
		            {
		              // The source timestamp is copied so the installed file carries the patch
		              // file's modification time rather than the install time.
		              FileUtils.copyFile(mSourceFile, mDestinationFile);
		              mDestinationFile.setLastModified(mSourceFile.lastModified());
		            } 
	            catch (FileUtilsException e) 
		            {
		           	 	throw new PatchFailedException(PatchLocalizing.getString("msgFileTransferFailure") +
					PatchLocalizing.getString("msgWasNotUpdated", mDestinationFile.getPath()) + ": " + e.toString());
		            }
	            PatchReporter.report(PatchLocalizing.getString("msgFileTransferSuccess") + PatchLocalizing.getString("msgWasUpdated", mDestinationFile.getPath()));
	          }
        } 
      else 
        {
          // Reached when an old backup exists and cannot be deleted; nothing at the destination
          // has been touched yet.
          throw new BackupFailedException(PatchLocalizing.getString("msgCouldNotBeDeleted", mBackupFile.toString()));
        }
  }

  /** Performs the action in reverse. This method lets an action be uninstalled.
   */
  public void doItFlipped() throws RestorePatchFailedException, PatchFailedException
  {
      //Get the directory configured where the patch has been installed 
      String path = mEnvInfo.getInstallRootDir();
      // Undoing an update: if a backup exists it replaces the destination; if not, the file was
      // new to the patch and is deleted.
      if (!mIsRemove) 
	  {
	      if (mBackupFile.exists() || FileTypeTest.isSymlink(mBackupFile))    
	      {
	    	  //Replace the destination file with the backup; a destination that a failed
	    	  //update never wrote is not there to delete
	    	  if (((mDestinationFile.exists() || FileTypeTest.isSymlink(mDestinationFile)) && !mDestinationFile.delete())
	    	      || !mBackupFile.renameTo(mDestinationFile)) 
	    	  {
	    		  throw new RestorePatchFailedException(PatchLocalizing.getString("msgFileTransferFailure") + PatchLocalizing.getString("msgWasNotRestored", mDestinationFile.getPath()));
	    	  }
	    	  PatchReporter.report(PatchLocalizing.getString("msgFileTransferSuccess") +  PatchLocalizing.getString("msgWasRestored", mDestinationFile.getPath()));
	      } 
	      else 
	      {
	    	  if (!mDestinationFile.delete())
	    	  {
	    		  throw new RestorePatchFailedException(PatchLocalizing.getString("msgFileTransferFailure") + PatchLocalizing.getString("msgNewFileNotRemoved", mDestinationFile.getPath()));
	    	  }
	    	  
	    	  //Gets the parent folder of the file that was just deleted
	    	  File file = mDestinationFile.getParentFile();
	    	  file = new File(mDestinationFile.getParent());
	    	  try{
	    		  recursiveFolderDeletion(file, path);
	    	  }
	    	  catch(IOException e){
	    		  PatchReporter.report(PatchLocalizing.getString("msgErrorRemovingEmptyFolders",file));
	    	  }		
	    	  PatchReporter.report(PatchLocalizing.getString("msgFileTransferSuccess") +  PatchLocalizing.getString("msgNewFileRemoved", mDestinationFile.getPath()));
	      }
	  } 
      else //flipped remove is a restore
	  {  
	      // Undoing a remove moves the backup back. With no backup the removed file was never
	      // there, so nothing happens.
	      if (mBackupFile.exists() || FileTypeTest.isSymlink(mBackupFile))    
	      {
	    	  //Deleting the destination file 
	    	  if (!mDestinationFile.exists() && !FileTypeTest.isSymlink(mDestinationFile))
	    	  {
	    		  // The parent may have been pruned as empty by the forward remove, so it is
	    		  // recreated before the rename.
	    		  File parentDir = mDestinationFile.getParentFile();
	    		  if(parentDir != null && !parentDir.exists())
	    		  {
	    			  parentDir.mkdirs();
	    			  
	    			  if(!parentDir.exists()) 
	    			  {
	    				  try 
	    				  {
		        	        		FileUtils.makedir(parentDir.toString());
		        	          } 
	    				  catch (FileUtilsException f) 
        				  {
        				  		throw new PatchFailedException(PatchLocalizing.getString("msgDirCreationFailure", parentDir.toString(), f.toString()));
        				  }
	    			  }
	    		  }
	    	  }
	    	  else
	    	  {
	    		  if (!mDestinationFile.delete())
	    		  { 
	    			  throw new RestorePatchFailedException(PatchLocalizing.getString("msgFileTransferFailure") + PatchLocalizing.getString("msgCouldNotBeRestored", mDestinationFile.getPath()));
	    		  }
	    	  } 
	    	  
	    	  //Returning back the deleted file
	    	  if (!mBackupFile.renameTo(mDestinationFile)) 
	    	  {
	    		  throw new RestorePatchFailedException(PatchLocalizing.getString("msgFileTransferFailure") + PatchLocalizing.getString("msgWasNotRestored", mDestinationFile.getPath()));
	    	  }
	    	  PatchReporter.report(PatchLocalizing.getString("msgFileTransferSuccess") +  PatchLocalizing.getString("msgWasRestored", mDestinationFile.getPath()));
	      } 
	  }
  }

  /** Flips this action.
   */
  public PatchAction flip()
  {
    // Toggles in place and returns the same object, so a flipped stack shares its actions with the
    // stack it came from.
    mIsFlipped = !mIsFlipped;
    return this;
  }

  public String getDestinationFile()
  {
    return mDestinationFile.getPath();
  }

  public String toString() 
  {
    StringBuffer sb = new StringBuffer();
    if (mIsRemove) 
      {
        sb.append(mIsFlipped ? PatchLocalizing.getString("msgRestDestFile",mDestinationFile,mBackupFile )
		              : PatchLocalizing.getString("msgRemoveDestFile", mDestinationFile, mBackupFile ));
      }
    else 
      {
       	if (mIsFlipped) 
        {
          sb.append(PatchLocalizing.getString("msgRestDestFileFrom", mDestinationFile, mBackupFile));
        }
       	else  
        {
          sb.append(PatchLocalizing.getString("msgCopyToBackupFile", mSourceFile, mDestinationFile, mBackupFile));
        }
      }
    return sb.toString();
  }
  //-------------------------------------
  //  Private Methods
  //-------------------------------------
  
     
  
  /**
   * It will recursively delete the directory if it is empty
   */
   private void recursiveFolderDeletion(File pDirPath, String pPath)throws IOException{
	  
	   // Stops at the install root by exact string equality of paths, so pPath must be spelled the
	   // same way as the parents of the destination, or pruning can climb past the root while
	   // directories are empty.
	   String filePath = pDirPath.getPath();
	   boolean status = false;
	   
	   //Its verfied if the directory path read in the loop is equal to patch installed root path
	   if(filePath.equals(pPath))
		   return;
	   
	   //Calls a function to delete the empty file
	   status = folderDelete(pDirPath);
	   
	   if(!status)
		   return;
	   
	   //The parent of the folder is found and this is passed to folder delete again to remove the empty folder
	   File parentDir = new File(pDirPath.getParent());
	   recursiveFolderDeletion(parentDir, pPath);
	 
	  
   }
   
   /**
    *It will delete the directory that is passed into it if it is empty
    */
   private boolean folderDelete(File pDirPath) throws IOException
   {
	   boolean status = false;
	  
	   if(pDirPath.exists()){
		   
		  // this is the list of all files and folders present in the directory
		   String[] dirList = pDirPath.list();
		   // list() returns null when the path is not a readable directory, which would throw
		   // here.
		   int noOfDir = dirList.length;

		   if(noOfDir == 0)
		   {
			   status = pDirPath.delete();
		   }
	   }
	   
	   return status;
   }
  
}
