package atg.road.patchinstall;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Merges new manifests into a single manifest.
 */

public class ManifestMerger
{
  //-------------------------------------
  // CLASS VARIABLES
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/"+
      "atg/road/patchinstall/ManifestMerger.java#1 $$Change: 1549622 $";

  public static final String DELETED_ATTR = "ATG-Deleted";
  public static final String MERGE_LOG_ATTR = "ATG-Merge-Log";

  Manifest mManifest;

  /**
   * Accepts an existing manifest, which it will be modifying with new manifests.
   * @param pManifest existing manifest
   */
  public ManifestMerger(Manifest pManifest)
  {
    mManifest = pManifest;
  }

  /**
   * Merges a new manifest into the existing manifest.
   * Entries from the new manifest replace existing entries.
   * Some attributes marked as removed won't show up in updated manifest.
   * @param pManifest new manifest to be merged into existing
   */
  public void merge(Manifest pManifest)
  {
    // Captured before putAll, which would otherwise replace the existing log with the new
    // manifest's value.
    String mergeLog = mManifest.getMainAttributes().getValue(MERGE_LOG_ATTR);
    
    Attributes mainAttributes = mManifest.getMainAttributes();
    // New main attributes overwrite existing ones with the same name.
    mainAttributes.putAll(pManifest.getMainAttributes());
    // remove DELETED_ATTR and child attributes if necessary
    String removeValue = mainAttributes.getValue(DELETED_ATTR);
    if (removeValue != null) 
    {
      // DELETED_ATTR holds a whitespace-separated list of attribute names, e.g. "Foo Bar" removes
      // both Foo and Bar.
      StringTokenizer tok = new StringTokenizer(removeValue);
      String toRemove;
      while (tok.hasMoreElements())
      {
        toRemove = tok.nextToken();
        // Attributes keys are Attributes.Name objects, so removing by String key usually finds
        // nothing; the second call removes by Name.
        if (mainAttributes.remove(toRemove) == null)
        {
          mainAttributes.remove(new Attributes.Name(toRemove));
        }
      }
      if (mainAttributes.remove(DELETED_ATTR) == null)
      {
        mainAttributes.remove(new Attributes.Name(DELETED_ATTR));
      }
    }
   
    String newMergeLog = pManifest.getMainAttributes().getValue(MERGE_LOG_ATTR);
    if (mergeLog == null)
    {
      mergeLog = newMergeLog;
    }
    else if (newMergeLog != null)
    { 
      // Logs are joined with a space, so merging "a" into "b" gives "b a", oldest first.
      mergeLog = mergeLog +" "+ newMergeLog;
    }
    
    if (mergeLog != null)
    {
      mManifest.getMainAttributes().putValue(MERGE_LOG_ATTR, mergeLog);
    }

    Map entries = mManifest.getEntries();
    Map.Entry mergeEntry;
    String mergeEntryName;
    Attributes mergeAttributes;
    Set mergeSet = pManifest.getEntries().entrySet();
    Iterator it = mergeSet.iterator();
    while (it.hasNext())
    {
      mergeEntry = (Map.Entry)it.next();
      mergeEntryName = (String)mergeEntry.getKey();
      mergeAttributes = (Attributes)mergeEntry.getValue();
      String mergeDeleted = mergeAttributes.getValue(DELETED_ATTR);
      // A "true" flag, matched case-insensitively, deletes the whole named entry; any other value
      // keeps the entry.
      if (mergeDeleted != null && mergeDeleted.equalsIgnoreCase("true"))
      {
        entries.remove(mergeEntryName);
      }
      else
      {
        // The new Attributes object replaces the old one outright; old per-entry attributes are
        // not merged in.
        entries.put(mergeEntryName, mergeEntry.getValue());
      }
    }
  } // end of merge(Manifest)

  /**
   * Writes the edited manifest to a stream.
   * Uses ManifestFixer to ensure the data is in the right format
   */
  public void write(OutputStream pStream) 
    throws IOException
  {
    ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
    mManifest.write(outputBuffer);
    // Rewrites the output through ManifestFixer to trim digest lines and normalize blank lines
    // between sections.
    ManifestFixer mf = new ManifestFixer(new ByteArrayInputStream(outputBuffer.toByteArray()),
                                         pStream);
    mf.write();
  } // end of write(OutputStream) 

  /**
   * Merges each of the manifests specified on the command line into the first
   * manifest.  The result is written to stdout.
   * @param pArgs original manifest file followed by the patch manifest files
   */
  public static void main(String[] pArgs)
  {
    try 
    {
      if (pArgs.length < 2) 
      { 
        System.err.println("Usage: java "+ManifestMerger.class.getName()+" original-file patch-file-1 [... patch-file-N]");
        System.exit(1);
      }

      Manifest mf = new Manifest (new FileInputStream(pArgs[0]));

      ManifestMerger mm = new ManifestMerger(mf);
      // Patches are applied in command-line order, so later files win on conflicting attributes
      // and entries.
      for (int i = 1; i < pArgs.length; i++)
      {
        mm.merge(new Manifest(new FileInputStream(pArgs[i])));
      }
      mm.write(System.out);
    }
    catch (Exception exc)
    {
      System.err.println("Problem running Manifest Merger.");
      System.exit(1);
    }
  } // end of main(String[])
} // end of class
