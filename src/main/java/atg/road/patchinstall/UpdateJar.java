package atg.road.patchinstall;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

/**
 * This class provides the method update() to replace a file in a zip/jar
 * file */

public class UpdateJar extends JarUtils implements PatchConstants{
  
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/UpdateJar.java#1 $$Change: 1549622 $";

  private String mModifiedSource;
  private String mModifiedJar;
  private Set mModifiedFiles;
  private Set mDeletedFiles;
  private JarUtils mJarUtils;

  static final int BUFF_SIZE = 1024;

  // Buffer used for copying entry data.
  static final byte[] jarEntryContent = new byte[BUFF_SIZE];



  /**
   * Constructor of UpdateJar class
   *
   */
  public UpdateJar(){
	mModifiedSource = null;
	mModifiedJar = null;
	mModifiedFiles = null;
	mDeletedFiles = null;
	mJarUtils = new JarUtils();
  }

  /**
   * Constructor of UpdateJar class.
   *
   * @param pModifiedSource The path to the directory where the modified file for this archive is located
   * @param pModifiedJar The full path to the jar file that is being modified
   * @param pModifiedFiles A set of filenames of the files being modified
   *
   */
  public UpdateJar(String pModifiedSource, String pModifiedJar, Set pModifiedFiles, Set pDeletedFiles){

      mModifiedSource = pModifiedSource;
      //Supports nested jar update.
      if(!pModifiedJar.equals(""))
	 mModifiedSource = pModifiedSource+File.separator+pModifiedJar.replaceAll(":","/");

      mModifiedJar = pModifiedJar;
      mModifiedFiles = pModifiedFiles;
      mDeletedFiles = pDeletedFiles;
      mJarUtils = new JarUtils();

  }

  /**
   * Update(or replace) a file in an existing zip or jar file.
   * It will only do so if the file is contained in {@link #mModifiedFiles}.
   *
   */
   public void update(String pSourceFile, String pDestFile) throws Exception{
	   // Paths of the form "outer.jar:inner.jar" address a jar nested inside another; searching
	   // from index 2 skips a drive-letter colon such as "C:".
	   JarOutputStream out = null;
	   try{
		 if(pDestFile.indexOf(":",2) != -1)
			 {
			   // For a nested path only the outermost jar is a real file, so only its parent
			   // directories are created.
			   String upperLevelJar = pDestFile.substring(0,pDestFile.indexOf(":",2));
			   FileUtils.mkParentDirs(upperLevelJar);
			 }
		 else
			 FileUtils.mkParentDirs(pDestFile);

	         // Copies the source jar to the destination when the destination is missing, and for a
	         // nested path unpacks down to the innermost jar, which becomes the file actually
	         // rewritten.
	         String tmpInput = prepareNestedInput(pSourceFile,pDestFile);

	         // Open and read existing jar file.
	         read(tmpInput);
 
		// Create output file.
		String tmpOutput = tmpInput+".modifiedTMP";
		// Passing the manifest to the stream writes it first; without it the manifest entry, if
		// any, is copied like any other entry.
		if(mManifest == null)
		   out = new JarOutputStream(new FileOutputStream(tmpOutput)); 
		else
   		   out = new JarOutputStream(new FileOutputStream(tmpOutput), mManifest); 


		// Add all entries from existing jar, excepting entries that
                // have been deleted or updated.
		extract(out);

		// Report on entries that have been deleted.
		if (mDeletedFiles != null){ 
			// By now extract has removed every deleted name it found, so this reports only names
			// that were never present in the jar.
			Iterator it = mDeletedFiles.iterator();
			
			while (it.hasNext())
			  PatchReporter.report(PatchLocalizing.getString(
				  "msgEntryDeleted", ((String)it.next()).replace('/', File.separatorChar)));

		}

		// Add entries that have been updated.
		addUpdateEntry(out);

		// The stream must be closed before the timestamp is set and the file renamed, or the
		// trailing zip directory is not yet written.
		out.close(); 

		// synchronize the time stamp
		File dest = new File(tmpOutput);
		File source = new File(tmpInput);
		dest.setLastModified(source.lastModified());

		// The input jar is still open for reading and must be closed before it can be deleted and
		// replaced on platforms that lock open files.
		mJarFile.close();
		new File(tmpInput).delete();
		// A failed rename fails the update; the patched jar is then left under its ".modifiedTMP"
		// name.
		if (!new File(tmpOutput).renameTo(new File(tmpInput)))
		  throw new PatchFailedException(PatchLocalizing.getString("msgFileTransferFailure")
		                                 + PatchLocalizing.getString("msgWasNotUpdated", tmpInput));

		//Re-package all nested jar files
		repackNested(pDestFile);
		
	 }catch(Exception e){
	   // The failure is reported and recorded, then rethrown so the caller still sees it. The jars
	   // it had open are closed first.
	   try {
	     if (out != null) out.close();
	     if (mJarFile != null) mJarFile.close();
	   } catch (IOException ioe) {
	   }
	   PatchReporter.report(PatchLocalizing.getString("msgErrorUpdatingJarFile",pDestFile));	
	   InstallPatch.setErrorMessage(PatchLocalizing.getString("msgErrorUpdatingJarFile",pDestFile));
	   throw e;
	 }
   }//end of update method


