/*
 * Holds the display names of products as string constants in an interface, so a class that
 * implements it can use them without qualifying them. Fields of an interface are implicitly
 * public, static and final, so each one here is a constant.
 */
package atg.road.patchinstall;

/**
 * This interface contains the product name constants used in the install
 * program.
 *
 */
public interface ATGProductNameConstants {
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/ATGProductNameConstants.java#1 $$Change: 1549622 $";

  //-------------------------------------
  public static final String PUBLISHING_NAME = "ATG Publishing module";
  /**
   * The reversed order of final and static has no effect; the field is declared the same way as
   * its neighbours.
   */
  public final static String ECOVIDA_NAME = "ATG Demonstration Application";

  public static final String BUSINESS_COMMERCE_NAME = "ATG Business Commerce module";
  public static final String BUSINESS_COMMERCE_DEMO_NAME = "ATG Business Commerce Reference Application";
  public static final String CONSUMER_COMMERCE_NAME = "ATG Consumer Commerce module";
  public static final String CONSUMER_COMMERCE_DEMO_NAME = "ATG Consumer Commerce Reference Application";
  public static final String RM_NAME = "ATG Relationship Management module";
  public static final String RM_DEMO_NAME = "ATG Relationship Management Demo";
  public static final String PORTAL_NAME = "ATG Portal module";
}
