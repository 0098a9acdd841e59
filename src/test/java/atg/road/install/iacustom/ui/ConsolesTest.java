/*
 * Drives console actions by replacing System.in with a prepared answer string and System.out with
 * a buffer, then checks the proxy's variables and the printed text. run calls setup once and
 * repeats executeConsoleAction for as long as it throws PreviousRequestException, counting each
 * time, so one input string can answer several passes. mProxy and mOutput keep the last run's
 * proxy and output for the assertions that follow.
 */
package atg.road.install.iacustom.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.road.install.iacustom.CommonRulesTest;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.PreviousRequestException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The console panels run as a console installer runs them, answered from a
 * prepared input; going back runs the console again.
 */
class ConsolesTest
{
  @TempDir
  Path mTmp;

  /**
   * This holds the proxy of the most recent run; a second run in the same test replaces it.
   */
  CustomCodeConsoleProxy mProxy;
  String mOutput;

  /** Runs a console on pInput with the given NAME, value pairs; returns how often it went back. */
  private int run(CustomCodeConsoleAction pConsole, String pInput, String... pVariables)
  {
    // The real streams are saved so that the finally block can restore them even if the console
    // throws.
    InputStream in = System.in;
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Each newline in pInput ends one answer, and the answers are read in order across all passes.
    System.setIn(new ByteArrayInputStream(pInput.getBytes()));
    // Autoflush sends printed text straight into the buffer.
    System.setOut(new PrintStream(printed, true));
    int backs = 0;
    try {
      // Each run gets a new proxy, so variables from an earlier run never carry over; only
      // INSTALLER_TEMP_DIR and pVariables are set in advance.
      mProxy = new CustomCodeConsoleProxy();
      mProxy.setVariable("INSTALLER_TEMP_DIR", mTmp.toString());
      for (int i = 0; i < pVariables.length; i += 2) {
        mProxy.setVariable(pVariables[i], pVariables[i + 1]);
      }
      pConsole.setProxy(mProxy);
      // setup runs only once. Going back repeats only executeConsoleAction, so any state made in
      // setup stays for the later passes.
      pConsole.setup();
      while (true) {
        try {
          // A normal return ends the loop. Any other exception leaves run after the finally block
          // has restored the streams.
          pConsole.executeConsoleAction();
          return backs;
        } catch (PreviousRequestException e) {
          // Each going back is counted, and the console runs again on the input that remains.
          backs++;
        }
      }
    } finally {
      // Restoring the streams here stops later tests from reading or printing through the replaced
      // ones.
      System.setIn(in);
      System.setOut(out);
      // The output is kept even when the run throws.
      mOutput = printed.toString();
    }
  }

  @Test
  void webLogicConsoleAsksAgainUntilEachValueIsValid() throws Exception
  {
    // The home gets the marker files the console checks for. The answers are a path that does not
    // exist, then the valid home, two empty answers, the JDK, the bad port 70x1, 7002, and a final
    // empty answer.
    String bea = PanelsTest.home(mTmp.resolve("bea"), "registry.xml", "wlserver/server/lib/weblogic.jar",
                                 "user_projects/domains/base_domain/config/config.xml");
    String jdk = PanelsTest.home(mTmp.resolve("jdk"), "bin/java");
    run(new AppServerDataWebLogicConsole(), "/nowhere\n" + bea + "\n\n\n" + jdk + "\n70x1\n7002\n\n");
    assertEquals(bea, mProxy.getVariable("ATG_BEA_HOME"));
    // Nothing typed gives these two paths; they are expected to be the wlserver and base_domain
    // folders created under the home.
    assertEquals(bea + "/wlserver", mProxy.getVariable("ATG_WL_HOME"));
    assertEquals(bea + "/user_projects/domains/base_domain", mProxy.getVariable("ATG_WL_DOMAIN"));
    assertEquals(jdk, mProxy.getVariable("ATG_JDK_HOME"));
    assertEquals("7002", mProxy.getVariable("ATG_LISTEN_PORT"));
    // No answer contains 8860, yet it is expected in ATG_RMI_PORT.
    assertEquals("8860", mProxy.getVariable("ATG_RMI_PORT"));
    // Each refused answer, the missing home and the non-numeric port, must print its message.
    assertTrue(mOutput.contains("The BEA home directory is not valid")
               && mOutput.contains("The listen port must be a number"), mOutput);
  }

  @Test
  void webSphereConsoleTakesNodeAndServerFromTheChosenProfile() throws Exception
  {
    Path was = PanelsTest.webSphere(mTmp);
    // The answers are the home, 1 for the first profile, and empty lines. Node and server must
    // come from the profile's folders without being asked for.
    run(new AppServerDataWebSphereConsole(), was + "\n1\n\n\n");
    assertEquals("AppSrv01", mProxy.getVariable("ATG_WS_PROFILE"));
    assertEquals("node1", mProxy.getVariable("ATG_WS_NODE"));
    assertEquals("server1", mProxy.getVariable("ATG_WS_SERVER"));
    assertEquals(was.resolve("profiles/AppSrv01").toString(), mProxy.getVariable("ATG_WS_PROFILE_PATH"));
    assertEquals("9080", mProxy.getVariable("ATG_LISTEN_PORT"));
    assertFalse(mOutput.contains("Enter the WebSphere node"), mOutput);
  }

