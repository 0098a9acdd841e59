/*
 * Compares a release manifest with a patch manifest entry by entry and prunes from the patch
 * manifest the entries that carry no change. isEntryIdentical classifies one named entry as new,
 * equal or changed. filter walks the patch entries and removes those absent from the valid-name
 * list unless they are changed. The valid list comes from the three-argument constructor or from
 * fileEntryList and must be set before filter runs. main reads both manifests and the list from
 * files, filters, and writes the pruned patch manifest to standard output.
 */
package atg.road.patchinstall;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Provides Manifest differencing functionality.
 <pre>
   Note: Takes all MessageDigest's if not ignoreDigestAttributes
 
      Release Manifest
             |
            /\
            /  \          Patch Manifest
           /    \            |
          /    HL \          /
         /________ \       /
         \        / \    /
          \      / LL \ /
           \    /_____ /
            \  /     /
             \/     / 
             /     /  LR 
               HR    
        H = Changed Entries
        L = New Entries
        R = Removed Entries
 
      Obj is to remove Manifest entry for the else.
 			1. For the HL situation. 
 			2. For the LL situation.
      3. Files removed from the release from the valid file list.
 </pre>  
 **/

public class ManifestFilter
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/ManifestFilter.java#1 $$Change: 1549622 $";

  public static final String DELETE_ENTRY = "DELETE";

  // Manifest entries indication
  public static final int NEW_ENTRY = 1;
  public static final int EQUAL_ENTRIES = 0;
  public static final int CHANGED_ENTRIES = 2;

  // Digest attributes
  public static final Attributes.Name[] DEFAULT_DIGEST_ATTRIBUTE_NAMES =
    { new Attributes.Name("SHA-Digest"), new Attributes.Name("MD5-Digest") };
  
  //-------------------------------------
  /**
   * Released Version of the Manifest File
   */
  Manifest mRelManifest ;

  //-------------------------------------
  /**
   * Patch Version of the Manifest File.
   * Note: this is the object we write to disk.
   */
  Manifest mPatchManifest ;

  /**
   * Names of entries that filter keeps whatever their attributes, matched by exact string
   * equality.
   */
  ArrayList mValidManifest ;

  public ManifestFilter(Manifest pRelManifest,
                        Manifest pPatchManifest)
  {
    mRelManifest   = pRelManifest ;
    mPatchManifest = pPatchManifest ;
  }

  public ManifestFilter( Manifest pRelManifest,
                   Manifest pPatchManifest,
                   List pValidManifest  )
  {
    this( pRelManifest, pPatchManifest ) ;
    // The list must be an ArrayList, or the cast fails.
    mValidManifest = (ArrayList) pValidManifest ;
  }

  // check for identical entries
  public int isEntryIdentical(String pEntryKey, boolean pIgnoreDigestAttributes)
  {
    // A key missing from the release manifest is NEW_ENTRY without any attribute check; otherwise
    // the key is expected in the patch manifest too, as its attributes are compared directly.
    if(!mRelManifest.getEntries().containsKey(pEntryKey))
    {
      return NEW_ENTRY;
    }
    
    Attributes patchManifestAttributes = mPatchManifest.getAttributes(pEntryKey);
    Attributes relManifestAttributes = mRelManifest.getAttributes(pEntryKey);
    
    if (pIgnoreDigestAttributes)
    {
      // The clones are stripped so the manifests keep their digests; if two entries differ only in
      // SHA-Digest, this branch returns EQUAL_ENTRIES while the other returns CHANGED_ENTRIES.
      Attributes patchAttrsCloned = (Attributes) patchManifestAttributes.clone();
      Attributes relAttrsCloned = (Attributes) relManifestAttributes.clone();
      for (int i = 0; i < DEFAULT_DIGEST_ATTRIBUTE_NAMES.length; i++)
      {
        if (relAttrsCloned.containsKey(DEFAULT_DIGEST_ATTRIBUTE_NAMES[i]))
          relAttrsCloned.remove(DEFAULT_DIGEST_ATTRIBUTE_NAMES[i]);
        if (patchAttrsCloned.containsKey(DEFAULT_DIGEST_ATTRIBUTE_NAMES[i]))
          patchAttrsCloned.remove(DEFAULT_DIGEST_ATTRIBUTE_NAMES[i]);
      }

      if (patchAttrsCloned.equals(relAttrsCloned))
        return EQUAL_ENTRIES;
      else
        return CHANGED_ENTRIES;
    }
    else
    {
      if(patchManifestAttributes.equals(relManifestAttributes))
        return EQUAL_ENTRIES;
      else
        return CHANGED_ENTRIES;
    }
  }
  
  public void filter(String pAction){
    // Removes patch entries that are not in the valid list and not changed.
    if(mRelManifest == null)
    {
      // No release manifest to compare against.
      return ;
    }
    
    // This set views the patch manifest's entry map, so removing through the iterator deletes the
    // entry from mPatchManifest, which write then outputs.
    Set entry = mPatchManifest.getEntries().entrySet() ;
    
    for ( Iterator it = entry.iterator() ; it.hasNext() ; ) {
      Map.Entry fileEntry = (Map.Entry)it.next() ;
      String fileEntryName = (String)fileEntry.getKey() ;
      // Only the DELETE action removes anything; any other action leaves the manifest as it was.
      if(DELETE_ENTRY.equals(pAction)){
        if( !mValidManifest.contains(fileEntryName) ){
          // Digests are always ignored here; an entry absent from both the valid list and the
          // release manifest is NEW_ENTRY and is removed too, so only CHANGED_ENTRIES survives.
          if (isEntryIdentical(fileEntryName, true) != CHANGED_ENTRIES)
            it.remove() ;
        }
      }
    }
  }

  public void fileEntryList(BufferedReader pReader)throws IOException {

    // Replaces any list given to the constructor; each line, whitespace included, is one entry
    // name.
    mValidManifest = new ArrayList();
    String buf = pReader.readLine();
    while(buf != null){
       mValidManifest.add(buf);
       buf = pReader.readLine() ;
    }
  }

  public void write(OutputStream pStream) throws IOException {
      mPatchManifest.write(pStream) ;
  }

  public static void main(String[] args) {
    try{
      // At least three arguments are needed; any extras are ignored.
      if(args.length < 3 ){
        System.err.println("Usage: java "+ManifestFilter.class.getName() +
                      " release-manifest-file patch-manifest-file valid-manifest-list-file");
        System.exit(1);
      }
      ManifestFilter mf = null ;
      File file = new File(args[0]);
      // With no release manifest file the filter gets a null release manifest, so filter returns
      // and the patch manifest is written whole.
      if(!file.exists()){
        mf = new ManifestFilter(null,new Manifest(new FileInputStream(args[1])));
      }
      else{
        mf = new ManifestFilter(new Manifest(new FileInputStream(args[0])),
            new Manifest(new FileInputStream(args[1])));
      }
      mf.fileEntryList(new BufferedReader(new FileReader(args[2])));
      mf.filter(DELETE_ENTRY);
      System.out.println("---------------- OUTPUT Manifest-------------------");
      mf.write(System.out);
    }
    catch(Exception exc){
      exc.printStackTrace();
      System.err.println("Problem running manifest filter.");
    }
  }

  public static void printAttributes(Attributes attributes)
  {
    // Prints one "name = value" line per attribute; a null argument prints nothing.
    if (attributes == null)
      return;

    Set attributePatchKeySet = attributes.keySet();
    for (Iterator ait = attributePatchKeySet.iterator(); ait.hasNext(); )
    {
      String attributeKey = ((Attributes.Name)ait.next()).toString();
      String attributeValue = attributes.getValue(attributeKey);
      System.out.println(attributeKey + " = " + attributeValue);
    }

  }

}
