package atg.road.patchinstall;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.jar.Manifest;

public class PatchManifest implements PatchConstants {
  //-----------------------------------
  // STATIC MEMBERS
  //-----------------------------------

  /**
   * Source control version identifier.
   */
  public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchManifest.java#1 $$Change: 1549622 $";

  //-----------------------------------
  // MEMBER VARIABLES
  //-----------------------------------

  // File location information
  String            mOrigManifestPath;    // Path to the original manifest
  String            mPatchManifestPath;   // Path to the patch manifest
  String            mMergeManifestPath;   // Path to the merged manifest for this component

  /**
   * The buffer size used for i/o.
   */
  public static final int IO_BUF_SIZE = 1024;

  //-----------------------------------
  // METHODS
  //-----------------------------------

  /**
   * Constructor
   * @param pPatchManifestRelativePath -- relative path to the manifest file
   * @param pMergeManifestDir  -- full path to where merged manifest file should be created
   * @param pOrigManifestDir  -- full path to where original manifest file is currently installed
   * @param pPatchManifestDir  -- full path to where patch manifest file currently exists
   */
  public PatchManifest(String pPatchManifestRelativePath, String pMergeManifestDir, String pOrigManifestDir, String pPatchManifestDir) {
    // Initialize manifest file information
    mPatchManifestPath  = pPatchManifestDir + File.separator + pPatchManifestRelativePath;
    mOrigManifestPath   = pOrigManifestDir + File.separator + pPatchManifestRelativePath;
    // Merged manifests always go under a "common" subdirectory of the merge directory, whatever
    // the component.
    mMergeManifestPath  = pMergeManifestDir + File.separator + "common" + File.separator + pPatchManifestRelativePath;

    // ensure that the path to merge manifest exists
    File mMergeManifestFile = new File(mMergeManifestPath);
    // The parent directories are created at construction time, before Create opens the output
    // file.
    new File(mMergeManifestFile.getParent()).mkdirs();
  }

  /**
   * Merges the current and patch manifests, if necessary.
   * @throws IOException if an I/O error occurs
   */
  public void Create() throws IOException {
    File origMFPath = new File(mOrigManifestPath);
    Manifest origMF = null;
    FileInputStream origManifestFIS = null;

    // Both streams are opened before the try, so a missing patch manifest throws here without
    // anything being opened; if the output fails to open, the patch stream is left open.
    FileInputStream patchManifest = new FileInputStream(mPatchManifestPath);
    FileOutputStream mergeManifest = new FileOutputStream(mMergeManifestPath);

    try {
      if (origMFPath.exists()) {
        origManifestFIS = new FileInputStream(origMFPath);
        origMF = verifyFormat(origManifestFIS);
      } else {
        // When no original manifest is installed, the merge starts from an empty manifest and the
        // result is just the patch manifest.
        origMF = new Manifest();
      }

      ManifestMerger mm = new ManifestMerger(origMF);
      mm.merge(new Manifest(patchManifest));
      // The buffered wrapper is never flushed itself; output that has not been written out is lost
      // when only the underlying stream is closed.
      mm.write(new BufferedOutputStream(mergeManifest, IO_BUF_SIZE));
    } finally {
      if (mergeManifest != null) {
        mergeManifest.close();
      }

      if (origManifestFIS != null) {
        origManifestFIS.close();
      }

      if (patchManifest != null) {
        patchManifest.close();
      }
    }
  }

  /**
   * Check for proper formatting of the manifest file.
   * According to the spec, should have blank line
   * between entries.
   * @param pManifest to verify
   * @return Manifest created out of verified pManifest
   * @throws IOException if an I/O error occurs
   */
  private Manifest verifyFormat(FileInputStream pManifest) throws IOException{

    BufferedReader inputBuffer = new BufferedReader(new InputStreamReader(pManifest));
    ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
    PrintWriter out = new PrintWriter(outputBuffer);

    String thisLine = null;
    String lastLine = null;

    for(thisLine = inputBuffer.readLine(); thisLine != null; thisLine = inputBuffer.readLine()) {
      // A Name: line that comes straight after a non-blank line gets a blank line put in front of
      // it, so every section is separated as the manifest parser requires.
      if (thisLine.startsWith("Name:") && (lastLine != null) && (lastLine.compareTo("") != 0)) {
        // Lines are written one step behind, so a blank line can still be added between the
        // previous line and a Name: line.
        out.println(lastLine);
        out.println();

      } else {
        if (lastLine != null) {
          out.println(lastLine);
        }
      }
      lastLine = thisLine;
    }

    if (lastLine != null) {
      out.println(lastLine);
    }

    inputBuffer.close();
    out.flush();
    out.close();
    outputBuffer.flush();

    outputBuffer.close();

    // The rewritten text is parsed from memory, so the installed manifest file itself is never
    // changed.
    return new Manifest(new ByteArrayInputStream(outputBuffer.toByteArray()));
  }
}
