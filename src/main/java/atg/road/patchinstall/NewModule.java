package atg.road.patchinstall;

/**
 * An interface used to collect modules that are newly added.
 */


public interface NewModule
{
  //-------------------------------------
  // CLASS VARIABLES
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/NewModule.java#1 $$Change: 1549622 $";
  
  /**
   * Called once for each module the patch adds; Patch keeps only pModule and ignores pProduct and
   * pVersion.
   */
  public void addNewModule(String pProduct, String pVersion, String pModule);

} // end of interface
