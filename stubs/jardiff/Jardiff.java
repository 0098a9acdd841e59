// Stand-in for the maker's jardiff program, which is not in the tree and can't be had. It
// compares two build trees for JarDiff and MakePatch; run it as "java <this file> ...".
package jardiff;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Usage: Jardiff [-x PATTERN ...] [--quiet] [--nolog] [--list] [-c CHANGELISTS] dir1 dir2
 *
 * Prints one line per change, sorted by the quoted path: the tag A (added), D (deleted) or
 * M (modified), a space and the path in double quotes. Archives (.jar, .war, .ear, .dar) are
 * compared entry by entry, nested ones too; an entry is named "archive path:entry". A changed
 * or added archive's line comes right before its entries' lines; a deleted archive has one line.
 * -x leaves out entries under PATTERN, where a "*" matches one path element. -c names change
 * lists of a version control system, which a folder comparison has none of: it is ignored.
 */
public class Jardiff
{
  private static final List<String[]> EXCLUDES = new ArrayList<>();
  private static final Map<String, Character> LINES = new TreeMap<>();

  /** Compares the two trees and prints the changes. */
  public static void main(String[] pArgs) throws IOException
  {
    List<Path> dirs = new ArrayList<>();
    for (int i = 0; i < pArgs.length; i++) {
      if (pArgs[i].equals("-x")) {
        EXCLUDES.add(pArgs[++i].split("/"));
      } else if (pArgs[i].equals("-c")) {
        i++;
      } else if (!pArgs[i].startsWith("--")) {
        dirs.add(Path.of(pArgs[i]));
      }
    }
    if (dirs.size() != 2) {
      System.err.println("Usage: jardiff [-x PATTERN ...] [--quiet] [--nolog] [--list] [-c CHANGELISTS] dir1 dir2");
      System.exit(2);
    }
    compare("", files(dirs.get(0)), files(dirs.get(1)));
    for (Map.Entry<String, Character> line : LINES.entrySet()) {
      System.out.println(line.getValue() + " " + line.getKey());
    }
  }

  /** Reads the regular files of a tree, by path relative to its root. */
  private static Map<String, byte[]> files(Path pRoot) throws IOException
  {
    Map<String, byte[]> files = new TreeMap<>();
    try (Stream<Path> walk = Files.walk(pRoot)) {
      for (Path file : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
        files.put(pRoot.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file));
      }
    }
    return files;
  }

  /** Reads the file entries of an archive. */
  private static Map<String, byte[]> entries(byte[] pArchive) throws IOException
  {
    Map<String, byte[]> entries = new TreeMap<>();
    try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(pArchive))) {
      for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
        if (!entry.isDirectory()) {
          entries.put(entry.getName(), in.readAllBytes());
        }
      }
    }
    return entries;
  }

  /**
   * Records the changes between two sets of files or entries, each named pPrefix + its name.
   * Returns true if there is any.
   */
  private static boolean compare(String pPrefix, Map<String, byte[]> pOld, Map<String, byte[]> pNew)
    throws IOException
  {
    boolean changed = false;
    TreeSet<String> names = new TreeSet<>(pOld.keySet());
    names.addAll(pNew.keySet());
    for (String name : names) {
      if (isExcluded(name)) {
        continue;
      }
      byte[] oldBytes = pOld.get(name);
      byte[] newBytes = pNew.get(name);
      String path = pPrefix + name;
      if (newBytes == null) {
        record('D', path);
      } else if (oldBytes == null) {
        record('A', path);
        if (isArchive(name)) {
          compare(path + ":", new TreeMap<>(), entries(newBytes));
        }
      } else if (isArchive(name)) {
        if (!compare(path + ":", entries(oldBytes), entries(newBytes))) {
          continue;
        }
        record('M', path);
      } else if (Arrays.equals(oldBytes, newBytes)) {
        continue;
      } else {
        record('M', path);
      }
      changed = true;
    }
    return changed;
  }

  private static void record(char pTag, String pPath)
  {
    LINES.put("\"" + pPath + "\"", Character.valueOf(pTag));
  }

  private static boolean isArchive(String pName)
  {
    return pName.endsWith(".jar") || pName.endsWith(".war") || pName.endsWith(".ear")
      || pName.endsWith(".dar");
  }

  /** True if the name lies under an excluded pattern. */
  private static boolean isExcluded(String pName)
  {
    String[] elements = pName.split("/");
    for (String[] pattern : EXCLUDES) {
      boolean match = pattern.length <= elements.length;
      for (int i = 0; match && i < pattern.length; i++) {
        match = pattern[i].equals("*") || pattern[i].equals(elements[i]);
      }
      if (match) {
        return true;
      }
    }
    return false;
  }
}
