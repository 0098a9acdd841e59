package atg.road.patchinstall;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipException;

/**
 * Provides utilities for JAR files.
 *
 **/
public class JarUtils implements ResourceBundleKeys
{
  public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/JarUtils.java#1 $$Change: 1549622 $";

  /**
   * Separator for files within a jar file.
   */
  protected static final String JAR_SEPARATOR = "/";

  /**
   * Manifest file name.
   */
  protected static final String MANIFEST = "META-INF/MANIFEST.MF" ;

  /**
   * Error message string for duplicate entry.
   */
  protected static final String DUPLICATE_ENTRY_ERROR = "duplicate entry:"  ;

  /**
   * Tempory directory for nested jar files.
   */
  protected static final String NESTED_TMP = ".nestedTMP" ;

  /**
   * Temporary directory for modified destination jar file.
   */
  protected static final String MODIFIED_TMP = ".modifiedTMP" ;

  /**
   * Delimiter for nested jar files.
   */
  public static final String JAR_DELIMITER = ":" ;

  protected JarFile mJarFile = null ;
  protected Manifest mManifest = null ;
  protected Enumeration mEntries = null ;

  static final int BUFF_SIZE = 16384;
  /**
   * A single static buffer shared by all instances, so extraction in two threads at the same time
   * mixes data.
   */
  static final byte[] jarEntryContent = new byte[BUFF_SIZE];

  /**
   * Set for each entry by extract and read by writeContent, so extract has to set it before any
   * content is written.
   */
  int jarEntrySize;

  /**
  *
  *  Reads a Jar file and loads it into this object instance
  *      using a JarFile object.
  *
  */
  public void read ( String pSourceFile ) throws PatchFailedException {
    try {
      mJarFile  = new JarFile ( pSourceFile )  ;
      // Null when the jar has no manifest.
      mManifest = mJarFile.getManifest () ;
      // Can be walked only once; a second write or unjar after the same read finds no elements
      // left.
      mEntries  = mJarFile.entries () ;

    } catch ( java.io.FileNotFoundException e ) {
      System.out.println(PatchLocalizing.getString("msgFileNotFound", pSourceFile));
	  throw new PatchFailedException ( e.getMessage() );
    } catch ( java.io.IOException e ) {
      System.out.println(PatchLocalizing.getString("msgProblemReadingFile", pSourceFile));
      throw new PatchFailedException ( e.getMessage() );
    }
  }

  /**
  *
  *  Writes the contents of stored entries to a file.
  *
  */
  public void write ( String pDestFile )  {
    JarOutputStream out = null ;
    JarEntry jarEntry = null ;

    try {

      // The manifest is written as the first entry, which is why extract skips MANIFEST when
      // copying to a jar stream. A jar without one is written without one.
      out = ( mManifest == null ) ? new JarOutputStream ( new FileOutputStream ( pDestFile ) )
                                  : new JarOutputStream ( new FileOutputStream ( pDestFile ),
                                               mManifest ) ;

      while ( mEntries.hasMoreElements() ) {
        jarEntry = (JarEntry) mEntries.nextElement () ;
        extract ( jarEntry, out ) ;
      }

    } catch ( java.io.IOException e ) {
      System.out.println(PatchLocalizing.getString("msgErrorWritingJarFile", pDestFile));
    } finally {

      try {
        // If the stream was never opened, out is null here and the resulting exception is caught
        // and reported as a close problem.
        out.close () ;
      } catch ( Exception e ) {
        System.out.println(PatchLocalizing.getString("msgProblemClosingFile", pDestFile));
      }

    }
  }

  /**
  *
  *   Extracts the contents of the specified Jar file into the
  *      current directory.
  *
  */
  public void unjar ( String  pSourceFile ) throws PatchFailedException  {

    String cwd = getCWD () ;
    unjar ( pSourceFile, cwd ) ;

  }

  /**
  *
  *   Extracts the contents of the specified Jar file into
  *      the specified destination directory.
  *
  */
  public void unjar ( String pSourceFile, String pDestDir ) throws PatchFailedException {

    JarEntry          jarEntry = null  ;

    // Replaces the jar and entries loaded by any earlier read.
    read ( pSourceFile ) ;

    try {
      while ( mEntries.hasMoreElements() )  {
         jarEntry = (JarEntry) mEntries.nextElement () ;
         extract ( jarEntry, pDestDir ) ;
      }
    } catch ( java.io.IOException e ) {
      throw new PatchFailedException(PatchLocalizing.getString("msgProblemInJarFile", pSourceFile, e));
    }

  }

  /**
  *
  *   Extracts a specified jar file entry and stores it
  *      in the current directory.
  *
  */
  public void unjarFile ( String pFileName, String pJarFile )
    throws PatchFailedException, java.io.FileNotFoundException, java.io.IOException
  {
    String cwd = getCWD () ;
    unjarFile ( pFileName, pJarFile, cwd ) ;
  }

