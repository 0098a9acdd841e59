/*
 * Runs each installer custom action against a temporary folder: a test builds a proxy holding its
 * input variables, calls install or uninstall, and then checks the variables the action set or the
 * files it wrote. The proxy helpers also store the proxy in the static
 * CustomCodeAction.sInstallerProxy, which every test shares, so a test must build its proxy before
 * it runs an action. The write and config helpers put fixture files under mTmp, and
 * INSTALLER_TEMP_DIR points at the same folder, so the log checks read the actions' logs from
 * there too.
 */
package atg.road.install.iacustom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.road.install.iacustom.action.CreateBAARAShortcuts;
import atg.road.install.iacustom.action.CreatePlatformShortcuts;
import atg.road.install.iacustom.action.ExecuteCommand;
import atg.road.install.iacustom.action.ExtractToFile;
import atg.road.install.iacustom.action.GetATGClientClassPath;
import atg.road.install.iacustom.action.GetBEAVersion;
import atg.road.install.iacustom.action.GetJBossVersion;
import atg.road.install.iacustom.action.GetSystemEnvValue;
import atg.road.install.iacustom.action.GetWSVersion;
import atg.road.install.iacustom.action.LaunchPITH;
import atg.road.install.iacustom.action.SystemEnv;
import atg.road.install.iacustom.action.TrimVariableValue;
import atg.road.install.iacustom.action.WriteConfigXML;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.FatalInstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each custom action run as the installer runs it, through the stand-in proxy.
 */
class ActionsTest
{
  /**
   * JUnit gives each test method a new empty folder, so files written by one test never reach
   * another.
   */
  @TempDir
  Path mTmp;

  /** A proxy with INSTALLER_TEMP_DIR and the given NAME, value pairs, set as the host's proxy. */
  private InstallerProxy proxy(InstallerProxy pProxy, String... pVariables)
  {
    // INSTALLER_TEMP_DIR is set before the caller's pairs, so a caller passing the same name
    // overrides it.
    pProxy.setVariable("INSTALLER_TEMP_DIR", mTmp.toString());
    // The names and values are read two at a time. An odd count leaves the last name without a
    // value, and reading pVariables[i + 1] then throws ArrayIndexOutOfBoundsException.
    for (int i = 0; i < pVariables.length; i += 2) {
      pProxy.setVariable(pVariables[i], pVariables[i + 1]);
    }
    // The static always holds the most recently built proxy. When a test builds a second proxy for
    // its failure case, that proxy replaces the first one before the action runs.
    CustomCodeAction.sInstallerProxy = pProxy;
    return pProxy;
  }

  private InstallerProxy proxy(String... pVariables)
  {
    // The default is a plain InstallerProxy; the uninstall checks pass an UninstallerProxy to the
    // other overload and then cast the result back.
    return proxy(new InstallerProxy(), pVariables);
  }

  private Path write(String pFile, String pText) throws Exception
  {
    // pFile may contain subfolders, as in DAS/META-INF/MANIFEST.MF. createDirectories builds any
    // that are missing and leaves existing ones as they are, and writeString replaces an existing
    // file.
    Path file = mTmp.resolve(pFile);
    Files.createDirectories(file.getParent());
    Files.writeString(file, pText);
    return file;
  }

  private Path config(String pSystemEnv) throws Exception
  {
    // Every config lists one product, DAS 11.3, with configure set to true. Only the children of
    // systemEnv change from test to test, and the caller gives them as raw XML.
    return write("config.xml", "<config><install><product name=\"DAS\" version=\"11.3\"><configure>true"
                 + "</configure></product></install><systemEnv>" + pSystemEnv + "</systemEnv></config>");
  }

