// Stand-in for the installer-builder host's proxy, part of a whole installer program that can't be
// had here. It holds the installer variables and serves the installer's resources; the other
// proxies of the custom code extend it.
package com.zerog.ia.api.pub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The installer variables and resources that custom code reaches through its proxy.
 */
public class InstallerProxy
{
  /** The texts of the installer's resource keys, shipped with the custom code. */
  public static final String RESOURCES = "atg/road/install/iacustom/CustomCode.properties";

  private static final Pattern VARIABLE = Pattern.compile("\\$([^$\\s]+)\\$");

  private final Map<String, Object> mVariables = new TreeMap<>();
  private Properties mResources;

  /**
   * Replaces every $NAME$ with the variable's value, again for values that hold $...$ themselves;
   * an unset variable gives "".
   */
  public String substitute(String pText)
  {
    String text = pText;
    for (int round = 0; round < 20 && VARIABLE.matcher(text).find(); round++) {
      Matcher matcher = VARIABLE.matcher(text);
      StringBuffer result = new StringBuffer();
      while (matcher.find()) {
        Object value = mVariables.get(matcher.group(1));
        matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : value.toString()));
      }
      matcher.appendTail(result);
      text = result.toString();
    }
    return text;
  }

  /** Sets a variable; its name may be given with or without the $ marks. */
  public void setVariable(String pName, Object pValue)
  {
    mVariables.put(name(pName), pValue);
  }

  /** Returns a variable's value, or null if it is not set. */
  public Object getVariable(String pName)
  {
    return mVariables.get(name(pName));
  }

  /** All variables by name, for the host. */
  public Map<String, Object> getVariables()
  {
    return mVariables;
  }

  /** Returns an installer resource: a class path resource, else an existing file, else null. */
  public URL getResource(String pName)
  {
    URL url = InstallerProxy.class.getClassLoader().getResource(pName);
    if (url == null && new File(pName).isFile()) {
      try {
        url = new File(pName).toURI().toURL();
      } catch (MalformedURLException e) {
        throw new IllegalArgumentException(e);
      }
    }
    return url;
  }

  /** Returns the text of a resource key, or null if it has none. */
  public String getValue(String pKey)
  {
    if (mResources == null) {
      mResources = new Properties();
      try (InputStream in = InstallerProxy.class.getClassLoader().getResourceAsStream(RESOURCES)) {
        if (in != null) {
          mResources.load(in);
        }
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
    return mResources.getProperty(pKey);
  }

  private static String name(String pName)
  {
    return pName.replaceAll("^\\$|\\$$", "");
  }
}