  /**
  *
  *   Extracts a specified jar file entry and stores it
  *      in a specified destination directory.
  *
  */
  public void unjarFile ( String pFileName, String pSourceFile, String pDestDir )
     throws PatchFailedException, java.io.FileNotFoundException, java.io.IOException
  {
    try{
      /*
       *  All entries are extracted from a possible
       *      series of nested jars.   If no nesting,
       *      the source file remains the same.
       */
      String extracted = extractNested ( pSourceFile, pDestDir ) ;

      read ( extracted ) ;

      JarEntry jarEntry = mJarFile.getJarEntry ( pFileName ) ;

      // A missing entry is reported as FileNotFoundException so callers can tell it apart from
      // other failures.
      if ( jarEntry == null )
        throw new java.io.FileNotFoundException(PatchLocalizing.getString("msgProblemReadingFile", pFileName));

      extract ( jarEntry, pDestDir ) ;

    } catch (java.io.FileNotFoundException fnf) {
       throw fnf;
    } catch (Exception e) {
      throw new PatchFailedException(PatchLocalizing.getString("msgProblemInJarFile", pSourceFile, e));
    } finally {
      // If read failed, mJarFile is still the earlier jar or null. A failed close of a jar that
      // was only read is passed over, so it hides no exception above and the cleanup still runs.
      try {
        if ( mJarFile != null )
          mJarFile.close () ;
      } catch ( java.io.IOException e ) {
      }
      cleanupNested ( pSourceFile, pDestDir ) ;
    }
  }

  /**
  *
  *   Cleans up directories created for nested jar entries.
  *
  */
   public void cleanupNested ( String pSourceFile, String pDestDir ) {

     // The search starts at index 2 so that a drive colon such as "C:" is not taken as a
     // nested-jar delimiter.
     if ( pSourceFile.indexOf ( JAR_DELIMITER, 2 ) != -1 ) {

       FileUtils.deleteAll(pDestDir + File.separator + NESTED_TMP ) ;

     }
   }


   /**
  *
  *   Jar files can be nested.  If pSourceFile is a series
  *      of nested jar files separated by JAR_DELIMITER, this method
  *      recursively unpackages each jar till it reaches
  *      the actual source file.
  *
  */
  public String extractNested ( String pSourceFile, String pDestDir )
     throws PatchFailedException, java.io.FileNotFoundException, java.io.IOException
  {

      if ( pSourceFile.indexOf ( JAR_DELIMITER, 2 ) != -1 ) {

          StringTokenizer tokenized      = new StringTokenizer ( pSourceFile,
                                                                 JAR_DELIMITER, false ) ;

          String          currentJar = tokenized.nextToken () ;

          // Check for a Windows drive label (C:) and add to next token.
          if(currentJar.length() == 1)
            currentJar = currentJar + ":" + tokenized.nextToken();

          String          nextJar    = tokenized.nextToken () ;

          unjarFile ( nextJar, currentJar, pDestDir +
                       File.separator + NESTED_TMP ) ;

          // The rest of the chain is appended, e.g. "a.jar:b.jar:c.class" becomes
          // "<dest>/.nestedTMP/b.jar:c.class".
          StringBuffer newSourceFile = new StringBuffer(pDestDir + File.separator +
                                                        NESTED_TMP + File.separator + nextJar);

          /*
           *    at this point, we have been able to
           *       create the file on the file system, however
           *       if there are more iterations, the actual file
           *       is still in a jar.
           */

          while ( tokenized.hasMoreTokens() ) {

            newSourceFile.append(JAR_DELIMITER + tokenized.nextToken());

          }

          // Each level of nesting extracts into a further .nestedTMP directory below the previous
          // one.
          String extracted = extractNested ( newSourceFile.toString(),
                                             pDestDir + File.separator + NESTED_TMP ) ;
          return extracted ;

      }

      return pSourceFile ;

    }