  @Test
  void getSystemEnvValueReadsOneKey() throws Exception
  {
    Path config = config("<rootDir>/opt/app</rootDir>");
    // ATG_SYS_ENV_KEY names one child of systemEnv, and that child's text, /opt/app, must come
    // back in ATG_SYS_ENV_VALUE.
    InstallerProxy ip = proxy("ATG_CONFIG_XML_FILE", config.toString(), "ATG_SYS_ENV_KEY", "rootDir");
    new GetSystemEnvValue().install(ip);
    assertEquals("/opt/app", ip.getVariable("ATG_SYS_ENV_VALUE"));
    // A key that matches no child of systemEnv must raise NonfatalInstallException.
    InstallerProxy missing = proxy("ATG_CONFIG_XML_FILE", config.toString(), "ATG_SYS_ENV_KEY", "nothing");
    assertThrows(NonfatalInstallException.class, () -> new GetSystemEnvValue().install(missing));
  }

  @Test
  void systemEnvSetsAVariableForEachKey() throws Exception
  {
    Path config = config("<rootDir>/opt/app</rootDir><rmiPort>8860</rmiPort>");
    // With the prefix ENV_, each child of systemEnv becomes a variable: rootDir becomes
    // ENV_rootDir. The test also reads rmiPort through the dollar-wrapped name $ENV_rmiPort$ and
    // expects the same value.
    InstallerProxy ip = proxy("ATG_CONFIG_XML_FILE", config.toString(), "ATG_SYSTEM_ENV_PREFIX", "ENV_");
    new SystemEnv().install(ip);
    assertEquals("/opt/app", ip.getVariable("ENV_rootDir"));
    assertEquals("8860", ip.getVariable("$ENV_rmiPort$"));

    // No ATG_SYSTEM_ENV_PREFIX is set here, and uninstall is expected to store the value under
    // SYS_ENV_rmiPort.
    InstallerProxy up = proxy(new UninstallerProxy(), "ATG_CONFIG_XML_FILE", config.toString());
    new SystemEnv().uninstall((UninstallerProxy) up);
    assertEquals("8860", up.getVariable("SYS_ENV_rmiPort"));
    // proxy() sets only INSTALLER_TEMP_DIR. With no config variable at all, install must fail with
    // a nonfatal exception; with a config path whose file does not exist, it must fail with a
    // fatal one.
    assertThrows(NonfatalInstallException.class, () -> new SystemEnv().install(proxy()));
    InstallerProxy missing = proxy("ATG_CONFIG_XML_FILE", mTmp.resolve("none.xml").toString());
    assertThrows(FatalInstallException.class, () -> new SystemEnv().install(missing));
  }

  @Test
  void writeConfigXMLWritesTheFileAndFlagsAValuelessLine() throws Exception
  {
    Path config = config("<httpPort>8080</httpPort>");
    // The properties lines have the form NAME=KEY=VALUE. rootDir has a value, rmiPort has an empty
    // one, and the install line names a product and its version.
    Path props = write("config.properties", "systemEnv=rootDir=/opt/app\nsystemEnv=rmiPort=\ninstall=DAS=11.3\n");
    InstallerProxy ip = proxy("ATG_CONFIG_XML_FILE", config.toString(), "ATG_CONFIG_XML_PROPERTIES_FILE",
                              props.toString(), "ATG_INSTALL_LOG", "install.log");
    WriteConfigXML action = new WriteConfigXML();
    assertEquals("Writing the configuration file...", action.getInstallStatusMessage());
    action.install(ip);
    String written = Files.readString(config);
    // The written file must keep the existing httpPort, add rootDir, and leave out the valueless
    // rmiPort entirely.
    assertTrue(written.contains("<rootDir>/opt/app</rootDir>") && written.contains("<httpPort>8080</httpPort>")
               && !written.contains("rmiPort"), written);
    // The valueless line must also set ATG_IS_WARNING to TRUE and be written to the log.
    // ATG_INSTALL_LOG is a relative name, and the test looks for that log under mTmp.
    assertEquals("TRUE", ip.getVariable("ATG_IS_WARNING"));
    assertTrue(Files.readString(mTmp.resolve("install.log")).contains("no value is given for rmiPort"));
  }

