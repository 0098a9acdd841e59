package atg.road.patchinstall;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * This class writes an XML document to a file using UTF-8 encoding.
 */

public class XMLFileWriter implements ResourceBundleKeys
{
    public static String CLASS_VERSION =
        "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/XMLFileWriter.java#1 $$Change: 1549622 $";
    
    /**
     * This constant is used by the format to indicate the file write method.
     */
    private static final String METHOD = "xml";
    
    /**
     * This constant is the encoding used in serializing the document.
     */
    private static final String ENCODING = "UTF-8";
                           
    /**
     * The document to be written.
     */
    protected Document mDoc;
    
    /**
     * The XML format of the file.
     */
    protected OutputFormat mFormat;

    /**
     * The output stream to be written to.
     */
    protected Writer mOutFile;

    /**
     * The XML serializer to take the data.
     */
    protected XMLSerializer mSerial;

    /**
     * The name of the file to be written to.
     */
    protected String mFileName;
    
    /**
     * Constructor.
     *
     * @param pDoc The document object being converted to a file.
     * @param pFileName The name of the file to write to.
     */
    public XMLFileWriter(Document pDoc, String pFileName) {
        mDoc = pDoc;
        mFileName = pFileName;
    }

    /**
     * Write the XML document to a file.
     */
    public void write() {
        try
        {
            // The third argument turns on indenting.
            mFormat = new OutputFormat(METHOD, ENCODING, true);
            
            // Don't wrap lines.
            mFormat.setLineWidth(0);

            // Writing through a UTF-8 writer keeps the bytes in line with the encoding named in
            // the format.
            mOutFile = new OutputStreamWriter(new FileOutputStream(mFileName), ENCODING);
            
            mSerial = new XMLSerializer(mOutFile, mFormat);
            mSerial.asDOMSerializer();
            // Only the root element is serialized; the writer is never closed, so buffered output
            // may not be flushed.
            mSerial.serialize(mDoc.getDocumentElement());
        }
        catch (IOException ioe)
        {
            // Errors are only printed; the caller gets no sign that writing failed.
            System.out.println(
                PatchLocalizing.getString("msgErrorWritingFile", mFileName));
        }
        catch (Exception ex)
        {
             System.out.println(
                PatchLocalizing.getString("msgErrorWritingFile", mFileName));
        }
    }

    public static void main(String[] args)
    {
         // If the number of command line arguments is not correct, print the usage message
        if (args.length != 2)
        {
            System.out.println("Usage: java atg.road.patchinstall [XML document to read] [filename to write out to]");
            System.exit(0);
        }
         
        try
        {
            String xmlDocument = args[0];
            String outFile = args[1];
            
            // This DOMParser comes from the served Xerces package.
            DOMParser parser = new DOMParser();
            parser.parse(xmlDocument);
            Document doc = parser.getDocument();
            XMLFileWriter writer = new XMLFileWriter(doc, outFile);
            writer.write();
        }
            
        catch (SAXException sex)
        {
             System.out.print("Error parsing " + args[0] + ":");
             System.out.println(sex.getMessage());
        }
        catch (IOException ioe)
        {
             System.out.println("Error accessing file: " + ioe.getMessage());
        }
        catch (Exception ex)
        {
             System.out.println("Error running XMLFileWriter");
        }
    }

}