	/**
	* Extract entries from the jar file and write them to the given output stream.
	* It will only do so if the file is not contained in {@link #mDeletedFiles};
	* files contained in {@link #mModifiedFiles} are taken from the modified source.
	*/
   private void extract(JarOutputStream pOut) throws Exception{

     JarEntry jarEntry = null;
     String jarEntryName = null;
     FileOutputStream out = null;
     try{
	    // Get entries from input jar file one at a time.
	    while (mEntries.hasMoreElements()) {

		jarEntry = (JarEntry)mEntries.nextElement();
		jarEntryName = jarEntry.getName();

		// Directory entries carry no data, so they are copied as stored with zero size and CRC,
		// which a stored entry requires.
		if (jarEntry.isDirectory()) {

		    jarEntry.setSize(0L);
		    jarEntry.setCompressedSize(0L);
		    jarEntry.setMethod(JarOutputStream.STORED); 
		    jarEntry.setCrc(0L);
		    pOut.putNextEntry(jarEntry);

		} else {

		    BufferedInputStream in = null;

		    // A name that is both deleted and modified is rejected, since the intended result
		    // would be ambiguous.
		    if (findDeleteEntry(jarEntryName)){

			if (findUpdateEntry(jarEntryName)) {

			    PatchReporter.report(PatchLocalizing.getString("msgDuplicateEntry", jarEntryName));
			    throw new IllegalStateException(PatchLocalizing.getString("msgDuplicateEntry", jarEntryName));

			} else {
				PatchReporter.report(PatchLocalizing.getString("msgRemoveEntry", jarEntryName));
				// Remove from list, so that we can check whether all files were found.
				removeDeleteEntry(jarEntryName);
				// Get next entry from jar file.
				continue;
			}

		    }

		    int jarEntrySize;

		    if (findUpdateEntry(jarEntryName)){

		    
			// A stored entry needs its CRC before putNextEntry, so the replacement file is read
			// once for the CRC and then reopened for the copy.
			if(jarEntry.getMethod() == JarOutputStream.STORED){
			    CRC32 crc = new CRC32();
			    FileInputStream infile = new FileInputStream(mModifiedSource+File.separator+jarEntryName);
			    // available() is taken as the file length; this holds for a plain FileInputStream
			    // but values above int range would not fit.
			    jarEntrySize = infile.available();
                            in = new BufferedInputStream(infile);
		    
			    int bytesRead = 0;
		    
			    while((bytesRead=in.read(jarEntryContent)) != -1){
				crc.update(jarEntryContent, 0, bytesRead); 
			    }
			
			    jarEntry.setCrc(crc.getValue());
			    in.close();

			}

			FileInputStream infile = new FileInputStream(mModifiedSource+File.separator+jarEntryName);
			jarEntrySize = infile.available();
                        in = new BufferedInputStream(infile);
			    File file = new File(mModifiedSource+File.separator+jarEntryName);
			    long timeStamp = file.lastModified();
                        jarEntry.setTime(timeStamp);

			PatchReporter.report(PatchLocalizing.getString("msgUpdateEntryWith", 
				new String(mModifiedSource+File.separator+jarEntryName).replace('/', File.separatorChar)));
	   
			// Remove from list, so that we can check whether all files were found.
			removeUpdateEntry(jarEntryName);
	
		    } else {

			// intValue truncates sizes over 2 GB, and an unknown size of -1 stays -1, which is not
			// zero, so the data is still copied.
			jarEntrySize = new Long(jarEntry.getSize()).intValue();

			// If the original entry is not of size zero, extract it
                        if (jarEntrySize != 0){
			  in = new BufferedInputStream(mJarFile.getInputStream(jarEntry), jarEntrySize);
                        }
		    }

		try{

                    // Resetting the compressed size lets the stream compute it; the old value
                    // would not match the recompressed data.
                    jarEntry.setCompressedSize(-1L);
		    jarEntry.setSize(jarEntrySize);
                    pOut.putNextEntry(jarEntry);

		 } catch(ZipException e) {
			// A duplicate name in the output is skipped silently; any other zip error still aborts
			// the update.
			if (e.getMessage().indexOf("duplicate entry:") != -1) {
				// The stream opened for it is closed; closing one already closed does nothing.
				if (in != null) in.close();
				continue;
			} else
				throw e;
		 }
	   
		 // Write the entry to the output jar, if it is not of size zero
		 if (jarEntrySize != 0 ) {
				int bytesRead = 0;
			    
				while((bytesRead = in.read(jarEntryContent))!= -1){
                         		pOut.write(jarEntryContent,0, bytesRead);
				}
				in.close();
		 } else if (in != null) {
				// An empty replacement file was opened but has nothing to copy.
				in.close();
		 }
	    }
	   
	}//end while

    }catch(ZipException e){
		PatchReporter.report(PatchLocalizing.getString("msgBadEntry", jarEntryName));
		throw e;
     }catch(IOException e){
		PatchReporter.report(PatchLocalizing.getString("msgErrorWritingJarFile", jarEntryName));
		throw e;
     }
   }//end of extract method


