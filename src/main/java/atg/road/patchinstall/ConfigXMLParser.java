/*
 * Reads an installation config XML file into a Config object. The systemEnv section's direct child
 * elements become name/value pairs, and each product under install is recorded with its version
 * and a configured flag. A caller asks for one section or both through xmlReader; the superclass
 * first parses the file into mDoc, then the section readers walk that document. Parse errors are
 * rethrown as RuntimeException with a localized message, and structural problems as the two
 * unchecked parser exceptions.
 */
package atg.road.patchinstall;

import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
This class parses the config xml file and extracts all the System Env details and all the Installed Product details along with whether or not each is configured. 
<P>
 */
public class ConfigXMLParser extends XMLParserBase
	implements ConfigXMLConstants, ResourceBundleKeys {

	public static String CLASS_VERSION =
		"$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/ConfigXMLParser.java#1 $$Change: 1549622 $";

	/**
	 * Created once per parser and never replaced, so every read on this parser goes into the same
	 * Config, returned by getConfig.
	 */
	private Config mConfig = new Config();

	/**
	 * Reads both the system env and the installed products from the file.
	 */
	public void xmlReader(String pXMLFile) {
		// Passing a null tag selects both sections.
		xmlElementReader(pXMLFile, null);
	}

	/**
	 * This method is for public use.  Use install or system env as element tags, but pass in null to get both.
	 */
	public void xmlReader(String pXMLFile, String pElementTag) {
		// A tag other than systemEnv, install or null still parses the file but reads neither
		// section.
		xmlElementReader(pXMLFile, pElementTag);
	}

	private void xmlElementReader(String pXMLFile, String pElementTag) {
		// The superclass fills mDoc; a SAXException is turned into an unchecked exception so
		// callers need not declare it.
		try {
			// Use Super class
			super.xmlReader(pXMLFile);
		} catch (SAXException e) {
			throw new RuntimeException(
				PatchLocalizing.getString("msgErrorParsingConfigFile", e.getMessage()));
		}

		// systemEnv is read before install, so when both are requested a missing systemEnv aborts
		// before any product is read.
		if ((pElementTag == null) || pElementTag.equals(SYSTEM_ENV))
			readSystemEnv();
		if ((pElementTag == null) || pElementTag.equals(INSTALL))
			readInstalledProduct();
	}

	private void readInstalledProduct()
		throws ConfigXMLParserMissingElementException, ConfigXMLParserNoProductInstalledException {

		Element element;
		NodeList nodelist;

		// Matches config in any namespace; exactly one is required, so zero throws a missing
		// element error and, for example, two give the expected 1 found 2 message.
		nodelist = mDoc.getElementsByTagNameNS("*", CONFIG);

		if (nodelist.getLength() == 0)
			throw new ConfigXMLParserMissingElementException(
				PatchLocalizing.getString("msgMissingElement", CONFIG));
		else if (nodelist.getLength() != 1)
			throw new ConfigXMLParserMissingElementException(
				PatchLocalizing.getString(
					"msgElementExpectedElementsFound",
					Integer.valueOf(1),
					CONFIG,
					Integer.valueOf(nodelist.getLength()),
					CONFIG));

		element = (Element) nodelist.item(0);

		// This searches all descendants, so an install nested anywhere under config counts;
		// anything other than exactly one is treated as no product installed.
		nodelist = element.getElementsByTagNameNS("*", INSTALL);
		if (nodelist.getLength() != 1)
			throw new ConfigXMLParserNoProductInstalledException(
				PatchLocalizing.getString("msgErrorNoProductInstalled"));

		element = (Element) nodelist.item(0);
		// Products are likewise any descendants of install, not only its direct children.
		nodelist = element.getElementsByTagNameNS("*", "product");

		if (nodelist.getLength() == 0)
			throw new ConfigXMLParserNoProductInstalledException(
				PatchLocalizing.getString("msgErrorNoProductInstalled"));

		String name, version;

		for (int i = 0; i < nodelist.getLength(); i++) {
			element = (Element) nodelist.item(i);

			name = element.getAttribute("name");
			version = element.getAttribute("version");

			// DOM getAttribute returns an empty string for an absent attribute, so a product
			// lacking either name or version is skipped without error.
			if (!name.equals("") && !version.equals("")) {
				mConfig.addInstalledProducts(name, version);
				Boolean isConfigured =
					new Boolean(super.parseFirstChildElement(element, CONFIGURE)); //configured - true only if the configure element's text is "true"
				// Configured flags are keyed by name and version joined with no separator, e.g.
				// name Foo and version 2.0 give the key Foo2.0.
				mConfig.addConfiguredProducts(name + version, isConfigured);
			}
		}
	}

	private void readSystemEnv()
		throws ConfigXMLParserMissingElementException, ConfigXMLParserNoProductInstalledException {

		Element element;
		NodeList nodelist;
		TreeSet j2eeConnections = new TreeSet();

		nodelist = mDoc.getElementsByTagNameNS("*", SYSTEM_ENV);

		if (nodelist.getLength() == 0)
			throw new ConfigXMLParserMissingElementException(
				PatchLocalizing.getString("msgMissingElement", SYSTEM_ENV));
		else if (nodelist.getLength() != 1)
			throw new ConfigXMLParserMissingElementException(
				PatchLocalizing.getString(
					"msgElementExpectedElementsFound",
					Integer.valueOf(1),
					SYSTEM_ENV,
					Integer.valueOf(nodelist.getLength()),
					SYSTEM_ENV));

		element = (Element) nodelist.item(0);
		// Only direct children of systemEnv are scanned, unlike the descendant search used for
		// products.
		nodelist = element.getChildNodes();

		String elementName, elementValue;
		Node txtNode;

		for (int i = 0; i < nodelist.getLength(); i++) {
			// Reset on each pass so non-element nodes, such as whitespace between tags, leave both
			// values empty and add nothing.
			elementName = "";
			elementValue = "";

			if (nodelist.item(i).getNodeType() == Node.ELEMENT_NODE) {
				element = (Element) nodelist.item(i);

				elementName = element.getTagName();

				// Only a text node as the very first child counts; an empty element, or one whose
				// content starts with a comment or child element, yields no entry.
				if (element.hasChildNodes()
					&& element.getFirstChild().getNodeType() == Node.TEXT_NODE) {
					txtNode = element.getFirstChild();
					// The text is stored as is, without trimming.
					elementValue = txtNode.getNodeValue();
				}
			}

			if (!elementName.equals("") && !elementValue.equals(""))
				mConfig.addSystemEnvs(elementName, elementValue);
		}
	}

	public Config getConfig() {
		return mConfig;
	}

	/**
	 * Manual check: reads a config file from a relative path, prints it, then calls createDOM with
	 * install as root name, adds the child elements and writes the result to a second file.
	 */
	public static void main(String args[]) {
		ConfigXMLParser x = new ConfigXMLParser();
		try {
			x.xmlReader("..\\..\\home\\InstallConfig\\config.xml");
			x.mConfig.print();
			x.mConfig.createDOM("install");
			x.mConfig.addChildElements();
			x.mConfig.update("..\\..\\home\\InstallConfig\\config-test.xml");

		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage());
		}
	}

}
