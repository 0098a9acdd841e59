/*
 * Runs PostInstall in a child JVM with a rules file, a product config listing the installed
 * products and a platform config whose systemEnv values fill $(name) placeholders in the rules. It
 * then checks the files, output and log the rules produce. Every postInstall() call rewrites all
 * four input files in the same temporary folder, so a later run sees only the latest inputs while
 * rule outputs pile up. The last test calls PostInstall.invoke inside the test JVM.
 */
package atg.road.patchinstall;

import static atg.road.patchinstall.PatchFixture.java;
import static atg.road.patchinstall.PatchFixture.read;
import static atg.road.patchinstall.PatchFixture.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * PostInstall run as a user runs it, on a PITH.properties that names a rules
 * file, the product's config.xml and the platform's config.xml.
 */
class PostInstallTest
{
  @TempDir
  Path mTmp;

  /**
   * Writes the configs and the rules file and runs PostInstall. pProducts are the &lt;product&gt;
   * elements of the product config's install list, pSystemEnv the platform config's systemEnv
   * elements besides rootDir, platform and MSG.
   */
  private PatchFixture.Result postInstall(String pProducts, String pSystemEnv, String pRules,
                                          String... pArgs) throws Exception
  {
    // pProducts go into the product config. The platform config always lists DAS 11.3 and holds
    // rootDir, set to the temporary folder, and MSG=hello, which rules reach as $(rootDir) and
    // $(MSG).
    write(mTmp.resolve("product.xml"), "<config><install>" + pProducts + "</install><systemEnv>"
          + "<platform>Linux</platform></systemEnv></config>");
    write(mTmp.resolve("dynamo.xml"), "<config><install>" + product("DAS", "11.3") + "</install><systemEnv>"
          + "<rootDir>" + mTmp + "</rootDir><platform>Linux</platform><MSG>hello</MSG>" + pSystemEnv
          + "</systemEnv></config>");
    write(mTmp.resolve("setup_rule.xml"), "<rules_template>" + pRules + "</rules_template>");
    // productConfig names missing.xml first, a file never written, so each run exercises falling
    // through to product.xml.
    write(mTmp.resolve("PITH.properties"), "setupRules=setup_rule.xml\ndynamoConfig=dynamo.xml\n"
          + "productConfig=missing.xml,product.xml\nlogFile=pith.log\n");
    // PITH.properties is always the first argument; extra arguments such as noJ2EEdeploy follow
    // it.
    String[] args = new String[pArgs.length + 1];
    args[0] = "PITH.properties";
    System.arraycopy(pArgs, 0, args, 1, pArgs.length);
    return java(mTmp, "PostInstall", args);
  }

  private static String product(String pName, String pVersion)
  {
    return "<product name=\"" + pName + "\" version=\"" + pVersion + "\"><configure>true</configure></product>";
  }

  private static String rules(String pName, String pVersion, String pRules)
  {
    return "<product><name>" + pName + "</name><version>" + pVersion + "</version>" + pRules + "</product>";
  }

  private static String echo(String pMessage)
  {
    // Appends one line per run to echo.txt in the temporary folder, so the file shows which rules
    // ran and in what order.
    return "<echo><to_file>$(rootDir)/echo.txt</to_file><message>" + pMessage
      + "</message><file_mode>append</file_mode></echo>";
  }

