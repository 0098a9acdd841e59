package atg.road.patchinstall;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Fixes a manifest file.
 *
 * Blank lines are dropped, the signature lines are trimmed, and a single
 * blank line is written before each "Name: " section entry.
 */

public class ManifestFixer
{
  //-------------------------------------
  // CLASS VARIABLES
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/"+
      "atg/road/patchinstall/ManifestFixer.java#1 $$Change: 1549622 $";

  /**
   * The leading space is part of the prefix, so only digest lines wrapped as manifest continuation
   * lines match; fix() trims that space away.
   */
  public final static String MD5_PREFIX = " MD5-Digest: ";
  public final static String DIGEST_PREFIX = " Digest-Algorithms: ";
  public final static String SHA_PREFIX = " SHA-Digest: ";
  public final static String NAME_PREFIX = "Name: ";
  public final static String LINE_SEPARATOR = "line.separator";

  String mFilename;
  OutputStream mOutputStream;
  BufferedReader mInputBuffer;
  ByteArrayOutputStream mOutputBuffer;

  /**
   * Accepts the full path/filename of a Manifest file as an argument.
   * Open the file for reading, and instantiate the output buffer.
   */
  public ManifestFixer(String pOrigFile)
  {
    mFilename = pOrigFile;
    try 
    {
      // Reads with the platform default charset, not the UTF-8 that manifests use.
      mInputBuffer = new BufferedReader(new InputStreamReader((new FileInputStream(mFilename))));
      mOutputBuffer = new ByteArrayOutputStream();
    }
    catch (FileNotFoundException fnfe)
    {
      System.out.println("Error: Cannot find "+mFilename);
      // Ends the whole JVM instead of throwing, so this constructor never returns with a null
      // reader.
      System.exit(1);
    }
  } // end of ManifestFixer(String)

  public ManifestFixer(InputStream pInputStream, OutputStream pOutputStream)
  {
    // Stays null in the file constructor; write() then opens mFilename itself, overwriting the
    // input in place.
    mOutputStream = pOutputStream;
    mInputBuffer = new BufferedReader(new InputStreamReader(pInputStream));
    mOutputBuffer = new ByteArrayOutputStream();
  }

  /**
   * Reads the Manifest and trims each of the signature lines.
   */
  private void fix() throws IOException
  {
    String line = "";
    PrintWriter writer = new PrintWriter(mOutputBuffer);

    while ((line = mInputBuffer.readLine()) != null)
    {
      // Blank lines, whitespace-only ones included, are dropped here; the only blank lines in the
      // output are the ones added before "Name: " entries.
      if (line.trim().equals(""))
      {
        continue;
      }
      if ( line.startsWith(MD5_PREFIX) || line.startsWith(SHA_PREFIX)
           || line.startsWith(DIGEST_PREFIX))
      {
        line = line.trim();
      }
      // Checked after trimming, so an indented "Name: " line gets no separator and stays indented.
      if (line.startsWith(NAME_PREFIX))
      {
        // Writes a blank line before each section, including the first, giving the main-section
        // terminator a manifest needs.
        writer.println("");
      }

      writer.println(line);
    }
    try 
    {
      writer.flush();
      // The reader is closed only on this path; an exception from readLine leaves it open.
      mInputBuffer.close();
    }
    catch (IOException ioe)
    {
      System.out.println("Warning: problem closing opened file "+mFilename);
      throw ioe;
    }
    return;

  } // end of fix()

  /**
   * Writes out the fixed Manifest.
   */
  public void write()
    throws IOException
  {
    try
    {
      // Everything is read and buffered before the output is opened, because opening mFilename for
      // writing truncates the same file being read.
      fix();
      if (mOutputStream == null)
      {
        mOutputStream = new BufferedOutputStream(new FileOutputStream(mFilename));
      }
      mOutputBuffer.writeTo(mOutputStream);
      mOutputStream.flush();
      // Closes the caller's stream too, so a stream like System.out can't be written to after
      // this.
      mOutputStream.close();
    }
    catch (IOException ioe)
    {
      throw ioe;
    }

  } // end of write()

  /**
   * For a single command line, uses the ManifestFixer in-place.
   */
  static public void main(String[] pArgs)
  {
    try 
    {
      if (pArgs.length != 1) 
      { 
        System.err.println("Usage: java "+ManifestFixer.class.getName()+" manifest-file");
        System.exit(1);
      }

      ManifestFixer mf = new ManifestFixer(pArgs[0]);
      mf.write();
    }
    catch (Exception exc)
    {
      System.err.println("Problem running ManifestFixer.");
      System.exit(1);
    }
  } // end of main(String[])
} // end of class
