package atg.road.patchinstall;

import org.apache.xerces.parsers.DOMParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Base for installer XML readers: xmlReader fills mDoc, and the parse helpers pull elements and
 * text out of it. Child lookups use getElementsByTagNameNS with "*", so they match the local name
 * in any namespace and at any depth below the parent, not only direct children.
 */
public abstract class XMLParserBase implements XMLConstants, ResourceBundleKeys {
    public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/XMLParserBase.java#1 $$Change: 1549622 $$";

    // Doc that contains the DOM form of the XML.
    protected Document mDoc = null;


    /**
     * Gets the Document (DOM) tree of the XML.
     *
     * @return Document - the DOM tree for the XML
     **/
    public Document getDocument() {
        return mDoc;
    }


    /**
     * Parses the XML into a Document (DOM) tree.
     *
     * @param pXMLFile - the XML file
     **/
    protected void xmlReader(String pXMLFile)
        throws SAXException {

        String uri = pXMLFile;
        // A string like "C:\dir\patch.xml" has a drive letter before its colon and would otherwise
        // be read as a URI with scheme "C", so it is turned into a file URI.
        if ( uri.length() >= 2 && uri.charAt(1) == ':' ) {
            char chr0 = uri.charAt(0);
            if (( chr0 >= 'a' && chr0 <= 'z' ) || ( chr0 >= 'A' && chr0 <= 'Z') ) {
                uri = getFileURI(uri);
            }
        } else if ( uri.indexOf(':') == -1 ) {
            uri = getFileURI(uri);
        }

        // A new parser per call, so mDoc is replaced on each successful parse and kept as it was
        // if parsing throws.
        DOMParser parser = new DOMParser();
        // Do not resolve external entities while parsing.
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // Both features are set before parse, so entity references in the file are not fetched
        // from disk or the network.
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try {
            parser.parse(uri);
            mDoc = parser.getDocument();
        } catch (IOException e) {
            throw new RuntimeException(PatchLocalizing.getString("msgErrorAccessingConfigFile",
              e.getMessage()));
        }
    }


    /**
     * File.toURI resolves a relative path against the working directory and escapes spaces, e.g.
     * "a b.xml" becomes "file:/cwd/a%20b.xml".
     */
    private String getFileURI(String path) {
        File file = new File(path);
        return file.toURI().toString();
    }


    /**
     * Given a parent element and child tag name, find all child tags and return
     * a set with the values from the child tags. The returned set may be empty.
     *
     * @param pParentElement  The parent element to scan its children.
     * @param pChildElementName
     *                        The name of the tag that is needed.
     * @param pIsRestore indicates if we're in Restore mode (vs Install mode)
     * @return Set The set with the value of child elements. No empty elements
     *         included.
     * @throws XMLParserException
     *         Error parsing the document
     **/
    protected Set parseChildElements(Element pParentElement, String pChildElementName, boolean pIsRestore)
      throws XMLParserException {
        // TreeSet drops duplicates and returns values in sorted order, not document order;
        // pIsRestore does not change the result.
        Set set = new TreeSet();
        String value = "";

        NodeList nodelist = pParentElement.getElementsByTagNameNS("*",pChildElementName);
        for (int i = 0; i < nodelist.getLength(); i++) {
            Element element = (Element) nodelist.item(i);

            // Only text that is the element's first child is read, so an element starting with a
            // comment or child tag contributes nothing even if it holds text later.
            if (element.hasChildNodes() && (element.getFirstChild().getNodeType() == Element.TEXT_NODE)) {
                Node text = element.getFirstChild();
                // Values are trimmed, so whitespace-only text counts as empty and is skipped.
                value = text.getNodeValue().trim();

                if (! value.equals("")) {
                    set.add(value);
                }
            }
        }
        return set;
    }