    /**
    *
    *   Extracts a jar file entry into a specified destination.
    *     pObj is a JarOutputStream for nested jars and a String
    *     for all other cases.   In the JarOutputStream case, an entry
    *     that causes a duplicate entry exception is skipped. An entry
    *     that can't be read or written is reported and its error thrown.
    *
    */
    private void extract ( JarEntry pJarEntry, Object pObj ) throws IOException {

      InputStream  in  = null ;
      OutputStream out = null ;

      try {

         String fileName = pJarEntry.getName () ;

         // getSize returns -1 when the size is unknown, and intValue truncates sizes above
         // Integer.MAX_VALUE.
         jarEntrySize =  new Long(pJarEntry.getSize()).intValue() ;

         if (  (  jarEntrySize == 0 ) && ( !pJarEntry.isDirectory()) )
           System.out.println(PatchLocalizing.getString("msgZeroJarFile", fileName));

         if ( pObj instanceof JarOutputStream ) {

           if ( fileName.equals ( MANIFEST ) )
             return ;

           // Resets the compressed size so it is recomputed when the entry is written again;
           // otherwise a size mismatch error is raised.
           pJarEntry.setCompressedSize ( -1 ) ;

           in  = mJarFile.getInputStream ( pJarEntry ) ;
           out = (JarOutputStream) pObj ;

           try
           {
             ((JarOutputStream)pObj).putNextEntry ( pJarEntry ) ;
           }
           catch (ZipException e)
           {
             // Only a duplicate entry is skipped. Any other ZipException falls through to
             // writeContent and is caught below.
             if(e.getMessage().indexOf(DUPLICATE_ENTRY_ERROR) != -1) {
               return;
             }
           }

           writeContent ( in, out, jarEntryContent );

         } else if ( pObj instanceof String ) {

           String destination = "";
           if(((String)pObj).endsWith(File.separator))
           {
             destination = (String)pObj + fileName;
           }
           else
           {
             destination = (String)pObj + File.separator + fileName;
           }

           // The target directory, including any trailing separator; the entry name is what
           // follows it.
           String baseDir = destination.substring(0, destination.length() - fileName.length());
           // Entry names that resolve outside the target directory, such as "../x", are skipped.
           if (!isWithin(new File(baseDir), new File(destination))) {
             System.out.println(PatchLocalizing.getString("msgBadEntry", fileName));
             return ;
           }

           // A name ending in "/" is a directory entry, so only the directory is created.
           if (destination.endsWith(JAR_SEPARATOR))  {
     
             new File ( destination ).mkdirs () ;
             return ;
           }

           java.io.File nfile = new java.io.File(destination).getParentFile();
           if(!nfile.exists())
             nfile.mkdirs();

           in  = mJarFile.getInputStream ( pJarEntry ) ;
           out = new FileOutputStream ( destination ) ;

           writeContent ( in, out, jarEntryContent );

           out.close () ;

         } else {

           System.out.println(PatchLocalizing.getString("msgUnsupportedObjectType"));
           return ;

         }

         // On the jar-stream branch the output is left open, because the caller keeps writing
         // further entries to it.
         in.close () ;

      } catch ( java.util.zip.ZipException e ) {

          System.out.println(PatchLocalizing.getString("msgBadEntry", pJarEntry.getName()));
          throw e ;

      } catch ( java.io.IOException e ) {

          System.out.println(PatchLocalizing.getString("msgErrorWritingFile", pJarEntry.getName()));
          throw e ;

      } finally {

          // The entry stream, and a file written on the directory branch, are closed on every
          // path; closing them again after a normal end does nothing.
          if ( in != null )
            in.close () ;
          if ( out != null && pObj instanceof String )
            out.close () ;

      }

    }

    /**
    *
    *   Returns true if pFile resolves to pBase or a location below it.
    *
    */
    private static boolean isWithin ( File pBase, File pFile ) throws IOException {
      // Canonical paths resolve ".." segments and symbolic links before the two paths are
      // compared.
      String base = pBase.getCanonicalPath () ;
      String path = pFile.getCanonicalPath () ;
      if ( path.equals ( base ) )
        return true ;
      // The separator is appended so that a sibling such as "/dest2" does not match base "/dest".
      String prefix = base.endsWith ( File.separator ) ? base : base + File.separator ;
      return path.startsWith ( prefix ) ;
    }

    /**
    *
    *   Writes the content of a file to stream
    *
    */
    private void writeContent ( InputStream pIn, OutputStream pOut, byte[] pBuf )
      throws IOException {

      int bytesRead = 0 ;

      // For zero-size entries nothing is copied: a write of 0 bytes leaves the output empty.
      if (jarEntrySize == 0) {
        pOut.write ( pBuf, 0, bytesRead ) ;
        return ;
      }

      // A size of -1 (unknown) still takes this path and copies until the end of the stream.
      while ( (bytesRead = pIn.read ( pBuf )) != -1 ) {
        pOut.write ( pBuf, 0, bytesRead ) ;
      }
    }


    /**
    *
    *   Returns the current working directory.
    *
    */
    private String getCWD () {

      // The trailing separator makes the path end in "/.", which later joins still treat as the
      // same directory.
      return ( new File ( "." + File.separator ).getAbsolutePath () ) ;

    }

    public static void main ( String[] args ) {

        JarUtils x = new JarUtils () ;

        try {
          x.read ( args[0] ) ;
          x.write ( args[0] + ".new" ) ;
        } catch ( Exception e ) {
          System.out.println(PatchLocalizing.getString("msgError", e.getMessage()));
        }
    }
}