  @Test
  void runsEveryFileRuleOfAnInstalledProduct() throws Exception
  {
    write(mTmp.resolve("src/a.txt"), "a");
    write(mTmp.resolve("src/sub/b.txt"), "b");
    write(mTmp.resolve("old/x.txt"), "x");
    write(mTmp.resolve("cache/keep.txt"), "k");
    write(mTmp.resolve("cache/tmp/y.txt"), "y");
    write(mTmp.resolve("env.sh"), "# options\nJAVA_OPTS=-Xmx1g\nexport JAVA_OPTS\n");
    write(mTmp.resolve("run.sh"), "echo run");
    write(mTmp.resolve("bin dir/start.sh"), "echo start");
    Files.createDirectories(mTmp.resolve("out"));

    // Expected effects: copy_dir copies the whole src tree, delete_dir removes old, and
    // empty_contents clears cache except keep.txt. echo overwrites with $(MSG) expanded to hello.
    // set_env_variable puts -Dpatched=1 in front of the current JAVA_OPTS and keeps the old file
    // as env.sh.BAK. chmod handles empty options and a path with a space.
    PatchFixture.Result result = postInstall(product("DAS", "11.3"), "<appServer>jboss</appServer>",
        rules("DAS", "11.3", "<rules platform=\"All\">"
          + "<copy_file><from_file>$(rootDir)/src/a.txt</from_file><to_file>$(rootDir)/out/a.txt</to_file></copy_file>"
          + "<copy_dir><from_dir>$(rootDir)/src</from_dir><to_dir>$(rootDir)/copy</to_dir></copy_dir>"
          + "<delete_dir><target_dir>$(rootDir)/old</target_dir></delete_dir>"
          + "<empty_contents><target_dir>$(rootDir)/cache</target_dir><exclude_path>keep.txt</exclude_path></empty_contents>"
          + "<echo><to_file>$(rootDir)/echo.txt</to_file><message>$(MSG) world</message><file_mode>overwrite</file_mode></echo>"
          + "<set_env_variable><target_file>$(rootDir)/env.sh</target_file><variable>JAVA_OPTS</variable>"
          + "<new_value>-Dpatched=1 </new_value></set_env_variable>"
          + "<chmod><options></options><modes>755</modes><target_file>$(rootDir)/run.sh</target_file></chmod>"
          + "<chmod><options>-f</options><modes>755</modes><target_file>$(rootDir)/bin dir/start.sh</target_file></chmod>"
          + "<if><variable>appServer</variable><value>JBoss</value><then>"
          + "<copy_file><from_file>$(rootDir)/src/a.txt</from_file><to_file>$(rootDir)/out/jboss.txt</to_file></copy_file>"
          + "</then></if></rules>"));
    assertEquals(0, result.mStatus, result.toString());
    assertEquals("a", read(mTmp.resolve("out/a.txt")));
    assertEquals("b", read(mTmp.resolve("copy/sub/b.txt")));
    assertFalse(Files.exists(mTmp.resolve("old")));
    assertTrue(Files.exists(mTmp.resolve("cache/keep.txt")));
    assertFalse(Files.exists(mTmp.resolve("cache/tmp")));
    assertEquals("hello world\n", read(mTmp.resolve("echo.txt")));
    assertEquals("# options\nJAVA_OPTS=-Dpatched=1 -Xmx1g\nexport JAVA_OPTS\n", read(mTmp.resolve("env.sh")));
    assertEquals("# options\nJAVA_OPTS=-Xmx1g\nexport JAVA_OPTS\n", read(mTmp.resolve("env.sh.BAK")));
    assertTrue(Files.isExecutable(mTmp.resolve("run.sh")));
    assertTrue(Files.isExecutable(mTmp.resolve("bin dir/start.sh")), result.toString());
    // The if rule compares the appServer value with the same word in different case and still runs
    // its branch, so the match ignores case.
    assertEquals("a", read(mTmp.resolve("out/jboss.txt")));
    assertTrue(read(mTmp.resolve("pith.log")).contains("Done running rules."));
  }

