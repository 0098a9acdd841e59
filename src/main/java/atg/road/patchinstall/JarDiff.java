/*
 * Runs an external difference command, read from JarDiff.properties, over two directories and
 * gathers each line it prints into a Differences set. The constructors store the directories and
 * an optional change-list selection. run calls init, which loads the command and script and builds
 * the argument array in a fixed order; getCommand joins that array for the process launch and for
 * messages. The directories, arguments and command live in static fields, so every instance shares
 * them and each construction replaces them. main wraps this for the command line and prints the
 * added, deleted and modified files.
 */
package atg.road.patchinstall;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.TreeSet;

public class JarDiff implements ResourceBundleKeys
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/JarDiff.java#1 $$Change: 1549622 $";

  /**
   * System property directive for including precompiled JSP in the build.
   */
  public static final String INCLUDING_PRECOMPILED_JSP = "atg.makepatch.includingPrecompiledJSP";

  //-------------------------------------
  // Static Variables
  //-------------------------------------

  private static final String QUIET = "--quiet";
  private static final String NO_LOG = "--nolog";
  private static final String LIST = "--list";
  private static final String FASTJAR = "--fastjar";
  private static final String UNZIP = "--unzip";
  private static final String PROPERTIES_FILE = "JarDiff.properties";
  private static final String OPTION = "-c ";
  /**
   * Joined into the command line as one string, this is split on whitespace in run into eight
   * separate arguments, four "-x" pairs; ProcessBuilder passes "*" literally, without shell
   * expansion.
   */
  private static final String OPTION1 = "-x WEB-INF/DYNAMO-INF/jspbuild -x WEB-INF/classes/jsp_servlet -x WEB-INF/classes/*/_ -x WEB-INF/classes/_";

  private static String mDir1;
  private static String mDir2;
  private static String mChangeListArg;
  private static String[] mArgs;
  private static TreeSet mChangeLists;

  private static String mCommand;
  private static String mScript;
  private boolean mIncludingPrecompiledJSP;


  //-------------------------------------
  //  Constructors
  //-------------------------------------
  public JarDiff(String pDir1, String pDir2)
  {
    mDir1 = pDir1;
    mDir2 = pDir2;
    mCommand = null;
    mScript = null;
    mChangeListArg = null;
    mChangeLists = null;
    // Boolean.valueOf yields true only for the text "true" in any case, so an unset or other value
    // keeps OPTION1 in the arguments.
    mIncludingPrecompiledJSP = Boolean.valueOf(System.getProperty(INCLUDING_PRECOMPILED_JSP, "false"));
  }

  public JarDiff(String pDir1, String pDir2, String pChangeList)
  {
    this(pDir1,pDir2);
    // For a change list "101" this gives "-c 101", which run splits into the two arguments "-c"
    // and "101".
    mChangeListArg = OPTION + pChangeList;
  }

  public JarDiff(String pDir1, String pDir2, Set pChangeLists)
  {
    this(pDir1,pDir2);
    // The set must be a TreeSet, or the cast fails; init later joins its elements in the set's
    // sorted order.
    mChangeLists = (TreeSet) pChangeLists;
  }

  //-------------------------------------

  /**
   * Returns a Differences object containing files that have been modified, added,
   * or deleted.
   */
  public Set run() throws JardiffFailedException
  {
    Differences diffs = null;
    BufferedReader out;
    InputStream output;
    InputStreamReader reader;

    String line;

    // init must come first, because it fills mArgs, which getCommand reads; a failure there ends
    // run before any process starts.
    init();

    try
    {
      System.out.println(PatchLocalizing.getString("msgRunningCommand", getCommand()));
      // The joined command is split on whitespace, as exec(String) splits it, so a directory or
      // script path containing spaces becomes separate arguments. The error output goes straight
      // to this process's, so the child never blocks on it while the output is read.
      Process jardiff = new ProcessBuilder(getCommand().trim().split("\\s+"))
        .redirectError(ProcessBuilder.Redirect.INHERIT).start();

      output = jardiff.getInputStream();
      reader = new InputStreamReader(output);
      out = new BufferedReader(reader);

      diffs = new Differences();

      while( (line = out.readLine()) != null)
      {
        // Each output line goes to Differences as it is read; reading to the end before waitFor
        // keeps the child from stalling on a full output pipe.
        diffs.add(line);
      }
      out.close();

      int exitValue = jardiff.waitFor();
      // Exit codes 0, 255 and -1 are accepted and the collected lines returned; any other code,
      // such as 2, raises JardiffFailedException carrying that code.
      if (exitValue != 0 && exitValue != 255 && exitValue != -1)
      {
        throw new JardiffFailedException(
          PatchLocalizing.getString("msgJardiffCommandFailed", getCommand()),
                                    exitValue);
      }
    }
    catch(java.io.IOException ioe)
    {
      throw new JardiffFailedException(
        PatchLocalizing.getString("msgJardiffIOError", getCommand()));
    }
    catch(java.lang.InterruptedException ie)
    {
      throw new JardiffFailedException(
        PatchLocalizing.getString("msgJardiffInterrupted", getCommand()));
    }
    return diffs;
  }


  private void init() throws JardiffFailedException
  {
    PatchInstallProperties prop = new PatchInstallProperties();
    try
    {
      prop.load(PROPERTIES_FILE);
    }
    catch(FileNotFoundException fnf)
    {
      throw new JardiffFailedException(PatchLocalizing.getString("msgFileNotFound", PROPERTIES_FILE));
    }
    catch(IOException ioe)
    {
      throw new JardiffFailedException(PatchLocalizing.getString("msgErrorAccessingFile",
                                                                 PROPERTIES_FILE, ioe.getMessage()));
    }

    try
    {
      // A MissingResourceException raised by either lookup becomes a JardiffFailedException naming
      // the missing key.
      mCommand = prop.getProperty("command");
      mScript = prop.getProperty("script");
    }
    catch (MissingResourceException mre)
    {
      throw new JardiffFailedException(PatchLocalizing.getString("msgErrorMissingProperty",
                                                                 "", mre.getKey()));
    }

    // Normalize options.
    if (mChangeLists != null)
    {
      // A change-list set overrides mChangeListArg. A set {"101","205"} becomes "-c 101,205", and
      // one element gives "-c 101". The set must hold at least one element, since the first next
      // call runs unconditionally.
      if (mChangeLists.size() == 1)
      {
        mChangeListArg = OPTION + (String) mChangeLists.first();
      }
      else
      {

        String comma = ",";
        StringBuffer changes = new StringBuffer();
        Iterator it = mChangeLists.iterator();
        changes.append(it.next().toString());
        while (it.hasNext())
        {
          changes.append(comma);
          changes.append(it.next().toString());
        }
        mChangeListArg = OPTION + changes.toString();
      }
    }

    // Arguments go in this order: command, script, optional OPTION1, the three flags, optional
    // change list, then the two directories, which always come last.
    List args = new ArrayList();
    args.add(mCommand);
    args.add(mScript);

    // Add arguments.
    if (!mIncludingPrecompiledJSP)
    {
      args.add(OPTION1);
    }
    args.add(QUIET);
    args.add(NO_LOG);
    args.add(LIST);

    if(mChangeListArg != null)
    {
      args.add(mChangeListArg);
    }
    args.add(mDir1);
    args.add(mDir2);

    mArgs = new String[args.size()];
    args.toArray(mArgs);

  }

  /**
   * Each argument is followed by one space, leaving a trailing space that run trims before
   * splitting.
   */
  private String getCommand()
  {
    StringBuffer buf = new StringBuffer();
    for(int i=0;i<mArgs.length;i++)
      {
        buf.append(mArgs[i]+" ");
      }
    return (buf.toString());
  }


  public static void main ( String[] args )
  {
    Differences output = null;
    // Only two or three arguments are accepted; otherwise the usage text is printed and the
    // process exits with status 0.
    if( (args.length > 3) || (args.length < 2) )
    {
      System.out.println("Usage: java jardiff dir1 dir2 (changelist)");
      System.exit(0);
    }

    JarDiff jardiff;

    if( args.length == 2 )
    {
      jardiff = new JarDiff(args[0], args[1]);
    }
    else
    {
      jardiff = new JarDiff(args[0], args[1], args[2]);
    }

    try
    {
      output = (Differences)jardiff.run();
    }
    catch(JardiffFailedException jfe)
    {
      System.err.println(jfe.getMessage());
      // A failed run prints the message, including any exit status, and exits with status 1.
      System.exit(1);
    }

    if(output != null)
      {
        Set files;
        Iterator i;

        System.out.println("Added files:");
        files = output.getAddedFiles();
        for(i = files.iterator(); i.hasNext();)
          {
            System.out.println( i.next().toString() );
          }
        System.out.println();

        System.out.println("Deleted files:");
        files = output.getDeletedFiles();
        for(i = files.iterator(); i.hasNext();)
          {
            System.out.println( i.next().toString() );
          }
        System.out.println();

        System.out.println("Modified files:");
        files = output.getModifiedFiles();
        for(i = files.iterator(); i.hasNext();)
          {
            System.out.println( i.next().toString() );
          }
        System.out.println();
      }
    else
      {
        System.out.println("No output.");
      }
  }
}
