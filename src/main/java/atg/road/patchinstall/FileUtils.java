package atg.road.patchinstall;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * <P>File manipulation utilities.
 */

public class FileUtils
  implements ResourceBundleKeys
{
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/FileUtils.java#1 $$Change: 1549622 $";

  /** Deletes the file with the given file name.  Does not recursively
   * delete a directory.  Throws a FileUtilsException if the directory
   * is not empty.
   */
  public static void delete (String pFileName) throws FileUtilsException {
    File file = new File (pFileName);

    if (!file.exists())
      throw new FileUtilsException(PatchLocalizing.getString("msgFileNotFound", file.getAbsolutePath()));
    
    // File.delete returns false for a non-empty directory, which is why a failed delete on a
    // directory is reported as not empty.
    if (!file.delete()) {
      if(file.isDirectory())
	throw new FileUtilsException(PatchLocalizing.getString("msgDirNotEmpty", file.getAbsolutePath()));
      else 
	throw new FileUtilsException(PatchLocalizing.getString("msgCouldNotDelete", file.getAbsolutePath()));
    }
  }

  
  /** Recursively deletes the file or directory with the given file name
   * and all it's contents.  Throws a FileUtilsException if something
   * cannot be deleted.
   */
  public static void deleteAll (String pFileName) throws FileUtilsException {
    File file = new File (pFileName);

    // A path that does not exist counts as already deleted, unlike delete, which throws.
    if(!file.exists())
      return;
 
    // Children are removed first because delete cannot remove a non-empty directory.
    if(file.isDirectory()) {
      String dir[] = file.list();
      String parentDir = file.getAbsolutePath();

      // File.list returns null on an I/O error; the children are then skipped and the final delete
      // reports the directory as not empty.
      if(dir != null) {
	for(int i = 0; i < dir.length; i++) {
	  deleteAll(parentDir + File.separator + dir[i]);
	}
      }
    }
    
    delete(pFileName);
  }

  /** Removes all files/subdirectories from the dir except pExcludeFile.
   *
   * @param pFileName directory to empty
   * @param pExcludeFile file name to exclude from deletion list
   */
  public static void emptyContents(String pFileName, String pExcludeFile) 
    throws FileUtilsException
  {
    File file = new File (pFileName);

    if(file.isDirectory()) {
      String dir[] = file.list();
      String parentDir = file.getAbsolutePath();

      if(dir != null) {
	for(int i = 0; i < dir.length; i++) {
	  // The exclude name is matched exactly against each entry name directly under the directory,
	  // so it protects one top-level entry only, not a nested path.
	  if(dir[i].compareTo(pExcludeFile) != 0){
	    deleteAll(parentDir + File.separator + dir[i]);
	  }
	} // end of for
      }
    } // end of directory
    else {
      // A missing or non-directory target raises a plain RuntimeException rather than
      // FileUtilsException, so callers catching only FileUtilsException will not see it.
      throw new RuntimeException
	(PatchLocalizing.
	 getString("msgInvalidArgumentsNotDir", file.getName()));
    }    
  }

  /** Removes all files/subdirectories from the directory
   *
   * @param pFileName name of directory to empty
   */
  public static void emptyContents (String pFileName)
    throws FileUtilsException
  {
    File file = new File (pFileName);
    
    if (file.isDirectory()) {
      String dir[] = file.list();
      String parentDir = file.getAbsolutePath();

      if(dir != null) {
	for(int i = 0; i < dir.length; i++) {
	  deleteAll(parentDir + File.separator + dir[i]);
	}
      }
    } // end of directory
    else {
      throw new RuntimeException
	(PatchLocalizing.
	 getString("msgInvalidArgumentsNotDir", file.getName()));
    }
  }
  
  /** Tests if the given filename exists
   */
  public static boolean exists (String pFileName) {
    File file = new File(pFileName);

    return file.exists();
  }


  /** Tests if the given pathname is a file
   * @param pFileName name of file
   * @return true if file exists and is a file (not a directory)
   */
  public static boolean isFile (String pFileName) {
    File file = new File(pFileName);

    return file.isFile();
  }


  /** Tests if the given pathname is a directory
   * @param pDirName path name
   * @return true if directory exists and is a directory
   */
  public static boolean isDir (String pDirName) {
    File file = new File(pDirName);

    return file.isDirectory();
  }
  
  /** Creates the directory and all its parent directories.  Throws a
   * FileUtilsException if directory already exists.
   */
  public static void mkdirs (String pDirName) throws FileUtilsException {
    File dir = new File(pDirName);

    // Unlike makedir, an existing directory is an error here, and mkdir inherits that rule.
    if(dir.exists())
      throw new FileUtilsException(PatchLocalizing.getString("msgDirAlreadyExists", pDirName));

    if(!dir.mkdirs())
      throw new FileUtilsException(PatchLocalizing.getString("msgErrorCreatingDir",pDirName));

  }
  
  /**
   * <p> Creates a directory with the specified name. 
   * <p> Checks first if the directory exists and only if it does not
   * then tries to create the directory.
   */
  public static void makedir(String pDirName) throws FileUtilsException {
    File dir = new File(pDirName);

    // Parents are created one level at a time by makedirs, whose mkdir results are ignored; the
    // only check is whether the final directory exists.
    if(!dir.exists()){
      // Create all parents of the directory.
      makedirs(pDirName);
      dir.mkdir();
      
      if(!dir.exists())
	{
	  // If the directory can't be created.
	  throw new FileUtilsException(PatchLocalizing.getString("msgErrorCreatingDir", pDirName));
	}
    }
  }
  

  /** Creates all the parent directories for pName parameter.
   * The make method fails if the parent directories don't exist. 
   * @param pName The directory name that you want to create its parent.
   */  
  public static void makedirs(String pName){
    if(pName == null)
      return;

    File dir = new File(pName);
    // a path without a parent has no parent directories to create
    if(dir.getParent() == null)
      return;
    File parentDir = new File(dir.getParent());

    if(!parentDir.exists())
      makedirs(parentDir.toString());

    // The result of mkdir is ignored, so a parent that cannot be created surfaces later when the
    // child is made.
    parentDir.mkdir();
  }  

  /** Creates the directory and its parent directories.
   * This method is the same as mkdirs.
   */
  public static void mkdir (String pDirName) throws FileUtilsException {
    FileUtils.mkdirs (pDirName);
  }


  /** Creates parent directories to the given filename if they do not exist.
   * 
   */
  public static void mkParentDirs (String pName)
    throws FileUtilsException
  {
    File dir = new File(pName).getParentFile();
    if (dir != null) {
      // An existing parent is accepted even if it is a plain file.
      if (dir.exists()) return;
      if (!dir.mkdirs()) {
	throw new FileUtilsException(PatchLocalizing
				     .getString("msgErrorCreatingDir",
						dir.getPath()));
      }
    }
  }

  /** Copies the pSourceFile to pTargetFile.  If pTargetFile is a directory
   * then the file will be copied in it with the same pSourceFile name.
   * Throws FileUtilsException if anything goes wrong.
   */
  public static void copyFile (String pSource, String pTarget) throws FileUtilsException {
    File source = new File(pSource);
    File target = new File(pTarget);
    // When the target is a directory, the file keeps its own name inside it. For example, copying
    // a/b.txt to dir gives dir/b.txt.
    if (target.isDirectory ()) {
      target = new File (pTarget + File.separator + source.getName ());
    }
    try {
      BufferedInputStream bis = new BufferedInputStream(new FileInputStream(source));
      BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(target));

      copyFile (bis, bos);
      // The modification time is copied only after the streams are closed, so the final write does
      // not overwrite it.
      target.setLastModified (source.lastModified ());
	
    } catch(FileNotFoundException fnf){
      throw new FileUtilsException(PatchLocalizing.getString("msgFileNotFountOrCanNotBeRead", pSource, fnf.getMessage()));
    } catch(IOException ioe){
      throw new FileUtilsException(PatchLocalizing.getString("msgIOErrorCoping", pSource, pTarget, ioe.getMessage()));
    }
  }

  /**
   * Copies the pSourceFile to pTargetFile.  If pTargetFile is a directory
   * then the file will be copied in it with the same pSourceFile name.
   * <p> This method calls the
   * <tt> copyFile (String, String) </tt> method.
   * @see #copyFile(java.lang.String, java.lang.String)
   * Throws FileUtilsException if anything goes wrong.
   */
  public static void copyFile (File pSourceFile, File pTargetFile) throws FileUtilsException {

    copyFile(pSourceFile.getAbsolutePath(), pTargetFile.getAbsolutePath());

  }

  /** Copies the contents of an input stream to an output stream.  Closes
   * both streams before returning.
   */
  public static void copyFile (InputStream pIn, OutputStream pOut)
    throws IOException
  {
    int b;

    // This copies one byte per call; the buffered streams from copyFile(String, String) keep that
    // from being one system call per byte.
    while ((b = pIn.read()) != -1) { 
      pOut.write(b);
    }
    // The streams are not closed if read or write throws, since there is no finally block.
    pIn.close();
    pOut.close();
  }

  /** Copies the diretory pSourceDir to pTargetDir.  If pTargetDir is a file
   * then FileUtilsException will be thrown.  Creates all parent directories for pTargetDir
   * if they do not exist.
   */
  public static void copyDir (String pSourceDir, String pTargetDir) throws FileUtilsException {
    File source = new File(pSourceDir);
    File target = new File(pTargetDir);

    if(!source.exists() || !source.isDirectory())
      throw new FileUtilsException(PatchLocalizing.getString("msgIsNotDirectory", pSourceDir));

    if(target.exists() && !target.isDirectory())
      throw new FileUtilsException(PatchLocalizing.getString("msgIsNotDirectory", pTargetDir));
 
    if(!target.exists()) 
      mkdirs(pTargetDir);
 
    // getFiles sorts File objects by pathname, so entries are copied in that order and a
    // subdirectory is copied recursively when it is reached.
    TreeSet files = (TreeSet) getFiles(pSourceDir);
    if(files != null) {
      File file = null;
      Iterator it = files.iterator();

      while(it.hasNext()) {
	file = (File) it.next();
	if(file.isDirectory()) { 
	  copyDir(file.getAbsolutePath(), (pTargetDir + File.separator + file.getName()));
        }	  
        else {
	  copyFile(file.getAbsolutePath(), (pTargetDir + File.separator + file.getName()));
        }
      }
    }
  }

  /**
   * Copies the source file (file path) to the specified destination in pTargetDir.
   * Throws a <tt>FileUtilsException</tt> if the given path "pTargetDir"
   * does not represent a directory.
   * <p> The method also calls the <tt> mkDirs </tt> method to create any parent
   * directories for the destination if they do not exist.
   * @param pSourceFile The source file path.
   * @param pTargetDir The directory name in the local file system.
   * @see #mkdirs(java.lang.String)
   * @see #copyFile(java.lang.String, java.lang.String)
   */
  public static void copyFileToDir (String pSourceFile, String pTargetDir)
    throws FileUtilsException
  {
    File target = new File(pTargetDir);
    
    if (!target.exists ()) {
      mkdirs (pTargetDir);
    } else if(!target.isDirectory ()) {
      throw new FileUtilsException (PatchLocalizing.getString ("msgIsNotDirectory", pTargetDir));
    }
    
    // Passing the directory makes copyFile append the source file name.
    copyFile (pSourceFile, pTargetDir);
  }

  /** Returns the set of files (houses a file or directory) in directory named pDirName.
   * Excludes all files in subdirectories.
   * The set is empty if the directory is empty.
   */
  public static Set getFiles (String pDirName) throws FileUtilsException {
    File dir = new File(pDirName);
    TreeSet fileSet = null;
    File[] files = null;

    // A path that is not a directory throws rather than returning an empty set, so the null checks
    // in callers never fire.
    if(dir.isDirectory()) {
      fileSet = new TreeSet();
      files = dir.listFiles();

      if(files == null)
	throw new FileUtilsException(PatchLocalizing.getString("msgCouldNotListDir", dir.getAbsolutePath()));

      for(int i = 0; i < files.length; i++) {
        fileSet.add(files[i]);
      }
      return fileSet;
    }
    else
      throw new FileUtilsException(PatchLocalizing.getString("msgIsNotDirectory", pDirName));
  }


  /** Returns the set of all files under pDirName.
   * Includes files in all subdirectories.  
   * The set can be empty if the the directory does not have contents.
   * Note: returned file names include pDirName.
   * @param pDirName path name to search
   */
  public static Set getAllFiles (String pDirName) throws FileUtilsException {
    // An empty root makes the helper return full paths rather than relative ones.
    return getAllRelativeFiles(pDirName, "");
  }


  /** Returns the set of all files under pDirName.
   * Includes files in all subdirectories.  
   * The set can be empty if the the directory does not have contents.
   * Note: returned file names are relative paths.
   * @param pDirName path name to search
   */
  public static Set getAllRelativeFiles (String pDirName)
    throws FileUtilsException
  {
    return getAllRelativeFiles (pDirName, pDirName);
  }


  /** Returns the set of all files under pDirName.
   * Includes files in all subdirectories.  Returns path names relative to
   * pRootDirName if pRootDirName != "", otherwise returns full path names.
   * @param pDirName path name to search.
   * @param pRootDirName search path.
   */
  private static Set getAllRelativeFiles (String pDirName, String pRootDirName)
    throws FileUtilsException {
    File dir = new File(pDirName);
    TreeSet fileSet = new TreeSet();
    // This throws FileUtilsException if pDirName is not a directory, so a missing root is never
    // returned as an empty set.
    TreeSet currentDir = (TreeSet) getFiles(pDirName);
    File file;

    if(currentDir != null) {
      Iterator it = currentDir.iterator();

      while(it.hasNext()) {
	file = (File) it.next();

        if(file.isDirectory()) 
          fileSet.addAll((TreeSet) getAllRelativeFiles(file.getPath(), pRootDirName));
        else
	   if (pRootDirName.equals(""))
	    fileSet.add(file.getPath());
	  // A root given with a trailing separator already ends where the relative name begins.
	  else fileSet.add(file.getPath().substring(file.getPath().indexOf(pRootDirName)+pRootDirName.length()
	                   + (pRootDirName.endsWith(File.separator) ? 0 : 1)));

      }
    }

    return fileSet;  
  }

  
  /*************************** for testing *************************/
  public static void main(String[] args) {
    TreeSet ts = null;
    Iterator it = null;

    try{
      FileUtils.delete(args[0]);   
      System.out.println("Deleted " + args[0]);

      FileUtils.deleteAll(args[1]);   
      System.out.println("Deleted " + args[1]);

      FileUtils.mkdir(args[2]);
      System.out.println("mkdir " + args[2]);
 
      FileUtils.mkdirs(args[3]);
      System.out.println("mkdir " + args[3]);

      FileUtils.copyFile (args[4], args[5]);
      System.out.println("copied " + args[4] + " to " + args[5]);

      FileUtils.copyDir (args[6], args[7]);
      System.out.println("copied dir " + args[6] + " to " + args[7]);

      ts = (TreeSet) getAllFiles(args[7]);

      System.out.println("contents of " + args[7] + ":"); 

      it = ts.iterator();
      while(it.hasNext()) {
        System.out.println(it.next().toString());
      }
    } catch(FileUtilsException fue){
      System.err.println(fue.getMessage());
      System.exit(1);
    } catch(Exception e) {
      System.err.println("Unexpected Exception: " + e.getMessage());
      System.exit(1);
    }
  }
}
