/*
 * Keeps the record of which patch is installed in an overall patch directory, using a history log
 * and a current-patch file, with a separate pair of files for fix packs. The constructor chooses
 * the file pair, reads the current patch name and derives the product name from it. isInstallOK
 * and isUninstallOK compare that name with the patch being handled. updateForInstall and
 * updateForUninstall first append a line to the history log, and only if that succeeds do they add
 * or remove the patch name in the current-patch file.
 */
package atg.road.patchinstall;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class records the patch history and the current patch
 * in the overall patch directory.
**/

public class PatchHistory implements ResourceBundleKeys {

  public static String CLASS_VERSION = 
  "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchHistory.java#1 $$Change: 1549622 $";

  /**
   * These names are resolved under mOverallPatchDir; the constructor picks the fix-pack pair or
   * the patch pair.
   */
  static final String PATCH_HISTORY_TXT = "patch_history.txt";
  static final String CURRENT_PATCH_TXT = "current_patch.txt";
  static final String FIXPACK_HISTORY_TXT = "fixpack_history.txt";
  static final String CURRENT_FIXPACK_TXT = "current_fixpack.txt";
  static final String LAST_PATCH_TXT = "last_patch.txt";
  
  // The file to add records to when patching or unpatching
  String mFileName; 

  // The name of the patch that is going to be installed/uninstalled
  String mPatchName; 
  String mPatchBuild;
  String mConfigDir;
  String mCurrentPatch; 
  /**
   * Stays empty unless parseCurrentPatch finds a non-empty current patch name.
   */
  String mProductName = "";
  String mProductDirName = "";  // product root dir
  // path to the file that contains the current patch
  String mCurPatchFile;  
  // path to the file that contains the previous patch name
  String mLastPatchFile;  
	
  String mOverallPatchDir;
  String sStaticMemberVariable;
  InstallPatchConfig mPatchInfo;

  public String getProductName ()
  {
    return mProductName;
  }

  public String getProductDirName ()
  {
    return mProductDirName;
  }

  /**
  * Class constructor
  **/
  public PatchHistory (String pDir, String pPatchName, String pPatchBuild, 
			String pConfigDir, InstallPatchConfig pPatchInfo) { 
    // Set the build and configuration paths
    mPatchName   = pPatchName;
    mPatchBuild  = pPatchBuild;
    mConfigDir   = pConfigDir;
    // pPatchInfo must be non-null, because the constructor calls isFixPack on it and
    // readCurrentPatch calls getProductName and getVersion.
    mPatchInfo = pPatchInfo;
    mOverallPatchDir = pDir;
  		
    // Set the file name depending on the type of patch running
    if (mPatchInfo.isFixPack ()) {
      mFileName = mOverallPatchDir + File.separator + FIXPACK_HISTORY_TXT;
      mCurPatchFile = mOverallPatchDir + File.separator + CURRENT_FIXPACK_TXT;
    }
    else {
      mFileName = mOverallPatchDir + File.separator + PATCH_HISTORY_TXT;
      mCurPatchFile = mOverallPatchDir + File.separator + CURRENT_PATCH_TXT;
    }


    // Surface the current version of our installation
    mCurrentPatch = readCurrentPatch ();
    // Must run after readCurrentPatch, since it parses the value held in mCurrentPatch.
    parseCurrentPatch();

  }

  /**
   * Returns false only when the current patch equals this patch name exactly; a null current patch
   * allows install. For example, current "X_p2" while installing "X_p2" gives false, and
   * installing "X_p3" gives true.
   */
  public boolean isInstallOK () {
    if (mCurrentPatch != null) {
      int cursor = mCurrentPatch.compareTo(mPatchName);
      if( cursor == 0 ) {
        return false;  // Same patch, no need to install, return false
      }
    }
    return true;
  }
	
  /**
   * Uninstall is allowed only when this patch is the current one, meaning the last non-blank line
   * of the current-patch file or the default name.
   */
  public boolean isUninstallOK ()
  {
    return !isInstallOK();
  }

