package atg.road.patchinstall;

/**
This exception when thrown indicates that no product is 
installed.
<P>
 */
public class ConfigXMLParserNoProductInstalledException extends RuntimeException {
	/** The Class Version.
	 * @beaninfo
	 *		attribute:	CVS $Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/ConfigXMLParserNoProductInstalledException.java#1 $$Change: 1549622 $
	 */

	public static String CLASS_VERSION =
		"$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/ConfigXMLParserNoProductInstalledException.java#1 $$Change: 1549622 $";

	/**
	 * Constructor.
	 */
	public ConfigXMLParserNoProductInstalledException() {
		// Unchecked; thrown when the install element is absent, repeated, or has no product.
		super();
	}

	/**
	 * Constructor.
	 */
	public ConfigXMLParserNoProductInstalledException(String pMsg) {
		super(pMsg);
	}

}
