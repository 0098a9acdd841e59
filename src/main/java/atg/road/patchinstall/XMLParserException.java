/*
 * Unchecked error that the XML helpers throw when a required tag is missing or appears more than
 * once.
 */
package atg.road.patchinstall;

/**
 * Being a RuntimeException lets methods such as parseChildElement throw it without declaring it.
 */
public class XMLParserException extends RuntimeException {

    public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/XMLParserException.java#1 $$Change: 1549622 $$";


    public XMLParserException() {
        super();
    }


    public XMLParserException(String pMsg) {
        super(pMsg);
    }
}
