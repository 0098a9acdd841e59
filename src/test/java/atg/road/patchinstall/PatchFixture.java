/*
 * Builds a throwaway installed product and patch folders on disk for the tool tests, and runs the
 * tools as separate processes. The constructor lays down the base product under root. patch() adds
 * patch folders beside it whose setup rules append a line to a file under root/patch, and
 * launchers() makes a patch runnable by copying the test classpath and the shell launchers into
 * it. The static file and jar helpers create inputs and read results, while java() and run() start
 * a child process and collect its merged output and exit status.
 */
package atg.road.patchinstall;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

/**
 * Builds small installed products and patches in a temporary folder and runs
 * the tools as a user does, in a child JVM started in a given folder.
 *
 * The product is DAS 11.3 under root/DAS: DAS/lib/classes.jar (A.class, B.class),
 * DAS/config/x.properties, DAS/META-INF/MANIFEST.MF and DAS/config.xml.
 */
class PatchFixture
{
  /**
   * Base level written into the product's config.xml; build() repeats the same constant, so every
   * build element it makes names the installed base level.
   */
  static final String BASE_LEVEL = "DAS11.3_100";
  static final String PRODUCT_MAP =
    "<productMap><product name=\"DAS\" version=\"11.3\"><module>DAS</module></product></productMap>";
  /**
   * These paths name files inside a patch folder; config/installpatch.xml and
   * config/productMap.xml are the files patch() writes there.
   */
  static final String INSTALL_PATCH_PROPERTIES = "installPatchConfig=config/installpatch.xml\n"
    + "productMap=config/productMap.xml\nproductConfig=DAS/config.xml\nplatformName=DAS\n";

  /**
   * Root of the fake install, pTmp/root; the constructor and patch() resolve all their paths
   * against it.
   */
  final Path mRoot;

  /**
   * Lays out the installed product: a jar whose entry texts A0 and B0 let tests see which version
   * of a class is present, a properties file holding x=0, a manifest and config.xml.
   */
  PatchFixture(Path pTmp) throws IOException
  {
    mRoot = pTmp.resolve("root");
    jar(mRoot.resolve("DAS/lib/classes.jar"), "A.class", "A0", "B.class", "B0");
    write(mRoot.resolve("DAS/config/x.properties"), "x=0");
    write(mRoot.resolve("DAS/META-INF/MANIFEST.MF"),
          "Manifest-Version: 1.0\nATG-Config-Path: config/\n\n");
    write(mRoot.resolve("DAS/config.xml"),
          "<config><install><product name=\"DAS\" version=\"11.3\"><configure>true</configure>"
          + "</product></install><systemEnv><baseLevel>" + BASE_LEVEL + "</baseLevel>"
          + "<platform>Linux</platform></systemEnv></config>");
  }

  //-------------------------------------
  // Patches
  //-------------------------------------

  /**
   * Creates root/patch/DAS11.3_p<pNumber> with its config folder. pBuilds holds the
   * &lt;build&gt; elements, pRest the elements after &lt;product&gt;.
   */
  Path patch(String pNumber, String pBuilds, String pRest) throws IOException
  {
    // For pNumber "1" this is root/patch/DAS11.3_p1 and the patch build written below is
    // DAS11.3_p1_1; a dotted number such as "0.1" gives DAS11.3_p0.1.
    Path patch = mRoot.resolve("patch/DAS11.3_p" + pNumber);
    Path config = patch.resolve("config");
    write(config.resolve("installpatch.xml"),
          "<installpatch><product name=\"DAS\" version=\"11.3\"><dirName>DAS</dirName>"
          + "<patchNumber>" + pNumber + "</patchNumber><patchableBuilds>" + pBuilds
          + "</patchableBuilds><patchBuild>DAS11.3_p" + pNumber + "_1</patchBuild><patchChange>1</patchChange></product>"
          + pRest + "</installpatch>");
    write(config.resolve("productMap.xml"), PRODUCT_MAP);
    write(config.resolve("InstallPatch.properties"), INSTALL_PATCH_PROPERTIES);
    // Both rule files echo p<number> into root/patch/<rule file name>.txt in append mode, so each
    // run of a patch's install or uninstall rules adds one line and tests can read the order of
    // runs, e.g. p0.1 then p1.
    for (String name : new String[] {"setup_rule.xml", "uninstall_setup_rule.xml"}) {
      write(config.resolve(name),
            "<rules_template><product><name>DAS</name><version>11.3</version><rules platform=\"All\">"
            + "<echo><to_file>" + mRoot.resolve("patch/" + name + ".txt") + "</to_file><message>p"
            + pNumber + "</message><file_mode>append</file_mode></echo></rules></product></rules_template>");
    }
    write(config.resolve("PITH.properties"), pith("setup_rule.xml"));
    write(config.resolve("uninstall_PITH.properties"), pith("uninstall_setup_rule.xml"));
    // Both payload folders exist even when empty; tests add their files under files/common
    // afterwards.
    Files.createDirectories(patch.resolve("files/common"));
    Files.createDirectories(patch.resolve("files/manifests"));
    return patch;
  }

