package atg.road.patchinstall;

/**
This exception when thrown indicates that a expected element
in the dtd was not found.
<P>
 */
public class ConfigXMLParserMissingElementException extends RuntimeException {
	/** The Class Version.
	 * @beaninfo
	 *		attribute:	CVS $Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/ConfigXMLParserMissingElementException.java#1 $$Change: 1549622 $
	 */

	public static String CLASS_VERSION =
		"$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/ConfigXMLParserMissingElementException.java#1 $$Change: 1549622 $";

	/**
	 * Constructor.
	 */
	public ConfigXMLParserMissingElementException() {
		// Unchecked, so parse failures pass through callers without a throws clause.
		super();
	}

	/**
	 * Constructor.
	 */
	public ConfigXMLParserMissingElementException(String pMsg) {
		super(pMsg);
	}

}
