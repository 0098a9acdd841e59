package atg.road.patchinstall;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * <p>Title: ConfigPropertiesFile</p>
 * <p>Description: This class enables the user to extract the data of type
 * ConfigPropertiesFileLine from a HashSet.
 * The object will test if there is a null for the value attribute of the line
 * and will issue a warning and it will not be added to the HashSet.
 * All access should be done via the getNext method, which iterates a line at
 * a time.</p>
 */

public class ConfigPropertiesFile implements ResourceBundleKeys {

  //-------------------------------------
   /**
    * This string represents the class version and is set to the value of the
    * revision control archive string.
    */
   public static String CLASS_VERSION =
     "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/ConfigPropertiesFile.java#1 $$Change: 1549622 $";

   //-------------------------------------

  private static final String mPropFileDelim = "=";
  private boolean isWarning = false;
  private Iterator mConfigPropFileIterator;
  private ConfigPropertiesFileLine mCurrentLine;

  //-------------------------------------
  /**
   * This method returns whether the file contain missing values or not.
   */
   public  boolean getIsWarning(){
     return isWarning;
   }

   public ConfigPropertiesFile(String pPropFile) {
    // A HashSet keeps no file order, and the line class does not override equals, so identical
    // lines are all kept.
    HashSet configPropFile = new HashSet();
    try {
      BufferedReader propFileBufferedReader = new BufferedReader(new FileReader(pPropFile));
      // StringTokenizer drops empty tokens, so a blank line or one with fewer than two "="
      // separated parts holds no entry and is passed over.
      for (String line = propFileBufferedReader.readLine(); line != null; line = propFileBufferedReader.readLine()){
        StringTokenizer currLine = new StringTokenizer(line,mPropFileDelim);
        if (currLine.countTokens() < 2) {
          continue;
        }
        String level = currLine.nextToken();
        String tag   = currLine.nextToken();

        // A line ending in "=", or with nothing after the tag, has no value. It is reported,
        // skipped and flagged as a warning.
        if (!line.endsWith(mPropFileDelim) && currLine.hasMoreTokens()) {
          // The value is the rest of the line after the tag's "=", so it may itself contain "=".
          String value = currLine.nextToken("").substring(1);
          configPropFile.add(new ConfigPropertiesFileLine(level, tag, value));
        }else{
          PatchReporter.report(PatchLocalizing.getString("msgUnableGetValueVariable", tag));
          isWarning = true;
        }
      }
      propFileBufferedReader.close();
      mConfigPropFileIterator = configPropFile.iterator();
    } catch (IOException e) {
      throw new RuntimeException(PatchLocalizing.getString("msgErrorReadingFile", pPropFile, e.getMessage()));
    }
  }

  public boolean getNext() {
    try {
      // The end of the iteration is detected by catching the exception, which turns any failure
      // into false.
      mCurrentLine = (ConfigPropertiesFileLine)mConfigPropFileIterator.next();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public String getLevel() {
    return mCurrentLine.getLevel();
  }

  public String getTag() {
    return mCurrentLine.getTag();
  }

  public String getValue() {
    return mCurrentLine.getValue();
  }

  private class ConfigPropertiesFileLine {
    private String mLevel;
    private String mTag;
    private String mValue;
    public ConfigPropertiesFileLine() {
      mLevel = "";
      mTag = "";
      mValue = "";
    }

    public ConfigPropertiesFileLine(String pLevel, String pTag, String pValue) {
      mLevel = pLevel;
      mTag = pTag;
      mValue = pValue;
    }

    public void setLevel(String pLevel) {
      mLevel = pLevel;
    }

    public String getLevel() {
      return mLevel;
    }

    public void setTag(String pTag) {
      mTag = pTag;
    }

    public String getTag() {
      return mTag;
    }

    public void setValue(String pValue) {
      mValue = pValue;
    }

    public String getValue() {
      return mValue;
    }

    public void print() {
      System.out.println(PatchLocalizing.getString("msgLevelTagValue", mLevel, mTag, mValue));
    }
  }



}