  @Test
  void launchPITHRunsTheRules() throws Exception
  {
    Path config = config("<platform>Linux</platform>");
    // The template has one product, DAS 11.3, which matches the product in the config written
    // above. Its one rule, for platform All, echoes ran into ran.txt in overwrite mode.
    Path rules = write("setup_rule.xml", "<rules_template><product><name>DAS</name><version>11.3</version>"
        + "<rules platform=\"All\"><echo><to_file>" + mTmp.resolve("ran.txt") + "</to_file><message>ran</message>"
        + "<file_mode>overwrite</file_mode></echo></rules></product></rules_template>");
    // The same config.xml is given as both the dynamo config file and the product config file.
    InstallerProxy ip = proxy("ATG_PITH_SETUP_RULES_FILE", rules.toString(), "ATG_PITH_DYNAMO_CONFIG_FILE",
                              config.toString(), "ATG_PITH_PRODUCT_CONFIG_FILE", config.toString(),
                              "ATG_PITH_LOG_FILE", mTmp.resolve("pith.log").toString());
    new LaunchPITH().install(ip);
    // The file must hold exactly ran followed by a newline, so the echo rule is expected to end
    // its message with a line break.
    assertEquals("ran\n", Files.readString(mTmp.resolve("ran.txt")));
  }

  @Test
  void executeCommandRunsItAndKeepsTheExitCode() throws Exception
  {
    // The script creates a marker file and then exits with 3. This lets the test check both that
    // the script ran and that a nonzero exit code is recorded without install throwing.
    InstallerProxy ip = proxy("COMMAND_TO_EXECUTE", "sh " + write("run.sh", "touch " + mTmp.resolve("done") + "\nexit 3\n"));
    ExecuteCommand action = new ExecuteCommand();
    assertEquals("Running a command...", action.getInstallStatusMessage());
    action.install(ip);
    // The exit code is stored as the string 3, not as a number.
    assertEquals("3", ip.getVariable("CUSTOM_EXECUTE_COMMAND_EXIT_CODE"));
    assertTrue(Files.exists(mTmp.resolve("done")));

    // Uninstall runs its own COMMAND_TO_EXECUTE, which removes the marker made by install, so this
    // step depends on the install step above.
    InstallerProxy up = proxy(new UninstallerProxy(), "COMMAND_TO_EXECUTE", "rm " + mTmp.resolve("done"));
    new ExecuteCommand().uninstall((UninstallerProxy) up);
    assertTrue(!Files.exists(mTmp.resolve("done")));
    // With no COMMAND_TO_EXECUTE set, install must raise NonfatalInstallException.
    assertThrows(NonfatalInstallException.class, () -> new ExecuteCommand().install(proxy()));
  }

  @Test
  void extractToFileCopiesAnInstallerResource() throws Exception
  {
    Path dest = mTmp.resolve("texts.properties");
    // The source is the installer's resources, and the extracted copy must contain the
    // statusExtractingFiles key.
    new ExtractToFile().install(proxy("ATG_EXTRACT_TO_FILE_SOURCE", InstallerProxy.RESOURCES,
                                      "ATG_EXTRACT_TO_FILE_DEST", dest.toString()));
    assertTrue(Files.readString(dest).contains("_ia.DASACTION.statusExtractingFiles="));
    // Without ATG_EXTRACT_TO_FILE_DEST, install does not throw. Instead it is expected to write
    // its complaint to installpatch_log.txt under mTmp.
    new ExtractToFile().install(proxy("ATG_EXTRACT_TO_FILE_SOURCE", InstallerProxy.RESOURCES));
    assertTrue(Files.readString(mTmp.resolve("installpatch_log.txt")).contains("no source or destination specified"));
  }