  @Test
  void webSphereConsoleGoesBackWhenTheRegistryListsNoProfile() throws Exception
  {
    Path was = PanelsTest.webSphere(mTmp);
    // This second home has the version file but a profileRegistry.xml that lists no profiles.
    Path empty = Path.of(PanelsTest.home(mTmp.resolve("empty"), "properties/ibm-was-version.properties"));
    Files.writeString(empty.resolve("properties/profileRegistry.xml"), "<profiles/>");
    // After the empty home, the console must go back exactly once. The second pass gets the good
    // home, so the final variables come from AppSrv01.
    int backs = run(new AppServerDataWebSphereConsole(), empty + "\n\n" + was + "\n1\n\n\n");
    assertEquals(1, backs);
    assertEquals("AppSrv01", mProxy.getVariable("ATG_WS_PROFILE"));
    assertTrue(mOutput.contains("No profile was found"), mOutput);
  }

  @Test
  void webSphereClusterConsoleGoesBackWithoutProfiles() throws Exception
  {
    Path was = PanelsTest.webSphere(mTmp);
    // Here the empty home has no profileRegistry.xml at all, and the console must still go back
    // once.
    String empty = PanelsTest.home(mTmp.resolve("empty"), "properties/ibm-was-version.properties");
    int backs = run(new AppServerDataWebSphereClusterConsole(), empty + "\n\n" + was + "\n1\n1\n");
    assertEquals(1, backs);
    assertEquals("AppSrv01", mProxy.getVariable("ATG_WS_PROFILE"));
    assertEquals("cell1", mProxy.getVariable("ATG_WS_CELL"));
    assertTrue(mOutput.contains("No profile was found"), mOutput);
  }

  @Test
  void productSelectionConsoleResolvesChoicesAndRequiredProducts() throws Exception
  {
    CommonRulesTest.loadRelease(mTmp);
    // The first pass picks 3, which is Portal. The console lists the products Portal needs and
    // goes back once, and the later pass picks 1,2,3.
    int backs = run(new ProductSelectionConsole(), "3\n\n1,2,3\n");
    assertEquals(1, backs);
    // The notice lists the required products by display name, each on its own line, indented by
    // four spaces.
    assertTrue(mOutput.contains("The selected products also require:\n\n    Platform\n    Personalization"), mOutput);
    assertEquals("DAS,DPS,Portal", mProxy.getVariable("CHOSEN_INSTALL_FEATURE_LIST"));

    Path config = mTmp.resolve("home/installconfig/config.xml");
    Files.createDirectories(config.getParent());
    Files.writeString(config, "<config><install><product name=\"DAS\" version=\"1\"><configure>true</configure>"
                      + "</product></install><systemEnv/></config>");
    // In maintenance mode, with DAS already in the config under USER_INSTALL_DIR, the list offered
    // holds only products not yet installed, so 1 is DPS.
    run(new ProductSelectionConsole(), "y\n1\n", "USER_INSTALL_DIR", mTmp.toString(), "IS_MAINTENANCE_MODE", "TRUE");
    assertEquals("DPS", mProxy.getVariable("CHOSEN_INSTALL_FEATURE_LIST"));

    // Adding DPS and Portal Module makes every release product installed, and with empty input the
    // console must throw IllegalStateException.
    Files.writeString(config, Files.readString(config).replace("</install>",
        "<product name=\"DPS\" version=\"1\"><configure>true</configure></product>"
        + "<product name=\"Portal Module\" version=\"1\"><configure>true</configure></product></install>"));
    assertThrows(IllegalStateException.class, () -> run(new ProductSelectionConsole(), "",
        "USER_INSTALL_DIR", mTmp.toString(), "IS_MAINTENANCE_MODE", "true"));
    // mProxy still refers to this failed run's proxy, because run assigns it before calling the
    // console.
    assertEquals(0, mProxy.getAbortCode());
  }

  @Test
  void yesNoConsoleStoresTheAnswerUnderTheVariableItIsGiven()
  {
    // maybe is refused and the prompt is asked again. y is stored as Yes under the name given in
    // ATG_YES_NO_PROMPT_RESULTS_VAR_NAME.
    run(new PromptYesNoConsole(), "maybe\ny\n", "ATG_YES_NO_PROMPT_RESOURCE_KEY",
        "_ia.PRODUCT_SELECTION.installProceedMsg", "ATG_YES_NO_PROMPT_RESULTS_VAR_NAME", "PROCEED");
    assertEquals("Yes", mProxy.getVariable("PROCEED"));
    assertTrue(mOutput.contains("Add products to this installation? (Y/N)"), mOutput);

    // With no resource key and no result name, n stores the ATG_NO_VALUE text under
    // ATG_YES_NO_RESULT, and the missing resource is reported in the output.
    run(new PromptYesNoConsole(), "n\n", "ATG_NO_VALUE", "skip");
    assertEquals("skip", mProxy.getVariable("ATG_YES_NO_RESULT"));
    assertTrue(mOutput.contains("resource not found:"), mOutput);
  }
}