    /**
     * Given a parent element and child tag name, find all child tags and return
     * a set with the values from the child tags. If no child tag is found an
     * XMLParserException is thrown.
     *
     * @param pParentElement  The parent element to scan its children.
     * @param pChildElementName
     *                        The name of the tag that is needed.
     * @return Set The set with the value of child elements. No empty elements
     *         included.
     * @throws XMLParserException
     *         Error parsing the document
     **/
    protected Set parseChildElements(Element pParentElement,
      String pChildElementName)
      throws XMLParserException {
        Set set = new TreeSet();
        String value = "";

        NodeList nodelist = pParentElement.getElementsByTagNameNS("*", pChildElementName);
        // Unlike the three-argument overload, a missing tag is an error here, but tags that are
        // all empty still give an empty set without error.
        if (nodelist.getLength() == 0) {
            throw new XMLParserException(PatchLocalizing.getString("msgMissingElementIn",
              pChildElementName, pParentElement.getTagName()));
        }

        for (int i = 0; i < nodelist.getLength(); i++) {
            Element element = (Element) nodelist.item(i);

            if (element.hasChildNodes() && (element.getFirstChild().getNodeType() == Element.TEXT_NODE)) {
                Node text = element.getFirstChild();
                value = text.getNodeValue().trim();

                if (! value.equals("")) {
                    set.add(value);
                }
            }
        }
        return set;
    }


    /**
     * Given a parent element and child tag name, find all child tags and return
     * a list with the values from the child tags. Child tags without a text
     * value contribute an empty string.
     * The returned list is ordered based on how the child tags are present in the file.
     * Note duplicate values will not be filtered out from the return together
     * with order.
     *
     * @param pParentElement  The parent element to scan its children.
     * @param pChildElementName
     *                        The name of the tag that is needed.
     * @return List The list containing the value of child elements.
     * @throws XMLParserException
     *         Error parsing the document
     **/
    protected List parseOrderedChildElementsNoValue(Element pParentElement,
      String pChildElementName) throws XMLParserException {
        // The list keeps document order and duplicates, and has exactly one entry per matching
        // tag, so its size equals the number of tags found.
        List list = new LinkedList();
        String value = "";

        NodeList nodelist = pParentElement.getElementsByTagNameNS("*", pChildElementName);
        
        if (nodelist.getLength() == 0) {
            throw new XMLParserException(PatchLocalizing.getString("msgMissingElementIn",
              pChildElementName, pParentElement.getTagName()));
        }

        for (int i = 0; i < nodelist.getLength(); i++) {
            Element element = (Element) nodelist.item(i);
            
            if (element.hasChildNodes() && (element.getFirstChild().getNodeType() == Element.TEXT_NODE)){
                Node text = element.getFirstChild();
                value = text.getNodeValue().trim();
                
            } else {
              // Empty or non-text tags still take a slot as "", keeping positions aligned with the
              // tags in the file.
              value = "";
            }
            list.add(value);
        }
        
        return list;
    }


    /**
     * Given a parent element and child tag name, this method will return the
     * value from the only occurrence found for the child tag. If no child tag
     * is found an XMLParserException is thrown if more than one is found then
     * it throws an XMLParserException.
     *
     * @param pParentElement  The parent element to scan its children
     * @param pChildElementName
     *                        The name of the tag that is needed.
     * @return String         The value of the only occurrence of the child tag.
     *                        If there is no value, the result is an empty string.
     * @throws XMLParserException
     *         Error parsing the document
     **/
    protected String parseChildElement(Element pParentElement,
      String pChildElementName) {
        String value = "";

        NodeList nodelist = pParentElement.getElementsByTagNameNS("*", pChildElementName);
        int nodeLength = nodelist.getLength();
        if (nodeLength == 0) {
            throw new XMLParserException(PatchLocalizing.getString("msgMissingElement",
              pChildElementName));
        }
        // Exactly one match is required; nested matches deeper in the tree also count toward
        // nodeLength.
        if (nodeLength != 1) {
            throw new XMLParserException(PatchLocalizing.getString("msgElementExpectedElementsFound",
              1, pChildElementName, nodeLength, pChildElementName));
        }

        Element element = (Element) nodelist.item(0);
        if (element.hasChildNodes() && (element.getFirstChild().getNodeType() == Element.TEXT_NODE)) {
            Node text = element.getFirstChild();
            // This value is not trimmed, unlike the set and list helpers, so surrounding
            // whitespace is kept.
            value = text.getNodeValue();
        }
        return value;
    }