  @Test
  void deployRulesReachTheApplicationServer() throws Exception
  {
    // Deploy settings: a domain folder under the temporary folder, and deployArgs, which
    // $(deployArgs) in the j2ee_deploy args expands to.
    String weblogic = "<appServer>weblogic</appServer><weblogicDomain>" + mTmp.resolve("domain") + "</weblogicDomain>"
      + "<deployArgs>-sqljms</deployArgs>";
    String deploy = rules("DAS", "11.3", "<rules platform=\"All\"><j2ee_deploy><args>-dyn $(deployArgs)</args>"
                                         + "</j2ee_deploy></rules>");
    PatchFixture.Result result = postInstall(product("DAS", "11.3"), weblogic, deploy);
    assertEquals(0, result.mStatus, result.toString());
    // The deploy step prints its root and arguments. The domain's applications folder and the
    // fixed -verbose -backup come before the rule's own -dyn and the expanded -sqljms.
    assertTrue(result.mOutput.contains("InstallPortals: atg.dynamo.root=" + mTmp + "\n"), result.toString());
    assertTrue(result.mOutput.contains("InstallPortals: arguments=" + mTmp.resolve("domain")
                                       + "/applications -verbose -backup -dyn -sqljms\n"), result.toString());
    assertTrue(read(mTmp.resolve("pith.log")).contains("InstallPortals: arguments="));

    // The noJ2EEdeploy argument skips the deploy and prints a notice instead.
    result = postInstall(product("DAS", "11.3"), weblogic, deploy, "noJ2EEdeploy");
    assertEquals(0, result.mStatus, result.toString());
    assertFalse(result.mOutput.contains("InstallPortals"), result.toString());
    assertTrue(result.mOutput.contains("No J2EE deployment was requested."), result.toString());

    // WebSphere is reached through <websphereHome>/bin/ws5Install.sh: uninstall, then install
    write(mTmp.resolve("was/bin/ws5Install.sh"), "echo \"$@\" >> \"`dirname \"$0\"`/calls.txt\"\n");
    // The stub script appends its arguments to calls.txt beside it. With the portal module listed
    // as installed, redeploy first uninstalls and then installs the portal ear for node1 and
    // server1.
    result = postInstall(product("DAS", "11.3") + product("ATG Portal module", "11.3"),
                         "<appServer>websphere</appServer><websphereHome>" + mTmp.resolve("was")
                         + "</websphereHome><websphereServerName>server1</websphereServerName>"
                         + "<websphereNodeName>node1</websphereNodeName>",
                         rules("DAS", "11.3", "<rules platform=\"All\"><j2ee_redeploy_installed/></rules>"));
    assertEquals(0, result.mStatus, result.toString());
    assertEquals("node1 server1 -uninstall -verbose\n"
                 + "node1 server1 -portals -installApplication Portal/ppa/ppa.ear -verbose\n",
                 read(mTmp.resolve("was/bin/calls.txt")), result.toString());
  }

  @Test
  void onlyInstalledProductsRunAllRulesFirstAndAFailureStopsItsProductOnly() throws Exception
  {
    // DAS runs its All rules before its UNIX rules, though the file lists UNIX first, and only the
    // if whose value matches appServer echoes. DPS fails at shortcut so its later echo never runs,
    // yet Search still runs and the exit status stays 0. DAS 9.9 and Portal are skipped because no
    // installed product matches them.
    PatchFixture.Result result = postInstall(
        product("DAS", "11.3") + product("DPS", "11.3") + product("Search", "11.3"), "<appServer>jboss</appServer>",
        rules("DAS", "11.3", "<rules platform=\"UNIX\">" + echo("unix") + "</rules><rules platform=\"All\">"
              + echo("all") + "<if><variable>appServer</variable><value>weblogic</value><then>" + echo("weblogic")
              + "</then></if><if><variable>appServer</variable><value>jboss</value><then>" + echo("jboss")
              + "</then></if></rules>")
        + rules("DPS", "11.3", "<rules platform=\"All\"><shortcut/>" + echo("after shortcut") + "</rules>")
        + rules("Search", "11.3", "<rules platform=\"All\">" + echo("search") + "</rules>")
        + rules("DAS", "9.9", "<rules platform=\"All\">" + echo("old version") + "</rules>")
        + rules("Portal", "11.3", "<rules platform=\"All\">" + echo("not installed") + "</rules>"));
    assertEquals(0, result.mStatus, result.toString());
    assertEquals("all\njboss\nunix\nsearch\n", read(mTmp.resolve("echo.txt")), result.toString());
    assertTrue(result.mOutput.contains("Rule DPS11.3 failed: Command failed:"), result.toString());
  }

  @Test
  void javaCallerGetsAnExceptionWhenNoProductConfigExists() throws Exception
  {
    // Neither listed product config exists, so invoke, called in this JVM rather than a child,
    // throws a RuntimeException.
    write(mTmp.resolve("PITH.properties"), "setupRules=setup_rule.xml\ndynamoConfig=dynamo.xml\n"
          + "productConfig=a.xml,b.xml\nlogFile=pith.log\n");
    assertThrows(RuntimeException.class, () -> PostInstall.invoke(mTmp.resolve("PITH.properties").toString(), false));
  }
}
