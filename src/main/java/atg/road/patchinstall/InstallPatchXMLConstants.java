package atg.road.patchinstall;

/**
 *  The <code>InstallPatchXMLConstants</code> interface contains String constants for
 *  tags used in the installpatch XML file.
 */

public interface InstallPatchXMLConstants
{
  /** Define the version string for this class */

  public String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/InstallPatchXMLConstants.java#1 $$Change: 1549622 $";

  /** Root tag name for the XML file */

  public String INSTALL_PATCH = "installpatch";

  /** Classes tag name */

  public String CLASSES = "classes";

  /** Jar file tag name */

  public String JARFILE = "jarFile";

  /** Class tag name */

  public String CLASS = "class";

  /** Remove tag name */

  public String REMOVE = "remove";

   /** UPDATE tag name */

  public String UPDATE = "updateFile";

  /** New file tag name */

  public String NEWFILE = "newFile";

  /** RESTORE tag name */

  public String RESTORE = "restore";

  /** Config tag name */

  public String CONFIG = "config";


} // end-InstallPatchXMLConstants