    /**
     * Given a parent element and child tag name, this method will return the
     * value of the first occurrence found for the child tag. If no child tag
     * is found an XMLParserException is thrown.
     *
     * @param pParentElement  The parent element to scan its children
     * @param pChildElementName
     *                        The name of the tag that is needed.
     * @return String         The value of the first occurrence of the child tag.
     *                        If there is no value, the result is an empty string.
     * @throws XMLParserException
     *         Error parsing the document
     **/
    protected String parseFirstChildElement(Element pParentElement,
      String pChildElementName) {
        String value = "";

        NodeList nodelist = pParentElement.getElementsByTagNameNS("*", pChildElementName);
        int nodeLength = nodelist.getLength();
        if (nodeLength == 0) {
            throw new XMLParserException(PatchLocalizing.getString("msgMissingElement",
              pChildElementName));
        }
        // Extra matches are ignored; item 0 is the first in document order.
        Element element = (Element) nodelist.item(0);
        if (element.hasChildNodes() && (element.getFirstChild().getNodeType() == Element.TEXT_NODE)) {
            Node text = element.getFirstChild();
            // Returned untrimmed, as in parseChildElement.
            value = text.getNodeValue();
        }
        return value;
    }



    /**
     * Given an tag name parse the document and return the element for this tag.
     * If the tag is missing or two or more instances of the tag are found an
     * XMLParserException is thrown.
     *
     * @param pParentElement  The document object.
     * @param pChildElementName
     *                        The name of the tag that is needed.
     * @return Element        The element found for this tag.
     * @throws XMLParserException
     *         Error parsing the document
     **/
    protected Element parseOneTag(Document pParentElement,
      String pChildElementName) {

        // Searches the whole document, so the tag must occur exactly once anywhere in the file,
        // not just at the root.
        NodeList nodelist = pParentElement.getElementsByTagNameNS("*", pChildElementName);
        if (nodelist.getLength() == 0) {
            throw new XMLParserException(PatchLocalizing.getString("msgMissingElementAtRoot", pChildElementName));
        }
        if (nodelist.getLength() > 1) {
            throw new XMLParserException(PatchLocalizing.getString("msgMoreOneElementAtRoot", pChildElementName));
        }

        return (Element) nodelist.item(0);
    }


    /**
     * Given parent element and child tag name, return the element for this tag.
     * If the tag is missing or two or more instances of the tag are found an
     * XMLParserException is thrown.
     *
     * @param pParentElement  The parent element to scan its children.
     * @param pChildElementName
     *                        The name of the tag that is needed.
     * @return Element        The element found for this tag.
     * @throws XMLParserException
     *         Error parsing the document
     **/
    protected Element parseOneTag(Element pParentElement, String pChildElementName)
      throws XMLParserException {

        // Any number of matches other than one throws; the two error messages tell a missing tag
        // from a repeated one.
        NodeList nodelist = pParentElement.getElementsByTagNameNS("*", pChildElementName);
        if (nodelist.getLength() == 0) {
            throw new XMLParserException(
                PatchLocalizing.getString("msgMissingElementIn",
                pChildElementName, pParentElement.getTagName()));
        }
        if (nodelist.getLength() > 1) {
            throw new XMLParserException(
                PatchLocalizing.getString("msgMoreOneElement", pChildElementName, pParentElement.getTagName()));
        }

        return (Element) nodelist.item(0);
    }


    /**
     * Given parent element and child tag name, return all elements for this tag.
     * If no child tag is found an XMLParserException is thrown.
     *
     * @param pParentElement  The parent element to scan its children.
     * @param pChildElementName
     *                        The name of the tag that is needed.
     * @return List           The collection of child elements for this tag.
     * @throws XMLParserException
     *         Error parsing the document
     **/
    protected List parseMultipleTags(Element pParentElement, String pChildElementName) {
        List elementList = new ArrayList();

        NodeList nodelist = pParentElement.getElementsByTagNameNS("*", pChildElementName);

        // Never returns an empty list: no matches throws instead.
        if (nodelist.getLength() == 0) {
            throw new XMLParserException(PatchLocalizing.getString("msgMissingElementIn",
              pChildElementName, pParentElement.getTagName()));
        }

        for (int i = 0; i < nodelist.getLength(); i++) {
            Element element = (Element) nodelist.item(i);
            elementList.add(element);
        }

        return elementList;
    }


    /**
     * Given a parent element, check to see the child tag exists or not.
     *
     * @param parentElement   the parent element
     * @param tagToCheck
     *                        The name of the tag that is needed.
     * @return boolean        True if the tag exist and false if not.
     **/
    protected boolean doesTagExist(Element parentElement, String tagToCheck) {
       // elementList is not used; only the match count decides the result.
       List elementList = new ArrayList();

       // Matches at any depth and in any namespace, so a nested tag of the same name also counts
       // as existing.
       NodeList nodelist = parentElement.getElementsByTagNameNS("*", tagToCheck);

       if (nodelist.getLength() == 0) {
            return false;
       }
       return true;
    }
}
