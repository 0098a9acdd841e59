package atg.road.patchinstall;

import org.apache.xerces.dom.DOMImplementationImpl;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *
 * This class extends DOMToXMLBase class.  It converts a patchconfig
 * XML document into a new installpatch XML document, keeping the
 * product, newModules and message elements, and offers methods to
 * add product information, files and class files to the new document.
 *
 */

public class PatchConfigXMLConverter extends DOMToXMLBase
      implements PatchConfigXMLConstants, InstallPatchXMLConstants {

  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchConfigXMLConverter.java#1 $$Change: 1549622 $";

    // Constructor with a doc object passed in
    public PatchConfigXMLConverter(Document pDoc) {
      mOldDoc = pDoc;
    }

    // Build the new document from the old one
    public void convertDOM()  throws DOMException {
      // Get the root element of the old xml doc
      mOldRootElement = mOldDoc.getDocumentElement();
      // create a new document object, with installpach as the root tag name
      DOMImplementation domImpl = new DOMImplementationImpl();
      // The new document holds only the copied product, newModules and message elements; other
      // patchconfig elements are left out.
      mNewDoc = domImpl.createDocument(null, "installpatch", null);
      // Get the root element and add all the elements to it
      mNewRootElement = mNewDoc.getDocumentElement();
      // Keep all the product tags as it is
      mNewRootElement.appendChild(importNode("product"));
      // If this config have newModules tag, then add it
      if (nodeExists("newModules"))
        mNewRootElement.appendChild(importNode("newModules"));
       // If this config has a message tag, keep it
       if (nodeExists("message"))
         mNewRootElement.appendChild(importNode("message"));
    }

    //----------
    // Not used by this converter
    @Override
    void addChildElements() {  }

    //----------
    // Add the Product information tags
    public void addProductInfo(String pName, String pValue) throws DOMException {
      Element productElement = getElement("product");
      productElement.appendChild(createNewElement(pName, pValue));
    }

    // Add a file element under pCategory for each of the given files
    public void addCommonFiles(String pCategory, Set pFiles) throws DOMException {
      Element categoryElement = getElement(pCategory);
      Iterator it = pFiles.iterator();
      while(it.hasNext())
          categoryElement.appendChild(createNewElement("file", it.next().toString().trim()));
    }

    // adds the classFiles to common or specific
    public void addClassFiles(String pCategory, Map pJarFiles) throws DOMException {
      String jarFile;
      Set classes;
      Element categoryElement = getElement(pCategory);
      // Each map value must be a Set of class names; one jarFile element is written per key, with
      // classes in the set's iteration order.
      Iterator jarFiles = pJarFiles.keySet().iterator();
      // for each jar file, create a jarFile element and add all classes that
      // belong to it
      while(jarFiles.hasNext()) {
        // get the jar and the all the classes in it
        jarFile = jarFiles.next().toString();
        classes = (Set) pJarFiles.get(jarFile);
        Element jarFileElement = createNewElement("jarFile");
        jarFileElement.setAttribute("file", jarFile);
        Iterator classFiles = classes.iterator();
        while(classFiles.hasNext())
           jarFileElement.appendChild(createNewElement("class", classFiles.next().toString().trim()));
        // append the jar file under common or specific
        categoryElement.appendChild(jarFileElement);
      }
    }

    // adds the classFiles to common or specific given a classDirectory name
    public void addClassFiles(String pCategory, Map pJarFiles, String pDir) {
      Element categoryElement = getElement(pCategory);
      // Sets the dir attribute before the jar entries are added; calling again replaces the
      // attribute value.
      categoryElement.setAttribute("dir", pDir);
      addClassFiles(pCategory, pJarFiles);
    }

    // Append the pValue element under the restore element
    public void addRestoreTag(String pName, String pValue) throws DOMException {
      Element restoreElement = getElement("restore");
      Element restoreSubElement = getElement(pValue);
      restoreElement.appendChild(restoreSubElement);
    }

  /**
   * Sample run: both remove calls target the same category element, so its file entries from rem1
   * and rem2 end up under one parent.
   */
  public static void main(String[] args) {
    PatchConfigXMLParser config = new PatchConfigXMLParser();
    config.parseXMLFile("patchconfig.xml");
    Document oldDoc = config.getDocument();
    PatchConfigXMLConverter x = new PatchConfigXMLConverter(oldDoc);
    x.convertDOM();
    x.addProductInfo("patchBuild", "2150");
    x.addProductInfo("patchChange", "234567");

    TreeSet rem1 = new TreeSet();
    rem1.add("file1");
    rem1.add("file2");
    rem1.add("file3");

    TreeSet rem2 = new TreeSet();
    rem2.add("file4");
    rem2.add("file5");
    rem2.add("file6");

    x.addCommonFiles("remove", rem1);
    x.addCommonFiles("remove", rem2);
    Document newDoc = x.getDocument();

    XMLFileWriter y = new XMLFileWriter(newDoc, "installpatch-test.xml");
    y.write();
  }



}  // class PatchConfigXMLConverter
