/*
 * Runs the config.xml tools and the XML readers through PatchFixture.java in a temporary folder
 * and checks their exit status and printed output. ConfigWriter merges a properties file into an
 * existing config.xml, and its output is read back through ConfigXMLParser by the parse helper.
 * SystemEnvGetter and SystemEnvPrinter are run on a config.xml and a patch folder made by
 * PatchFixture, and the readers' main methods are judged by what they print.
 */
package atg.road.patchinstall;

import static atg.road.patchinstall.PatchFixture.java;
import static atg.road.patchinstall.PatchFixture.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The config.xml tools and the readers, run as users run them.
 */
class ConfigToolsTest
{
  /**
   * JUnit gives each test a fresh folder, so files written by one test never reach another.
   */
  @TempDir
  Path mTmp;

  @Test
  void configWriterKeepsTheInputProductsAndSystemEnvAndSkipsValuelessAndBlankLines() throws Exception
  {
    // The input holds one configured product and two systemEnv values, and the output must keep
    // all three next to what the properties add.
    write(mTmp.resolve("in.xml"), "<config><install><product name=\"Old\" version=\"1\"><configure>true</configure>"
          + "</product></install><systemEnv><httpPort>8080</httpPort><patchLevel>11.3p1</patchLevel>"
          + "</systemEnv></config>");
    // Each line is key=name=value; the blank line and the rmiPort line with nothing after its
    // second equals sign are expected to be skipped, the latter with a warning.
    write(mTmp.resolve("config.properties"),
          "systemEnv=rootDir=/opt/atg\n\nsystemEnv=rmiPort=\ninstall=ATG Portal module=11.3\n");

    // Arguments are the properties file, the output file and the input config.xml, all relative to
    // mTmp, where the program runs.
    PatchFixture.Result result = java(mTmp, "ConfigWriter", "config.properties", "out.xml", "in.xml");
    assertEquals(0, result.mStatus, result.toString());
    assertTrue(result.mOutput.contains("no value is given for rmiPort"), result.toString());
    Config config = parse(mTmp.resolve("out.xml"));
    assertEquals("/opt/atg", config.getSysEnv("rootDir"));
    assertEquals("8080", config.getSysEnv("httpPort"));
    assertEquals(null, config.getSysEnv("rmiPort"));
    assertEquals("11.3p1", config.getLastPatchLevel());
    assertEquals("11.3", config.getInstalledProducts().get("ATG Portal module"));
    assertEquals("1", config.getInstalledProducts().get("Old"));
    // Configured products are keyed by name and version joined with no separator, so Old at
    // version 1 becomes Old1, and a product added from the properties is not marked configured.
    assertEquals(Boolean.TRUE, config.getConfiguredProducts().get("Old1"));
    assertEquals(Boolean.FALSE, config.getConfiguredProducts().get("ATG Portal module11.3"));
  }

  /**
   * Reads a config.xml through the parser's own entry point: xmlReader takes a path string, and
   * getConfig returns what it built.
   */
  private static Config parse(Path pConfig)
  {
    ConfigXMLParser parser = new ConfigXMLParser();
    parser.xmlReader(pConfig.toString());
    return parser.getConfig();
  }

  @Test
  void systemEnvGetterAndPrinterPrintOneValue() throws Exception
  {
    PatchFixture fixture = new PatchFixture(mTmp);
    Path patch = fixture.patch("1", PatchFixture.build(null), "");
    Path config = fixture.mRoot.resolve("DAS/config.xml");

    // SystemEnvGetter prints one systemEnv value followed by a newline and exits with 1 when the
    // key is absent.
    PatchFixture.Result result = java(mTmp, "SystemEnvGetter", config.toString(), "baseLevel");
    assertEquals(0, result.mStatus, result.toString());
    assertEquals(PatchFixture.BASE_LEVEL + "\n", result.mOutput);
    assertEquals(1, java(mTmp, "SystemEnvGetter", config.toString(), "noSuchKey").mStatus);

    // SystemEnvPrinter runs in the patch folder and prints the element with no trailing newline,
    // unlike SystemEnvGetter.
    result = java(patch, "SystemEnvPrinter", "--element", "platform");
    assertEquals(0, result.mStatus, result.toString());
    assertEquals("Linux", result.mOutput);
  }

  @Test
  void readersPrintWhatTheyParsed() throws Exception
  {
    PatchFixture fixture = new PatchFixture(mTmp);
    Path patch = fixture.patch("2.1", PatchFixture.build("11.3p2"), "");
    // The product map is written into the patch folder itself, where the reader below runs.
    write(patch.resolve("productMap.xml"), PatchFixture.PRODUCT_MAP);

    PatchFixture.Result result = java(patch, "ProductMapXMLParser");
    assertTrue(result.mOutput.contains("Product name: DAS\nProduct version: 11.3\nModule: DAS"), result.toString());
    result = java(patch, "InstallPatchXMLParser");
    // Patch number 2.1 is reported as patch 2 and fix pack 1, and the output names both the base
    // level and 11.3p2.
    assertTrue(result.mOutput.contains("Patch Number: 2 Fix Pack Number: 1")
               && result.mOutput.contains(PatchFixture.BASE_LEVEL + " 11.3p2"), result.toString());
    result = java(patch, "PatchLocalizing");
    // The messages are printed with their {0} and {1} placeholders left unfilled; only the last
    // three lines are pinned.
    assertTrue(result.mOutput.endsWith("\nBoth target files are required.\nCould not change the mode of {0}.\n"
                                       + "Error parsing the configuration file {0} {1}\n"), result.toString());
  }
}