	/**
	* Add entries whose string is in the set {@link #mModifiedFiles} to the jar file.
	*/

   private void addUpdateEntry(JarOutputStream pOut) throws Exception{

            String filename = null;
	    String fullPathname = null;

	    try{

		 // Only names not already matched in the jar remain here, so each is added as a new entry.
		 if (mModifiedFiles != null){
		      Iterator it = mModifiedFiles.iterator();
		      while (it.hasNext()){
			    filename = (String)it.next();

			    fullPathname = mModifiedSource+File.separator+filename;
			    java.util.jar.JarEntry jarEntry = new JarEntry(filename);

			    // Open the modified file
			    FileInputStream infile = new FileInputStream(fullPathname);
			    // The whole file is read into one array sized by available(); a single read call
			    // may return fewer bytes for large files.
			    int jarEntrySize = infile.available();
                            BufferedInputStream in = new BufferedInputStream(infile);

			    byte[] jarEntryContent = new byte[jarEntrySize];

			    // If the file is not of size zero, read it
                            if (jarEntrySize != 0 ) {
			      in.read(jarEntryContent,0,jarEntrySize);
                              in.close();
                            }

			    File file = new File(fullPathname);
			    long timeStamp = file.lastModified();
                            jarEntry.setTime(timeStamp);

			    PatchReporter.report(PatchLocalizing.getString("msgAddEntry", filename));
			    jarEntry.setSize(jarEntrySize);
			    jarEntry.setCompressedSize(-1L); 
			    pOut.putNextEntry(jarEntry);
			    pOut.write(jarEntryContent, 0, jarEntrySize);
		}
	    }
	}catch (FileNotFoundException e){
		PatchReporter.report(PatchLocalizing.getString("msgError", PatchLocalizing.getString("msgEntryNotFound",fullPathname)));
		throw e;
	}catch (IOException e){
		PatchReporter.report(PatchLocalizing.getString("msgErrorAddingJarEntry", filename));
		throw e;
	}

  }//end of addUpdateEntry method



  private boolean findDeleteEntry(String pEntryName) {

	 if (mDeletedFiles == null)
	       return false;

	 return mDeletedFiles.contains(pEntryName);

  }


  private boolean findUpdateEntry(String pEntryName) {

	 if (mModifiedFiles == null)
	       return false;

	 return mModifiedFiles.contains(pEntryName);

  }
  

  private boolean removeDeleteEntry(String pEntryName) {

	 if (mDeletedFiles == null)
	       return false;

	 return mDeletedFiles.remove(pEntryName);

  }

  private boolean removeUpdateEntry(String pEntryName) {

	 if (mModifiedFiles == null)
	       return false;

	 return mModifiedFiles.remove(pEntryName);

  }

