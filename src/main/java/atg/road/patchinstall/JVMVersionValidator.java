package atg.road.patchinstall;

import java.util.StringTokenizer;

/**
 * This class is used to compare one Java version string with another.
 * Main Java version format: <major>.<minor>.<point>_<maintenance>

 */
public class JVMVersionValidator implements Comparable, VersionValidator, ResourceBundleKeys {

    //=====================================
    //  CLASS VARIABLES
    //=====================================

  /** Used thru-out Install Patch package for debugging/tracing purposes
   * Value of this variable is updated with every submitted change.
   */
  public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/JVMVersionValidator.java#1 $$Change: 1549622 $";

  /** This token used to separate version numbers */
  private static final String POINT_TOKEN = ".";

  /** This token used to separate version numbers */
  private static final String UNDERSCORE_TOKEN = "_";

  /** This token used to separate version numbers */
  private static final String DASH_TOKEN = "-";  

  /** This token used to separate version numbers */
  private static final String JVM_VERSION_TOKEN = POINT_TOKEN + UNDERSCORE_TOKEN + DASH_TOKEN;
  
  
  //=====================================
  //  INSTANCE VARIABLES
  //=====================================

  /** The major version being validated */
  private int mMajorVersion;

  /** The minor version being validated */
  private int mMinorVersion;

  /** The point version being validated */
  private int mPointVersion;

  /** The maintenance version being validated */
  private int mMaintenanceVersion;

  /** The part of the version string following a dash */
  private String mAccessVersion;

  /** The Java version string passed to the constructor */
  private String mJVMVersion;


  //=====================================
  //  CONSTRUCTOR(S)
  //=====================================

  /**
   * Initialize the instance data based upon the version string pass into this
   * constuctor.
   */

  public JVMVersionValidator(String pJVMVersion) {

    mJVMVersion = pJVMVersion;
    mMajorVersion = 0;
    mMinorVersion = 0;
    mPointVersion = 0;
    mMaintenanceVersion = 0;
    mAccessVersion = "";

    //Now parse the JVM Version String passed in
    parse();
    
  }

  //=====================================
  //  INSTANCE METHODS
  //=====================================

  /**
   * Parse the Java version number via StringTokenizer and all
   * special character conditions.
   */

  private void parse() {
    String token;
    int versionCount = 0;


    //need to use String Tokenizer
    StringTokenizer st = new StringTokenizer(mJVMVersion, JVM_VERSION_TOKEN, true);
    while (st.hasMoreTokens()) {
      token = st.nextToken();

      //test for POINT, UNDERSCORE or DASH tokens
      if (token.equals(POINT_TOKEN)) {
        versionCount++;
        continue;
      } else if (token.equals(UNDERSCORE_TOKEN)) {
        // An underscore always moves to the maintenance field, e.g. "1.5.0_11" gives major 1,
        // minor 5, point 0, maintenance 11.
        versionCount = 3;
        continue;
      } else if (token.equals(DASH_TOKEN)) {
        // Text after a dash is kept as mAccessVersion and never used by compareTo.
        versionCount = 4;
        continue;
      } else {
        //now process digit tokens accordingly -- use versionCount to figure out order
        try
        {// Some Weblogic JVM's return non-numeric versions so only parse the digits
        // Case 3 strips non-digits, so "11b" yields 11; the other numeric fields still must be
        // pure digits.
        switch (versionCount) {
          case 0:
            mMajorVersion = Integer.parseInt(token);
            break;
          case 1:
            mMinorVersion = Integer.parseInt(token);
            break;
          case 2:
            mPointVersion = Integer.parseInt(token);
            break;
          case 3:
                mMaintenanceVersion = Integer.parseInt( getDigits(token) );
            break;
          case 4:
            mAccessVersion = token;
            break;
          default:
                // A fourth dot (versionCount 5 or more) is rejected.
                throw new JVMVersionValidatorException(
                  PatchLocalizing.getString("msgUnrecognizedJVMVersion", mJVMVersion));
        }
        }
        
        catch (NumberFormatException nfe)
        {
          System.out.println(PatchLocalizing.getString("msgIncorrectNumberFormat", nfe.getMessage()));
          // Parse failures end the whole JVM with status 1, so callers never receive an exception
          // from the constructor.
          System.exit(  1 );
        }
        catch(JVMVersionValidatorException jve)
        {
          System.out.println(PatchLocalizing.getString("msgError", jve.getMessage()));
          
          System.exit(  1 );
      }
    }
      
  }
    
  }
    
