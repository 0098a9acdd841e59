package atg.road.patchinstall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// PatchReporter:
// Utility class for communicating with the user. All success/failure messages or status
// messages are logged through this single point.  Most patch install errors or failures
// are logged to standard output and to a log file. Verbose tracing/debugging info should
// be logged to System.out only - this makes the log file more useful by trimming unnecessary
// diagnostic info. 

public class PatchReporter
implements ResourceBundleKeys
{
  public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchReporter.java#1 $$Change: 1549622 $";

  // default installpatch log name, used when the given log path is a directory.
  public static final String INSTALL_LOG_FILE = "installpatch_log.txt"; 

  // member variables

  private                            FileOutputStream     mLogStream;

 // attributes

  private                            boolean              mIsUninstall      = false;
  /**
   * Static, so it holds the path from the most recent init() and is shared by every caller of
   * getLogFileName(), even before an instance is used.
   */
  private                     static String               mLogFile;

  private static                     PatchReporter        sInstance;

  // operations


  public static   synchronized  void              init(String pLogfileDir)
  {
    // Each call replaces the singleton; later reports go to the newest log path.
    sInstance = new PatchReporter(pLogfileDir);
  }

  public static                 void              report(String pEvent)
  {
    // Throws a RuntimeException if init() has not been called first.
    instance().reportImpl(pEvent);
  }

  public static                 void              report(Exception pException)
  {
    // 1. Print the exception message

    instance().reportImpl(pException.getLocalizedMessage());

    // Each stack frame becomes its own line on the console and in the log, after the message line.
    StackTraceElement[] stackTrace = pException.getStackTrace();

    // 2. Print the stack

    for( int i=0 ; i < stackTrace.length ; i++ )
      {
        instance().reportImpl(stackTrace[i].toString());
      }
  }

  public static                 void              statusReport(String pEvent)
  {
    instance().statusReportImpl(pEvent);
  }

  private static                PatchReporter     instance()
    {
      if( sInstance == null )
      {
      	throw new RuntimeException(PatchLocalizing.getString("msgPatchReporterMustBeInitialized"));
      }
      return sInstance;
    }

  // If there is a reported failure, or messages to report, this will be the
  // log file.

  public static                 String            getLogFileName()
  {
    return mLogFile;
  }


  /**
   * A directory path such as "/tmp/logs" becomes "/tmp/logs" + separator + "installpatch_log.txt";
   * any other path, existing or not, is taken as the file itself.
   */
  private                                         PatchReporter(String pLogFilePath)
  {
    File theFile = new File(pLogFilePath);
     // a directory gets the default log file name appended; anything else is used as the log file itself
       
    if( theFile.isDirectory() ) 
      mLogFile = pLogFilePath + File.separator + INSTALL_LOG_FILE;
    else 
      mLogFile = pLogFilePath;
  }

  /**
   * Opens and closes the log file once per message, so each line lands on disk before the next
   * call returns.
   */
  private                       void              reportImpl(String pEvent)
  {
    System.out.println(pEvent);

    File theFile = new File(mLogFile);
    String mFileName = mLogFile;

    try
    {

    // If the file is writable, append to it; otherwise open it fresh.

    if( theFile.canWrite() )
    {
      // The true flag appends, keeping earlier lines of this run and of earlier runs.
      mLogStream  = new FileOutputStream(mFileName, true);
    }
    else
    {
      // Reached when the file does not exist yet (or cannot be written); this opens it without
      // append, which creates or truncates it.
      mLogStream = new FileOutputStream(theFile);
    }

    // Written with the platform default charset and a bare "\n" on every platform.
    String line = pEvent + "\n";

    try
    {
      mLogStream.write(line.getBytes());
    }
    catch(IOException e1)
    {
      System.out.println("\n" + PatchLocalizing.getString("msgCouldNotUpdatePatchLogfile", mFileName) + "\n");
      System.out.println(e1.toString());
      // Returning here skips the close below, so the stream opened above stays open.
      return;
    }
    catch(Exception e1)
    {
      System.out.println("\n" + PatchLocalizing.getString("msgCouldNotUpdatePatchLogfile", mFileName) + "\n");
      System.out.println(e1.toString());
      return;
    }

    try
    {
      mLogStream.close();
    }
    catch(IOException e1)
    {
      System.out.println(e1.toString());
    }
    catch(Exception e1)
    {
      System.out.println(e1.toString());
    }

    }
    catch(IOException e2)
    {
      System.out.println(e2.toString());
    }
    catch(Exception e2)
    {
      System.out.println(e2.toString());
    }

  }

  private                       void              statusReportImpl(String pEvent)
  {
    // Status messages go to the console only, never to the log file.
    System.out.println(PatchLocalizing.getString("msgStatus", pEvent));
  }

} // PatchReporter