  @Test
  void getATGClientClassPathReadsThePlatformManifest() throws Exception
  {
    // The manifest sits in DAS/META-INF under USER_INSTALL_DIR, and its ATG-Client-Class-Path
    // value must come back unchanged.
    write("DAS/META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nATG-Client-Class-Path: lib/client.jar\n");
    InstallerProxy ip = proxy("USER_INSTALL_DIR", mTmp.toString());
    new GetATGClientClassPath().install(ip);
    assertEquals("lib/client.jar", ip.getVariable("ATG_CLIENT_PATH_ORIG"));
  }

  @Test
  void getJBossVersionReadsTheProductManifest() throws Exception
  {
    // There are two folder layouts. The home named jboss uses the longer
    // modules/system/layers/base path, and the home named old puts org directly under modules.
    write("jboss/modules/system/layers/base/org/jboss/as/product/eap/dir/META-INF/MANIFEST.MF",
          "Manifest-Version: 1.0\nJBoss-Product-Release-Version: 6.4.0.GA\n");
    write("old/modules/org/jboss/as/product/eap/dir/META-INF/MANIFEST.MF",
          "Manifest-Version: 1.0\nJBoss-Product-Release-Version: 6.0.1.GA\n");
    InstallerProxy ip = proxy("ATG_JBOSS_HOME", mTmp.resolve("jboss").toString());
    new GetJBossVersion().install(ip);
    // The release version 6.4.0.GA is expected as 6.4.0, without the trailing .GA.
    assertEquals("6.4.0", ip.getVariable("ATG_JBOSS_VERSION"));
    InstallerProxy old = proxy("ATG_JBOSS_HOME", mTmp.resolve("old").toString());
    new GetJBossVersion().install(old);
    // For the older layout, the trimmed version 6.0.1 is still kept in ATG_DETECTED_JBOSS_VERSION,
    // but ATG_JBOSS_VERSION is expected to be undefined.
    assertEquals("6.0.1", old.getVariable("ATG_DETECTED_JBOSS_VERSION"));
    assertEquals("undefined", old.getVariable("ATG_JBOSS_VERSION"));
  }

  @Test
  void getWSVersionReadsWASProduct() throws Exception
  {
    // The version element has spaces around it, and the stored value must be trimmed to 8.5.5.9.
    write("was/properties/version/WAS.product", "<product><id>BASE</id><version> 8.5.5.9 </version></product>");
    InstallerProxy ip = proxy("ATG_WS_HOME", mTmp.resolve("was").toString());
    new GetWSVersion().install(ip);
    assertEquals("8.5.5.9", ip.getVariable("ATG_WS_VERSION"));
    // A home without properties/version/WAS.product must fail with a nonfatal exception.
    InstallerProxy missing = proxy("ATG_WS_HOME", mTmp.resolve("none").toString());
    assertThrows(NonfatalInstallException.class, () -> new GetWSVersion().install(missing));
  }

  @Test
  void getBEAVersionReadsTheRegistry() throws Exception
  {
    // In this case registry.xml sits at the top of the home. The second case puts it under
    // inventory, with a different root element and distribution in place of component.
    write("bea/registry.xml", "<registry><host><product name=\"WebLogic Platform\"><release>"
          + "<component name=\"WebLogic Server\" version=\"10.3.6.0\"/></release></product></host></registry>");
    InstallerProxy ip = proxy("ATG_BEA_HOME", mTmp.resolve("bea").toString(), "WL_SUPPORTED_VERSION", "10.3_5,12.1_2");
    new GetBEAVersion().install(ip);
    assertEquals("10.3.6.0", ip.getVariable("ATG_BEA_VERSION"));
    write("dev/inventory/registry.xml", "<inventory><distribution name=\"WebLogic Server\" version=\"12.1.1.0\"/>"
          + "</inventory>");
    InstallerProxy dev = proxy("ATG_BEA_HOME", mTmp.resolve("dev").toString(), "WL_SUPPORTED_VERSION", "12.1_2");
    new GetBEAVersion().install(dev);
    assertEquals("12.1.1.0", dev.getVariable("INSTALLED_BEA_VERSION"));
    assertEquals("undefined", dev.getVariable("ATG_BEA_VERSION"));
  }