  /**
   * get digits only
   */
  private String getDigits (String token)
  {
    char[] tokens = token.toCharArray();
    StringBuffer digitsOnly = new StringBuffer();
    for (int i=0; i<tokens.length; i++)
    {
      char currChar = tokens[i];
      if (Character.isDigit(currChar))
      {
        digitsOnly.append(tokens[i]);
      }
    }
    // Returns "" when the token has no digits, which makes the parseInt in case 3 fail.
    return( new String(digitsOnly));
    
  }
  
  
  /**
   * Compare this objects version string to the passed in object.
   * If the two objects are equivalent, 0 is returned.  If this object
   * is less than the passed object, -1 is returned.  If this object
   * is more than the passed object, 1 is returned.
   *
   * @param pObj object whose method value version number is compared to this
   * object's version number.
   */

  public int compareTo(final Object pObj) {
    // Throws ClassCastException for any other type.
    JVMVersionValidator argJVMVersion = (JVMVersionValidator) pObj;
    
    if (mMajorVersion < argJVMVersion.mMajorVersion) {
      return -1;
    } else
    if (mMajorVersion > argJVMVersion.mMajorVersion) {
      return 1;
    }

    if (mMinorVersion < argJVMVersion.mMinorVersion) {
      return -1;
    } else
    if (mMinorVersion > argJVMVersion.mMinorVersion) {
      return 1;
    }

    if (mPointVersion < argJVMVersion.mPointVersion) {
      return -1;
    } else
    if (mPointVersion > argJVMVersion.mPointVersion) {
      return 1;
    }

    // Check the maintenance number.
    if (mMaintenanceVersion < argJVMVersion.mMaintenanceVersion)
    {
        return -1;
    }
    else
    if (mMaintenanceVersion > argJVMVersion.mMaintenanceVersion)
    {
        return 1;
    }

    // mAccessVersion is ignored, so "1.5.0_11-b03" equals "1.5.0_11".
    return 0;
  }

  /**
   * A hashcode method has been provided only because we are using
   * equals().  The hashcode is calculated from the version numbers.
   *
   * @return integer containing the hashCode value for this version
   */

  public int hashCode() {
    // Digits overlap once a part exceeds 9, e.g. 1.5.0_11 gives 1000+500+0+11 = 1511, but equal
    // versions still hash alike.
    return (mMajorVersion * 1000) +
        (mMinorVersion * 100) +
        (mPointVersion * 10) +
        mMaintenanceVersion;
  }


  /**
   * The equals method is implemented by calling the compareTo method
   * and returning an appropriate boolean determination of equality.
   *
   * @param   object to be checked for equality with this object.
   * @return  method has returned true if the objects are equal,
   *          false otherwise.
   */

  public boolean equals(Object pObj) {
    if ((pObj == null) || !(pObj instanceof JVMVersionValidator)) {
      return false;
    }

    // Compare the version numbers numerically
    if (compareTo(pObj) == 0) {
      return true;
    }

    return false;
  }

  /**
   * Returns a string representation of the version number that this
   * object is maintaining.  NOTE: The value returned here is the value
   * that was passed into the constructor.
   */

  public String toString() {
    return mJVMVersion;
  }


  //=====================================
  //  STATIC METHODS
  //=====================================

  /**
   * The main method is used to actually run this code from the
   * command prompt.
   * <p>
   * Usage: JVMVersionValidator "<version string>" ("<minimum version string>")
   * <p>
   * After comparing the Java version string with the minimum version string,
   * the JVM returns the values as follows:
   * <ol><li>Return code 0 indicates that the version string was equal to,
   * or more than, the version specified
   * <li>A non-zero return code indicates that the version string was less than
   * the version specified.
   * </ol>
   *
   * @param argv version string to be compared with <minimum version string>
   */

  public static void main(String[] argv) {

    //initialize MINIMUM_JVM_VERSION <min version string>
    final String MINIMUM_JVM_VERSION = "1.5.0_11";

    String usage = "Usage: JVMVersionValidator <version string> [<minimum version string> - "
        + " " + MINIMUM_JVM_VERSION + " by default ]";

    // Stays 1 only if no comparison happens.
    int status = 1;
    // Validate the args in the main method.

    if (argv.length < 1) {
      System.err.println(usage);
      System.exit(  1 );
    }

    try {
      // create JVMVersionValidator from argv[0]
      JVMVersionValidator jvmVersion = new JVMVersionValidator(argv[0]);

      // compare to arg one (if present) or to MINIMUM_JVM_VERSION as the default
      JVMVersionValidator minimumJVMVersion = new JVMVersionValidator(MINIMUM_JVM_VERSION);
      // A third or later argument is ignored.
      if (argv.length >= 2) {
        minimumJVMVersion = new JVMVersionValidator(argv[1]);
      }
      status = jvmVersion.compareTo(minimumJVMVersion);

      // if the version is less than the minimum exit with -1 (failure),
      // otherwise exit with 0 (success)

      if (status == -1) {
        // The exit status is -1 only when the version is below the minimum; equal or higher exits
        // 0.
        System.exit(status);
      } else {
        System.exit(0);
      }

    } catch (JVMVersionValidatorException e) {
      System.err.println(e.getMessage());
      System.exit(  1 );
    }
  }
}
