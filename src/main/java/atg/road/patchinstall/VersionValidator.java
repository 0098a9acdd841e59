package atg.road.patchinstall;

/*
 *  An instance of one of the implementing classes represents 
 *  either a patch's or a product's version. These instances can be compared to 
 *  one another.
 */

public interface VersionValidator {
	public static String CLASS_VERSION =
		"$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/VersionValidator.java#1 $$Change: 1549622 $";

	/**
	 * Implementations are compared and hashed, so equals and hashCode must agree with each other.
	 */
	public int hashCode();
	public boolean equals(Object pVersion);
	/**
	 * toString gives the version text.
	 */
	public String toString();
}
