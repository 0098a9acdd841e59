package atg.road.patchinstall;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * Properties that throw a MissingResourceException for missing or empty values.
 */
public class PatchInstallProperties extends Properties implements ResourceBundleKeys
{
  //-------------------------------------
  // Static members
  //-------------------------------------

  /**
   * Source control version identifier.
   */
  public static String             CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchInstallProperties.java#1 $$Change: 1549622 $";

  //-------------------------------------
  // Public Methods
  //-------------------------------------

  public void load(String pFile) throws FileNotFoundException,
                                        IOException {
    InputStream in = null; // Initialize

      in = new FileInputStream(pFile);

    if (in != null) {
      try {
        super.load(in);
      } finally {
        in.close();
      }
    }
  }

  // This is an overriding just so that an exception may be thrown instead of a
  // returned null.
  public String getProperty(String pKey) throws MissingResourceException {
    String value = null;   //initialize

    // Get value from the parent's getProperty.
    value = super.getProperty(pKey);

    // An empty string is treated the same as an absent key, so "key=" in the file counts as
    // missing.
    if ((value==null) || (value.equals(""))) {
        throw new MissingResourceException(PatchLocalizing.getString("msgErrorMissingProperty"), getClass().toString(), pKey);
    }

    return value;
  }

  /**
   * user needs to fetch a property - might be legal to not have a property so this
   * wraps the getProperty() call
   */
  public boolean hasValue(String pKey) {
    // A value only counts when it is non-empty, matching the rule in getProperty.
    boolean retval = true;
    try {
      getProperty(pKey);
    } catch (MissingResourceException mfe) {
      retval = false;
    }
    return retval;
  }

}