  private String prepareNestedInput(String pSourceFile, String pDestFile) throws Exception{
	   
	      // The first token is the outer jar; a one-character token is a drive letter and is
	      // joined with the next token, e.g. "C" and "\a.jar" give "C:\a.jar".
	      StringTokenizer tokenized = new StringTokenizer(pDestFile,":",false);  
		String destJar = tokenized.nextToken(); 
			if(destJar.length() == 1)
			    destJar = destJar+":"+tokenized.nextToken();

	      tokenized = new StringTokenizer(pSourceFile,":",false);  
		String sourceJar = tokenized.nextToken();
			if(sourceJar.length() == 1)
			    sourceJar = sourceJar+":"+tokenized.nextToken();

		 // The source jar is copied only when the destination does not exist yet, so an existing
		 // destination is patched in place.
		 if(!(new File(destJar)).exists()){
			FileUtils.copyFile(sourceJar,destJar);
		 }

		if(pSourceFile.indexOf(":",2) != -1){
                    String extracted = mJarUtils.extractNested(pDestFile,destJar+".nestedTMP");
                    return extracted;
               }
	   else
		return destJar;

}
  
 /**
  * Each pass rewrites the innermost remaining jar into its parent, then drops the last ":" level,
  * until only the outer jar is left.
  */
 private void repackNested(String pDestFile) throws Exception{

	     if(pDestFile.indexOf(":",2) != -1){

		    String tempDest = pDestFile;
		   StringTokenizer tokenizer = new StringTokenizer(tempDest,":",false);	 
		    String topJar = tokenizer.nextToken();
                     if(topJar.length() ==1)
	                topJar = topJar+":"+tokenizer.nextToken();
	

		    // The outer jar's folder, whichever separator the platform writes.
		    String topJarDir = new File(topJar).getParent();
		    String topTempDir = topJar+".nestedTMP";

		   //Iterate from the nested jar level from top to bottom
	        while(tempDest.indexOf(":",2) != -1){

		   tokenizer = new StringTokenizer(tempDest,":",false);	 
		    topJar = tokenizer.nextToken();
	             if(topJar.length() ==1)
	                 topJar = topJar+":"+tokenizer.nextToken();
	     

			String curTempDir = topTempDir;
			String curJar = new File(topJar).getName();
			String prevTempDir = "";
			String prevJar = "";

			//Iterate all nested jar
			while(tokenizer.hasMoreTokens()){

			String nextJar = tokenizer.nextToken();

			if(!tokenizer.hasMoreTokens()){
			   prevTempDir = curTempDir;//previous token temp dir
			   prevJar = curJar;
			}

			curTempDir  = curTempDir+File.separator+".nestedTMP";//current token temp dir
			nextJar.lastIndexOf("/");
			curJar = nextJar;
	
		    } //end of while


		    // When the parent is the outer jar itself, it lives beside the original file rather
		    // than in a temporary directory.
		    if(prevTempDir.equals(topJar+".nestedTMP")) //tackle a special case.
			prevTempDir = topJarDir;

		   Set modifed = new HashSet();
		   modifed.add(curJar);
                   UpdateJar jar = new UpdateJar(curTempDir,"",modifed,new TreeSet());
		   // The nested jar is placed into its parent as a modified entry through a fresh
		   // UpdateJar with no deletions.
		   jar.update(prevTempDir+File.separator+prevJar,prevTempDir+File.separator+prevJar+".modifiedTMP");

		   new File(prevTempDir+File.separator+prevJar).delete();
		   new File(prevTempDir+File.separator+prevJar+".modifiedTMP").renameTo(new File(prevTempDir+File.separator+prevJar));
	            tempDest = tempDest.substring(0,tempDest.lastIndexOf(":")); //substring to the previous level.

	  }
	     // Temporary extraction directories are removed only after all levels are repacked.
	     FileUtils.deleteAll(topTempDir);
        }
}

/**
 * Manual test driver with fixed relative paths.
 */
public static void main(String[] args){
		UpdateJar x = new UpdateJar();
			x.mModifiedSource = "files/classes";
		x.mModifiedFiles = new TreeSet();
		x.mModifiedFiles.add("atg/b2bcommerce/profile/B2BCommerceProfileFormHandlerBeanInfo.class");

        try {
		   x.update("files/common/B2BCommerce/lib/classes.jar","b2bclasses.jar");
		   
		    File source = new File("files/common/B2BCommerce/lib/classes.jar");
		    File dest = new File("orig/b2bclasses.jar");
                   if (!source.renameTo(dest)) {
                   System.out.println("problem moving files/common/B2BCommerce/lib/classes.jar");
                   } else {
		 System.out.println("moved files/common/B2BCommerce/lib/classes.jar to orig/b2bclasses.jar");
                   }
		} catch (Exception e) {
		 System.out.println("Problem updating jar file");
		}
}
}//end class UpdateJar