  /**
   * The rules path is relative to the patch folder, and ../../ leads from root/patch/<patch> back
   * to root, where DAS/config.xml lives.
   */
  private static String pith(String pRules)
  {
    return "setupRules=config/" + pRules + "\ndynamoConfig=../../DAS/config.xml\n"
      + "productConfig=../../DAS/config.xml\nlogFile=postinstall_log.txt\n";
  }

  /** A &lt;build&gt; element for the fixture's base level and the given patch level. */
  static String build(String pPatchLevel)
  {
    // With null no patchLevel element is written, so build(null) describes the unpatched
    // DAS11.3_100, while build("11.3p1") adds <patchLevel>11.3p1</patchLevel>.
    return "<build><product_config_path>DAS/config.xml</product_config_path><baseLevel>"
      + BASE_LEVEL + "</baseLevel>"
      + (pPatchLevel == null ? "" : "<patchLevel>" + pPatchLevel + "</patchLevel>") + "</build>";
  }

  /** Copies the running tool set into pPatch/lib and the launchers into pPatch/bin. */
  static void launchers(Path pPatch) throws IOException
  {
    Path lib = Files.createDirectories(pPatch.resolve("lib"));
    // A classpath folder is packed as <folder name>.jar, a jar is copied as is, and any other
    // entry is skipped. Files.copy does not overwrite, so calling this twice on one patch, or
    // having two classpath folders with the same last name, ends in FileAlreadyExistsException.
    for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
      Path path = Path.of(entry);
      if (Files.isDirectory(path)) {
        jarDirectory(path, lib.resolve(path.getFileName() + ".jar"));
      } else if (entry.endsWith(".jar")) {
        Files.copy(path, lib.resolve(path.getFileName()));
      }
    }
    Path bin = Files.createDirectories(pPatch.resolve("bin"));
    for (String name : new String[] {"install.sh", "uninstall.sh"}) {
      // Resolved against the working directory, so the tests must run from the project folder that
      // holds src/main/bin.
      Files.copy(Path.of("src/main/bin", name), bin.resolve(name));
    }
  }

  //-------------------------------------
  // Files and jars
  //-------------------------------------

  static void write(Path pFile, String pText) throws IOException
  {
    Files.createDirectories(pFile.getParent());
    Files.writeString(pFile, pText);
  }

  static String read(Path pFile) throws IOException
  {
    return Files.readString(pFile);
  }

  /** Copies the tree pFrom to pTo. */
  static void copy(Path pFrom, Path pTo) throws IOException
  {
    // Files.walk visits a folder before anything inside it, so each target folder exists before
    // its files are copied. The first path visited is pFrom itself, whose empty relative path
    // resolves to pTo. An existing target file makes the copy fail.
    try (var files = Files.walk(pFrom)) {
      for (Path file : (Iterable<Path>) files::iterator) {
        Path target = pTo.resolve(pFrom.relativize(file).toString());
        if (Files.isDirectory(file)) {
          Files.createDirectories(target);
        } else {
          Files.copy(file, target);
        }
      }
    }
  }

  /** Writes a jar of name/content pairs; a content is a String or the byte[] of a nested jar. */
  static void jar(Path pJar, Object... pEntries) throws IOException
  {
    Files.createDirectories(pJar.getParent());
    // No manifest is passed to JarOutputStream, so the jar holds only the listed entries, which is
    // the case the JarUtils test exercises.
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(pJar))) {
      // Arguments come in name/content pairs. An odd count fails with
      // ArrayIndexOutOfBoundsException on the last name, and content that is neither a String nor
      // a byte[] fails with ClassCastException.
      for (int i = 0; i < pEntries.length; i += 2) {
        out.putNextEntry(new ZipEntry((String) pEntries[i]));
        Object content = pEntries[i + 1];
        out.write(content instanceof byte[] ? (byte[]) content
                  : ((String) content).getBytes(StandardCharsets.UTF_8));
      }
    }
  }

  /** Returns the content of a jar entry, or null if there is none. */
  static String entry(Path pJar, String pName) throws IOException
  {
    try (JarFile jar = new JarFile(pJar.toFile())) {
      ZipEntry entry = jar.getEntry(pName);
      if (entry == null) {
        return null;
      }
      try (InputStream in = jar.getInputStream(entry)) {
        // Decoded as UTF-8, the same charset jar() encodes strings with.
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
    }
  }

  private static void jarDirectory(Path pDir, Path pJar) throws IOException
  {
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(pJar));
         var files = Files.walk(pDir)) {
      // Only regular files become entries; folders appear only as parts of entry names.
      for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
        // Zip entry names use '/', so the platform separator is replaced; a\B.class on Windows
        // becomes a/B.class.
        out.putNextEntry(new ZipEntry(pDir.relativize(file).toString().replace(File.separatorChar, '/')));
        Files.copy(file, out);
      }
    }
  }

  //-------------------------------------
  // Child processes
  //-------------------------------------

  /** What a child process printed and its exit status. */
  static class Result
  {
    final int mStatus;
    final String mOutput;

    Result(int pStatus, String pOutput)
    {
      mStatus = pStatus;
      mOutput = pOutput;
    }

    /**
     * Serves as the assertion message, so a failed check shows the exit status followed by
     * everything the child printed.
     */
    public String toString()
    {
      return "exit " + mStatus + "\n" + mOutput;
    }
  }

  /** Runs a tool's main class in a child JVM with pDir as its working folder. */
  static Result java(Path pDir, String pMainClass, String... pArgs) throws Exception
  {
    List command = new ArrayList();
    // The child uses the same java binary and classpath as the test JVM, and the class is looked
    // up in this package, so pMainClass is a simple name such as ManifestMerger.
    command.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
    command.add("-cp");
    command.add(System.getProperty("java.class.path"));
    command.add("atg.road.patchinstall." + pMainClass);
    command.addAll(List.of(pArgs));
    return run(pDir, null, command);
  }

  /** Runs a command in pDir, giving it pInput on standard input. */
  static Result run(Path pDir, String pInput, List pCommand) throws Exception
  {
    // Standard error is merged into standard output, so mOutput holds both streams interleaved as
    // they were written.
    ProcessBuilder builder = new ProcessBuilder(pCommand).directory(pDir.toFile()).redirectErrorStream(true);
    // Removed so that a value set in the environment of the test run does not reach the child
    // process.
    builder.environment().remove("NO_FIXPACK_REINSTALL");
    Process process = builder.start();
    // Standard input is closed right after pInput is written, or at once when pInput is null, so a
    // child that reads an answer sees end of input instead of waiting.
    try (OutputStream in = process.getOutputStream()) {
      if (pInput != null) {
        in.write(pInput.getBytes(StandardCharsets.UTF_8));
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The output is read to its end before waiting; a child that writes more than a pipe holds
    // would otherwise block and never exit.
    process.getInputStream().transferTo(out);
    // A child still running after five minutes is killed.
    if (!process.waitFor(5, TimeUnit.MINUTES)) {
      process.destroyForcibly();
    }
    return new Result(process.exitValue(), out.toString(StandardCharsets.UTF_8));
  }
}
