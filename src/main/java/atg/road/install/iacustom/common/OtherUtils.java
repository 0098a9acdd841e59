package atg.road.install.iacustom.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * OtherUtils
 * 
 * This class contains some utility methods for the IA
 */

public class OtherUtils {
  public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/common/OtherUtils.java#1 $$Change: 1497274 $";
  private static final int BUFFER_SIZE = 64*1024;

  /**
   * Created lazily on first use and then shared by all callers of the two-argument copy.
   */
  private static byte[] BUFFER = null;

  public static long bufStreamCopy(InputStream is, OutputStream os, int bufferSizeInBytes) throws IOException {
    byte[] b = new byte[bufferSizeInBytes];
    return bufStreamCopy(is, os, b);
  }

  public static synchronized long bufStreamCopy(InputStream is, OutputStream os) throws IOException {
    // The method holds the class lock, so one buffer is created and one copy at a time uses it.
    if (BUFFER == null) {
      BUFFER = new byte[BUFFER_SIZE];
    }
    synchronized(BUFFER) {
      return bufStreamCopy(is, os, BUFFER);
    }
  }

  public static long bufStreamCopy(InputStream is, OutputStream os, byte[] b) throws IOException {
    long bytes = 0;

    // Copies until end of stream and returns the byte count; the streams are flushed but not
    // closed.
    int read = is.read(b, 0, b.length);
    while (read != -1) {
      os.write(b, 0, read);
      bytes += read;
      read = is.read(b, 0, b.length);
    }
    os.flush();
    return bytes;
  }

}