  String readCurrentPatch () {

    /*
      Read the current patch name from the appropriate file and return it
    */
    
    File cur_patch = new File (mCurPatchFile);

    // The fallback name joins product name, version and "_p0". For example, product "A" and
    // version "1.0" give "A1.0_p0", which stands for no patch applied.
    String default_patch = mPatchInfo.getProductName() + 
	mPatchInfo.getVersion() + "_p0";
    
    String patch = null;    

    BufferedReader in = null;

    try {
      // A missing file is not an error: the default is returned at once, and the finally block
      // runs with in still null.
      if (! cur_patch.exists ()) {
        patch = default_patch;
        return patch;
      }
      
      in = new BufferedReader(new FileReader(cur_patch));

      try {
        String curr_line = in.readLine();

        while (curr_line != null) {
          // Each install appends its name, so the last non-blank line, trimmed, is the current
          // patch. A file with only blank lines leaves the result null.
          if (!curr_line.trim().equals("")) {
            patch = curr_line.trim();
          }
          curr_line = in.readLine();
        }
      }
        
      catch (IOException e) {
        // Read failures give null rather than the default, so isInstallOK then returns true and
        // parseCurrentPatch does nothing.
        PatchReporter.report (PatchLocalizing.getString ("msgErrorReadingCriticalFile", 
          cur_patch.getPath()));

        PatchReporter.report (e.toString ());
        patch = null;
      }

      catch (Exception e) {
        PatchReporter.report (PatchLocalizing.getString ("msgCouldNotReadCriticalFile", 
          cur_patch.getPath()));

        PatchReporter.report (e.toString ());
        patch = null;
      }
    }
      
    catch (FileNotFoundException e) {
      // Reached when the file exists but cannot be opened; the result falls back to the default
      // name.
      PatchReporter.report (PatchLocalizing.getString ("msgFileNotFound",
        cur_patch.getPath()));

      PatchReporter.report (e.toString ());

      patch = default_patch;
    }
      
    catch (Exception e) {
      // Fall back to the default patch name

      PatchReporter.report (PatchLocalizing.getString ("msgFileNotFound",
        cur_patch.getPath()));
      PatchReporter.report (e.toString ());
      
      patch = default_patch;
    }

    finally {
      // Because the catch blocks here return, a failure while closing replaces whatever was read
      // with default_patch.
      try {
        if (in != null) in.close ();
      }

      catch (IOException e) {
        PatchReporter.report (e.toString ());
        return default_patch;
      }
      
      catch (Exception e) {
        PatchReporter.report (e.toString ());
        return default_patch;
      }
    }

    return (patch);
  }
	
  void parseCurrentPatch () {

    /*
      Get the patch name and 
      break it into this form: <product><version>_<patch>
    */

    String patch = getCurrentPatch();

    if (patch != null && ! patch.equals ("")) {
      BuildNameParser parser = new BuildNameParser (patch);
      
      mProductName = parser.getProductName();

      // The product directory comes from the install configuration, not from the parsed patch
      // name.
      mProductDirName = mPatchInfo.getRootDir();

    }
  }

  public String getCurrentPatch () {
    return mCurrentPatch;
  }
  
  public boolean updateForInstall () {
      
    /*
      Put a line in the file reporting that the patch was successfully installed
    */
 
    boolean success = false;
		
    // The history line is written first; if the current-patch update then fails, the appended
    // history line remains and false is returned.
    if (updateHistoryFile ("INSTALLED")) {
      if (updateCurPatchForInstall ()) {
        success = true;
      }
    }
 
    return (success);
  }
		
  public boolean updateForUninstall () {

    boolean success = false;
		
    if (updateHistoryFile ("UNINSTALLED")) {
      if (updateCurPatchForUninstall ()) {
        success = true;
      }
    }
		
    return (success);
  }
	
