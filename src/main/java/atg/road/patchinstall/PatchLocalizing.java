/*
 * Looks up user messages by key in the PatchBundle resource bundle for the default locale,
 * retrying in an English bundle when the key is absent, and optionally fills {0}-style
 * placeholders through MessageFormat.
 */
package atg.road.patchinstall;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PatchLocalizing {
  private static final String BUNDLE_NAME = "atg.road.patchinstall.PatchBundle";

  private static final ResourceBundle RESOURCE_BUNDLE =
    ResourceBundle.getBundle(BUNDLE_NAME, getLocale());

  private static final ResourceBundle DEFAULT_RESOURCE_BUNDLE =
                   ResourceBundle.getBundle(BUNDLE_NAME, new Locale("en"));

  // Falls back to English when no bundle exists for the default locale
  private static Locale getLocale() {
    // The probe's result is discarded; it only tests whether getBundle throws for the default
    // locale.
    try {
      ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault());
    } catch(MissingResourceException e) {
      return new Locale("en");
    }
    return Locale.getDefault();
  }

  private PatchLocalizing() {
  }

  public static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    } catch(MissingResourceException e) {
      // If the key is missing from the English bundle too, MissingResourceException reaches the
      // caller.
      return DEFAULT_RESOURCE_BUNDLE.getString(key);
    }
  }

  public static String getString(String key, Object... params) {
    try {
      return MessageFormat.format(RESOURCE_BUNDLE.getString(key), params);
    } catch(MissingResourceException e) {
      return MessageFormat.format(DEFAULT_RESOURCE_BUNDLE.getString(key), params);
    }
  }

  /**
   * Prints the chosen bundle locale and three sample messages, as a quick check of the lookup.
   */
  public static void main(String [] args) {
    new PatchLocalizing();
    System.out.println(RESOURCE_BUNDLE.getLocale().toString());
    System.out.println(getString("msgBothTargetFilesRequires"));
    System.out.println(getString("msgChmodFailed"));
    System.out.println(getString("msgErrorParsingConfigFile"));
  }
}
