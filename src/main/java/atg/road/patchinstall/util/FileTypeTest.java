package atg.road.patchinstall.util;

import java.io.File;
import java.nio.file.Files;

/**
 * Tests on the type of a file.
 */
public class FileTypeTest
{
  /**
   * Returns true if pFile is a symbolic link, whether or not its target exists.
   */
  public static boolean isSymlink(File pFile)
  {
    // Does not follow the link, so a dangling link still returns true.
    return Files.isSymbolicLink(pFile.toPath());
  }
}
