package atg.road.patchinstall;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

/**
 * This class rewrites an XML file in UTF-8 encoding and sets the
 * encoding attribute of its XML declaration to UTF-8.
 */

public class XMLEncodingUTF8Setter implements ResourceBundleKeys
{
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/XMLEncodingUTF8Setter.java#1 $$Change: 1549622 $";
    
    /**
     * This constant specifies that the UTF-8 encoding value is used
     * for the XML file after it has been processed by this setter.
     */
    private static final String UTF8 = "UTF-8";
                           
    /** 
     * This constant specifies the opening of the XML declaration.
     */
    private static final String DECLARATION_START = "<?xml";
                           
    /** 
     * This constant specifies the ending of the XML declaration.
     */
    private static final String DECLARATION_END = "?>";
                           
     /** 
      * This constant specifies the encoding attribute of the XML declaration.
      */
    private static final String ENCODING_ATTR = "encoding=";
                           
     /** 
      * This constant specifies the extension given to the new processed file.
      */
    private static final String TMP_EXT = ".tmp";
    
    /** 
      * This is a quote constant.
      */
    private static final char QUOTE = '"';
                           
    /** 
      * This is a space constant.
      */
    private static final char SPACE = ' ';
    
    /**
     * This method takes in the name of an XML file.  It checks if the
     * file uses UTF-8 encoding already or not.
     * <P>
     * If the XML document does not use UTF-8 encoding, it will convert it
     * to UTF-8 and replace the original file.
     *
     * @param pFileName The name of the XML file to check and convert.
     */
    public void setEncoding(String pFileName) 
    {
        String tmpFile = pFileName + TMP_EXT;
        String line;
        int index;
        int offset;
        
        try
        {
            // Open the file.
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(pFileName));
            
            // If the file already contains one of the UTF8 characters then we can return without
            // doing anything.
            boolean isUTF8 = isUTF8(bis, false);
            bis.close();
            if (isUTF8) return;
            
            // Open the XML file and surrogate file.
            BufferedReader inFile = new BufferedReader(new FileReader(pFileName));
            OutputStreamWriter outWriter = 
                    new OutputStreamWriter(new FileOutputStream(tmpFile), UTF8);
            // Auto-flush is on, so each println is written out promptly.
            PrintWriter outFile = new PrintWriter(outWriter, true);
            
            line = inFile.readLine();
            
            while (line != null)
            {
                // Look for the declaration.
                if (line.startsWith(DECLARATION_START))
                {
                    StringBuffer buf = new StringBuffer(line);
                    
                    // Look for the ENCODING_ATTR in the declaration.
                    index = line.indexOf(ENCODING_ATTR);
                    
                    // If the ENCODING_ATTR doesn't exist in the declaration, then add it, where
                    // the declaration ends on this line.
                    if (index == -1 && line.indexOf(DECLARATION_END) != -1)
                        buf = buf.insert(line.indexOf(DECLARATION_END),SPACE + "encoding=\"" + UTF8 + QUOTE);
                       
                    // If the ENCODING_ATTR already exists in the declaration, just replace its value with "UTF-8"
                    else if (index != -1)
                    {
                        // Find the beginning index of value, whichever quote it opens with.
                        offset = index + ENCODING_ATTR.length();
                        while (line.charAt(offset) == SPACE)
                            offset++;
                                   
                        // Find the ending index of the value.
                        index = line.indexOf(line.charAt(offset),offset+1);
                                   
                        // Replace the attribute value with "UTF-8"
                        buf = buf.replace(offset+1,index,UTF8);
                    }
                    
                    // Set the line value to the new value.
                    line = buf.toString();
                }
                
                // Write out the modified line.
                outFile.println(line);
                
                // Read the next line from the file.
                line = inFile.readLine();
            }
              
            // Finished with the various files.
	        inFile.close();
	        outFile.close();
	        
	        // Rename the temporary file.
            File oldFile = new File(pFileName);
	        File newFile = new File(tmpFile);
            // The original is deleted before the rename; if the rename fails the file exists only
            // under the ".tmp" name.
            oldFile.delete();
            newFile.renameTo(oldFile);
        }
        catch (FileNotFoundException fnfe)
        {
            System.out.println(
                    (PatchLocalizing.getString
                        ("msgFileNotFound", fnfe.getMessage())));
            System.out.println("\n" + (PatchLocalizing.getString
                    ("msgPatchUnpackedWrongPlace")));
            System.out.println((PatchLocalizing.getString
                    ("msgPleaseReadPatchReadme")));
            // Any failure ends the whole process rather than returning to the caller.
            System.exit(1);
        }
        catch (UnsupportedEncodingException uee) 
        {
            System.out.println(
                    (PatchLocalizing.getString
                        ("msgEncodingNotSupported", uee.getMessage())));
            System.exit(1);
        }
        catch (IOException ioe) 
        {
            System.out.println(
                    (PatchLocalizing.getString
                        ("msgErrorAccessingXMLFile", ioe.getMessage())));
            System.exit(1);
            }
    }
    
    /**
    * Checks whether or not the BufferedInputStream that is passed in has the
    * UTF-8 characters in it.<P>
    *
    * This is an extremely limited check, but is adequate for determining 
    * whether we need a new file with UTF-8 encoding set in the declaration.
    * @param pBuff the data stream to check for the use of UTF-8 encoding
    */
    private boolean isUTF8(BufferedInputStream pBuff, boolean pHasUTF8) 
            throws FileNotFoundException, IOException
    {
        int byte1;
        
        // Read up to the end of the file, then return whether any
        // UTF-8 chars were found.
        while ((byte1 = pBuff.read()) != -1)
        {
            // If the first byte of this char is one of the UTF-8 non-ASCII chars,
            // then see if the second bytes of the chars match
            if (byte1 >= 0xc0 && byte1 <= 0xfd)
            {
                int byte2 = pBuff.read();
                if (byte2 >= 0x80 && byte2 <= 0xbf)
                    pHasUTF8 = true;
                else
                    return false;
            }
            // If not a UTF-8 char, then continue on
        }
        return pHasUTF8;
    }    
        

    public static void main(String[] args)
    {
        // If the number of command line arguments is not correct, print the usage message
        if (args.length != 1)
        {
            System.out.println("Usage: java atg.road.patchinstall XMLEncodingUTF8Setter [XML document to filter]");
            // A usage error exits with status 0.
            System.exit(0);
        }
         
        try
        {
            XMLEncodingUTF8Setter x = new XMLEncodingUTF8Setter();
            x.setEncoding(args[0]);
        }
        catch (Exception ex)
        {
             System.out.print("Error setting XML native encoding: ");
             System.out.println(ex.getMessage());
             System.exit(1);
        }
    }
}