  @Test
  void trimVariableValueRemovesNewLines() throws Exception
  {
    // Every newline must be removed, not just the trailing one: 12\n34\n becomes 1234.
    InstallerProxy ip = proxy("RANDOM", "12\n34\n");
    new TrimVariableValue().install(ip);
    assertEquals("1234", ip.getVariable("RANDOM"));
  }

  @Test
  void createBAARAShortcutsWritesTheDemoLinkForJBoss() throws Exception
  {
    // The config gives the server type and a listen port of 8180, and that port must appear in the
    // demo link's URL.
    Path config = config("<appServer>JBoss</appServer><jBossListenPort>8180</jBossListenPort>");
    new CreateBAARAShortcuts().install(proxy("ATG_DYN_CONFIG_XML_FILE", config.toString(),
                                             "USER_SHORTCUTS", mTmp.resolve("menu").toString()));
    // The expected file name joins menu and the link name with a backslash. On a system that
    // separates paths with a slash, resolve treats the backslash as an ordinary character, so the
    // whole name is read as one file directly under mTmp.
    assertTrue(Files.readString(mTmp.resolve("menu\\Commerce Demo.url"))
               .contains("URL=http://localhost:8180/crs/storeus"));
    // Without ATG_DYN_CONFIG_XML_FILE, install must raise NonfatalInstallException.
    assertThrows(NonfatalInstallException.class, () -> new CreateBAARAShortcuts().install(proxy()));
  }

  @Test
  void createPlatformShortcutsRecordsItsLinks() throws Exception
  {
    // rootDir C:\ATG and rmiPort 8870 provide the ACC shortcut's target, working directory and
    // argument.
    Path config = config("<appServer>DAS</appServer><rootDir>C:\\ATG</rootDir><adminPort>8830</adminPort>"
                         + "<rmiPort>8870</rmiPort>");
    // CHOSEN_INSTALL_BUNDLE_LIST names two bundles. Besides the platform shortcuts, a start
    // shortcut for the second bundle is expected in the Tools folder.
    new CreatePlatformShortcuts().install(proxy("ATG_CONFIG_XML_FILE", config.toString(),
        "USER_SHORTCUTS", mTmp.resolve("menu").toString(), "ATG_SHORTCUT_DIR", "ATG",
        "ATG_TOOLS_SHORTCUT_DIR_NAME", "Tools", "ATG_DOC_SHORTCUT_DIR_NAME", "Docs",
        "CHOSEN_INSTALL_BUNDLE_LIST", "DAS,MySQL"));
    // Each shortcut is written as a text file of Key=Value lines. The ACC link must pass 8870 as
    // its argument and carry ShowCmd=7, while the start shortcut carries ShowCmd=1.
    String acc = Files.readString(mTmp.resolve("menu\\ATG\\Tools\\ACC.lnk"));
    assertTrue(acc.contains("Target=C:\\ATG\\home\\bin\\startACC.bat\nArguments=8870\n"
                            + "WorkingDirectory=C:\\ATG\\home\n") && acc.contains("ShowCmd=7\n"), acc);
    String mysql = Files.readString(mTmp.resolve("menu\\ATG\\Tools\\Start MySQL.lnk"));
    assertTrue(mysql.contains("Arguments=--datadir=..\\data\n") && mysql.contains("ShowCmd=1\n"), mysql);
    assertTrue(Files.exists(mTmp.resolve("menu\\ATG\\Tools\\CIM.lnk")));
    // The documentation link must point at manuals\dynamo\index.html under rootDir.
    assertTrue(Files.readString(mTmp.resolve("menu\\ATG\\Docs\\Documentation.url"))
               .contains("URL=C:\\ATG\\manuals\\dynamo\\index.html"));
  }
}
