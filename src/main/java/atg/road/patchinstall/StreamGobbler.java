package atg.road.patchinstall;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains a process stream in the background, reporting each line with the
 * stream's type, so the process never blocks on a full pipe.
 */
public class StreamGobbler implements Runnable
{
  //-------------------------------------
  //  Instance Variables
  //-------------------------------------

  private InputStream mStream;
  private String mType;
  private Thread mThread;

  //-------------------------------------
  //  Public Methods
  //-------------------------------------

  /**
   * @param pStream the process stream to drain
   * @param pType the label reported before each line, e.g. "OUTPUT"
   */
  public StreamGobbler(InputStream pStream, String pType)
  {
    mStream = pStream;
    mType = pType;
  }

  /** Starts draining the stream. */
  public void start()
  {
    mThread = new Thread(this, "StreamGobbler-" + mType);
    // Daemon so an unfinished read never keeps the JVM alive; stop() still joins to wait for the
    // remaining lines.
    mThread.setDaemon(true);
    mThread.start();
  }

  /** Waits until the whole stream has been reported. */
  public void stop()
  {
    try {
      // Must follow start(), since mThread is null until then.
      mThread.join();
    } catch (InterruptedException e) {
      // Restores the interrupt flag for the caller; stop() then returns before every line has been
      // reported.
      Thread.currentThread().interrupt();
    }
  }

  /** Reports the stream line by line until it ends. */
  public void run()
  {
    try {
      // No charset is given, so the platform default decodes the process output.
      BufferedReader reader = new BufferedReader(new InputStreamReader(mStream));
      String line;
      while ((line = reader.readLine()) != null) {
        PatchReporter.report(mType + ">" + line);
      }
    } catch (IOException e) {
      PatchReporter.report(PatchLocalizing.getString("msgErrorReadingProcessOutput", e.getMessage()));
    }
  }
}
