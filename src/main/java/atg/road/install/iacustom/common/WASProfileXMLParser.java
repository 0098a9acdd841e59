package atg.road.install.iacustom.common;

import atg.road.patchinstall.XMLParserBase;

import java.io.File;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WASProfileXMLParser extends XMLParserBase {

    public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/common/WASProfileXMLParser.java#1 $$Change: 1497274 $";

    public WASProfileXMLParser() {
    }
    
    public void parseFile (File pFile, Map pProfilesMap) {
        String profileName;
        String profilePath;


        try{

            // parse document
            xmlReader(pFile.getAbsolutePath());

            //get the root element
            Element docEle = mDoc.getDocumentElement();

            // get a nodelist of elements
            NodeList nl = docEle.getChildNodes();

            if(nl != null) {
                for(int i = 0 ; i < nl.getLength();i++) {

                    // Whitespace between elements arrives as text nodes, which are skipped;
                    // comment nodes fall through and return null attributes.
                    if ( nl.item(i).getNodeType() == Node.TEXT_NODE ) continue;

                    NamedNodeMap attrs = nl.item(i).getAttributes();

                    // An element missing a name or path attribute makes getNamedItem return null
                    // and ends parsing of the whole file through the catch.
                    if (attrs != null) {

                        // get the profile name attribute
                        profileName = attrs.getNamedItem("name").getNodeValue().toString();

                        // get the profile path attributes
                        profilePath = attrs.getNamedItem("path").getNodeValue().toString();
                        
                        //check if 'bin' is there - maybe that can be used to validate if the profile path is a valid one

                        File profPath = new File (profilePath + "/" + "bin" );

                        // if profile path exists, add the name and the path to the map
                        if (profPath.exists()) {
                            // Only profiles whose path contains a bin entry are added; a repeated
                            // name overwrites the earlier path.
                            pProfilesMap.put(profileName, profilePath);
                        }
                    }
                }
            }
        }catch(Exception e) {
            // Any failure is only printed, so the map may be partly filled and the caller is not
            // told.
            System.out.println("Problem in profileRepositry.xml parsing");
        }
    }
}