  public boolean updateHistoryFile (String pDetails) {

    File theFile = new File (mFileName);
    
    FileOutputStream out = null;

    boolean success = false;

    try {
      // canWrite is false for a missing file, so a new file is created. An existing but read-only
      // file makes the constructor throw, which the outer catch reports, leaving success false.
      if (theFile.canWrite()) {
          out = new FileOutputStream (mFileName, true);
      }
      else {
        out = new FileOutputStream (theFile);
      }
				
			// Produces, for example, "P Build 12 INSTALLED <date>" followed by a newline, with the
			// date in Date.toString form.
			String lineToPrint = mPatchName + " Build " + 
				mPatchBuild + " " + pDetails + " " + 
				(new Date()).toString() + "\n";
			
			try {
				// The bytes use the platform default charset.
				out.write (lineToPrint.getBytes());
			}
			catch (IOException e) {
				PatchReporter.report ("\nCould not update patch history file: " + mFileName + "\n");
				PatchReporter.report (e.toString ());
				// Returning here still runs both finally blocks, so the stream is closed twice; a
				// second close of a FileOutputStream has no effect.
				return false;
			}
			catch (Exception e) {
				PatchReporter.report ("\nError: Could not update patch history file: " + mFileName + "\n");
				PatchReporter.report (e.toString ());
				return false;
			}
			finally {
				try {
					if (out != null) out.close ();
				}
				catch (IOException e) {
					PatchReporter.report (e.toString ());
				}
				catch (Exception e) {
					PatchReporter.report (e.toString ());
				}
			}
			
			// No errors while writing
			success = true;
		}
		catch (IOException e) {
			PatchReporter.report (e.toString ());
		}
		catch (Exception e) {
			PatchReporter.report (e.toString ());
		}
		finally {
			try {
				if (out != null) out.close ();
			}
			catch (IOException e) {
				PatchReporter.report (e.toString ());
			}
			catch (Exception e) {
				PatchReporter.report (e.toString ());
			}
		}
				
    return (success);
  }
	
  boolean updateCurPatchForInstall () {

    // Each install appends one line, so the file becomes a stack of names whose last non-blank
    // line readCurrentPatch treats as current.
    String writeString = mPatchName + "\n";
    byte[] patchNameBytes = writeString.getBytes ();

	FileOutputStream out = null;

    boolean success = false;

    try {
      out = new FileOutputStream (mCurPatchFile, true);
      
      try {
        out.write (patchNameBytes);
        success = true;
      }
      catch (IOException e) {
        PatchReporter.report ("Could not update critical application file: " + mCurPatchFile);
        PatchReporter.report (e.toString ());
        success = false;
      }
      catch (Exception e) {
        PatchReporter.report ("Error: Could not update critical application file: " + mCurPatchFile);
        PatchReporter.report (e.toString ());
        success = false;
      }
      finally {
        try {
          if (out != null) out.close ();
        }
        
        catch (IOException e) {
          PatchReporter.report (e.toString ());
          // A failure on close marks the update as failed even if the write itself succeeded.
          success = false;
        }
        
        catch (Exception e) {
          PatchReporter.report (e.toString ());
          success = false;
        }
      }
    }
      
    catch (IOException e) {
      PatchReporter.report ("Could not update critical application file: " + mCurPatchFile);
      PatchReporter.report (e.toString ());
      success = false;
    }

    catch (Exception e) {
      PatchReporter.report ("Error: Could not update critical application file: " + mCurPatchFile);
      PatchReporter.report (e.toString ());
      success = false;
    }
    
    return (success);
  }
	
  boolean updateCurPatchForUninstall () 
  {
     File cur_patch = new File (mCurPatchFile);
     final List<String> curr_patch_file_content = new LinkedList<String>();
     boolean status = false;

     try {
       // If the file is missing, the open throws and the catch below returns false.
       BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(cur_patch)));
       String line = reader.readLine();
       while( line != null )
       {
         curr_patch_file_content.add( line );
         line = reader.readLine();
       }
       reader.close(); 
       // The match is on the whole untrimmed line, while readCurrentPatch trims, so a line with
       // extra spaces is not found here.
       if( curr_patch_file_content.contains( mPatchName )) { 
          // When this patch is the only line, the file is deleted, and the next readCurrentPatch
          // returns the "_p0" default. The result of delete is not checked.
          if( curr_patch_file_content.size() == 1 ) {
              cur_patch.delete();
              status =true;
              
          }
          else {
             // remove(Object) drops only the first matching line, and the rest are rewritten in
             // order over the old file. For example, lines a, b, c with c removed leave a, b,
             // making b current.
             curr_patch_file_content.remove( mPatchName );
             BufferedWriter writer = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(cur_patch)));
             Iterator<String> it = curr_patch_file_content.iterator();
             while( it.hasNext() )
             {
                line = it.next();
                writer.write(line);
                writer.newLine();
                
             }
             writer.close();
             status = true; 
          }
       }
       else {
           PatchReporter.report( "Warning: patch name not found in  " + mCurPatchFile );
           status = false; 
       }
       
       
     }
     catch( Exception e ) {
        // Any failure in reading, writing or closing lands here and reports the update as failed.
        PatchReporter.report ("Error: Could not update critical application file: " + mCurPatchFile);
        PatchReporter.report (e.toString ());
        status = false;
     } 
     return status;
   }
   	
}
