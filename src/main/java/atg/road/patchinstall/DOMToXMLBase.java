package atg.road.patchinstall;

import org.apache.xerces.dom.DOMImplementationImpl;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
Parent class for classes to create a complete dom to convert to xml. 
<p>
Use the method createDOM() to create the dom. Then add in the nodes (Element, Text nodes, or Attributes).
<p>
Some utility methods to create nodes are included.
<P>
 */
public abstract class DOMToXMLBase implements XMLConstants {

	public static String CLASS_VERSION =
		"$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/DOMToXMLBase.java#1 $$Change: 1549622 $";

	/**
	 * Never assigned; createDOM builds its own implementation each call.
	 */
	private DOMImplementation mDomImpl = null;

	protected Document mOldDoc = null;
	protected Document mNewDoc = null;

	protected Element mOldRootElement = null;
	protected Element mNewRootElement = null;

	/**
	 * This method creates a new document and root element with the specified name rootElementName.
	 */
	public void createDOM(String pRootElementName) {

		// Create the DOM Implementation.
		DOMImplementation domImpl = new DOMImplementationImpl();

		// Create the document
		mNewDoc = domImpl.createDocument("*", pRootElementName, null);

		// Get Document Root Element
		mNewRootElement = mNewDoc.getDocumentElement();
	}

	/**
	 * This method just gets the document and returns it. Note: this method should be invoked only 
	 * after createDOM(), setting root element and adding child element(s).
	 */
	public Document getDocument() {
		// Null until createDOM has been called.
		return mNewDoc;
	}

	// Imports a deep copy of the first old element with the given name into the new document
	protected Node importNode(String pName) throws DOMException {

		Node requiredNode = null;

		NodeList nodelist;
		Element element;

		// Requires mOldRootElement to be set; a missing name gives a null element passed to
		// importNode.
		nodelist = mOldRootElement.getElementsByTagNameNS("*", pName);
		element = (Element) nodelist.item(0);

		// importNode 
		requiredNode = mNewDoc.importNode(element, true);

		return requiredNode;
	}

	protected boolean nodeExists(String pName) {
		boolean retval = true;

		NodeList nodelist;

		// Matches in any namespace and at any depth under the old root.
		nodelist = mOldRootElement.getElementsByTagNameNS("*", pName);
		if (nodelist.getLength() == 0)
			retval = false;

		return retval;
	}

	// This method creates and returns a required element node
	protected Element createNewElement(String pName) {

		Element elementName = mNewDoc.createElement(pName);

		return elementName;
	}

	// This method creates and returns a required element/text node
	protected Element createNewElement(String pName, String pValue) throws DOMException {

		Element elementName = mNewDoc.createElement(pName);
		Text elementValue = mNewDoc.createTextNode(pValue);
		elementName.appendChild(elementValue);
		return elementName;
	}

	// This method creates and returns a required node with attribute(s)
	protected Element createNewElementWithAttributes(String pName, Map pAttributes) {

		Element elementName = mNewDoc.createElement(pName);

		Set attributeNames = pAttributes.keySet();
		Iterator it = attributeNames.iterator();
		String name;
		while (it.hasNext()) {
			name = (String) it.next();
			elementName.setAttribute(name, (String) pAttributes.get(name));
		}
		return elementName;
	}

	// This method will get the first element if there is one, else it will create the first element.
	protected Element getElement(String pName) throws DOMException {

		Element element;
		NodeList nodelist;

		// Searches the whole new tree by name, so a deeper element of that name is reused instead
		// of adding one under the root.
		nodelist = mNewRootElement.getElementsByTagName(pName);

		if (nodelist.getLength() == 0)
			element = (Element) mNewRootElement.appendChild(createNewElement(pName));
		else
			element = (Element) nodelist.item(0);// handle the first element

		return element;
	}

	abstract void addChildElements();
}
