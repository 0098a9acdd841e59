/*
 * Builds installer panels with setupUI on a panel proxy, drives their fields and lists directly,
 * and checks okToContinue and the variables it writes. A refused value makes okToContinue throw
 * HeadlessException, so assertThrows on that exception is how these tests detect a refusal. The
 * static helpers home and webSphere create server homes from marker files and are also used by
 * ConsolesTest, and find walks the component tree to reach widgets that a panel keeps to itself.
 */
package atg.road.install.iacustom.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.ReplayVariableService;
import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The installer panels built as the installer builds them, without a window; a
 * refused value reaches the warning dialog, which a headless run cannot show.
 */
class PanelsTest
{
  @TempDir
  Path mTmp;

  /** A panel proxy with INSTALLER_TEMP_DIR and the given NAME, value pairs. */
  CustomCodePanelProxy proxy(String... pVariables)
  {
    // Nothing is stored in a static here; each panel receives its proxy through setupUI.
    CustomCodePanelProxy proxy = new CustomCodePanelProxy();
    proxy.setVariable("INSTALLER_TEMP_DIR", mTmp.toString());
    for (int i = 0; i < pVariables.length; i += 2) {
      proxy.setVariable(pVariables[i], pVariables[i + 1]);
    }
    return proxy;
  }

  /** Creates the files and folders of a fake server home under mTmp; returns mTmp's path. */
  static String home(Path pTmp, String... pPaths) throws Exception
  {
    for (String path : pPaths) {
      Path file = pTmp.resolve(path);
      // A path ending in a slash creates only a folder. Any other path creates its parent folders
      // and an empty file.
      Files.createDirectories(path.endsWith("/") ? file : file.getParent());
      if (!path.endsWith("/")) {
        Files.writeString(file, "");
      }
    }
    // The result is the home folder pTmp, not the last file created.
    return pTmp.toString();
  }

  /** A WebSphere home with profiles AppSrv01 (cell1, node1, server1) in profileRegistry.xml. */
  static Path webSphere(Path pTmp) throws Exception
  {
    Path was = pTmp.resolve("was");
    // The profile needs bin/ and the cells/nodes/servers folders, which is where node1 and server1
    // come from.
    home(was, "properties/ibm-was-version.properties", "profiles/AppSrv01/bin/",
         "profiles/AppSrv01/config/cells/cell1/nodes/node1/servers/server1/");
    // The registry's path attribute holds the absolute path of the profile folder.
    Files.writeString(was.resolve("properties/profileRegistry.xml"),
                      "<profiles><profile name=\"AppSrv01\" path=\"" + was.resolve("profiles/AppSrv01") + "\"/></profiles>");
    return was;
  }

  /** The first component of the type, among all nested ones; a button also by its text. */
  private static Component find(Container pContainer, Class pType, String pText)
  {
    for (Component component : pContainer.getComponents()) {
      // The cast to AbstractButton runs only when pText is given. pText must therefore be null for
      // any type that is not a button, or a ClassCastException follows.
      if (pType.isInstance(component)
          && (pText == null || pText.equals(((AbstractButton) component).getText()))) {
        return component;
      }
      // The search is depth-first in component order and returns the first match; nested Swing
      // components are containers too, so every level is searched.
      if (component instanceof Container) {
        Component found = find((Container) component, pType, pText);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static String registered(CustomCodePanelProxy pProxy, String pVariable)
  {
    // ReplayVariableService maps each registered variable, written in its dollar-wrapped form, to
    // the name of the panel that registered it.
    return ((ReplayVariableService) pProxy.getService(ReplayVariableService.class)).getRegistered().get(pVariable);
  }

  @Test
  void jbossPanelWritesItsFourVariablesAndRefusesABadPort() throws Exception
  {
    String jboss = home(mTmp.resolve("jboss"), "server/default/");
    String jdk = home(mTmp.resolve("jdk"), "bin/java");
    CustomCodePanelProxy proxy = proxy("ATG_JBOSS_HOME", jboss, "ATG_JDK_HOME", jdk);
    AppServerDataJBossPanel panel = new AppServerDataJBossPanel();
    assertTrue(panel.setupUI(proxy));
    assertEquals("JBoss Application Server", panel.getTitle());
    // No ports are given to the proxy, so okToContinue is expected to write the defaults 8860 and
    // 8080.
    assertTrue(panel.okToContinue());
    assertEquals("8860", proxy.getVariable("ATG_RMI_PORT"));
    assertEquals("8080", proxy.getVariable("ATG_LISTEN_PORT"));
    // The JDK variable must be registered for replay under the name JBoss Panel.
    assertEquals("JBoss Panel", registered(proxy, "$ATG_JDK_HOME$"));

    // The listen port 80a is refused, and nothing is written, so ATG_RMI_PORT stays null.
    CustomCodePanelProxy bad = proxy("ATG_JBOSS_HOME", jboss, "ATG_JDK_HOME", jdk, "ATG_LISTEN_PORT", "80a");
    AppServerDataJBossPanel refusing = new AppServerDataJBossPanel();
    refusing.setupUI(bad);
    assertThrows(HeadlessException.class, refusing::okToContinue);
    assertNull(bad.getVariable("ATG_RMI_PORT"));
  }

  @Test
  void webLogicPanelWritesTheServerItChecked() throws Exception
  {
    String bea = home(mTmp.resolve("bea"), "registry.xml", "wl/server/lib/weblogic.jar", "domain/config/config.xml");
    String jdk = home(mTmp.resolve("jdk"), "bin/java");
    CustomCodePanelProxy proxy = proxy("ATG_BEA_HOME", bea, "ATG_WL_HOME", bea + "/wl", "ATG_WL_DOMAIN",
                                       bea + "/domain", "ATG_JDK_HOME", jdk);
    AppServerDataWebLogicPanel panel = new AppServerDataWebLogicPanel();
    panel.setupUI(proxy);
    assertTrue(panel.okToContinue());
    assertEquals("7001", proxy.getVariable("ATG_LISTEN_PORT"));

    // ATG_BEA_HOME points at the JDK folder, which has no registry.xml, so continuing is refused.
    CustomCodePanelProxy bad = proxy("ATG_BEA_HOME", jdk, "ATG_WL_HOME", bea + "/wl", "ATG_WL_DOMAIN",
                                     bea + "/domain", "ATG_JDK_HOME", jdk);
    AppServerDataWebLogicPanel refusing = new AppServerDataWebLogicPanel();
    refusing.setupUI(bad);
    assertThrows(HeadlessException.class, refusing::okToContinue);
    // Going back still writes the RMI default 8860, even though continuing was refused.
    refusing.okToGoPrevious();
    assertEquals("8860", bad.getVariable("ATG_RMI_PORT"));
  }

  @Test
  void webSpherePanelFindsNodeAndServerOfTheChosenProfile() throws Exception
  {
    Path was = webSphere(mTmp);
    CustomCodePanelProxy proxy = proxy("ATG_WS_HOME", was.toString());
    AppServerDataWebSpherePanel panel = new AppServerDataWebSpherePanel();
    panel.setupUI(proxy);
    // The profile combo stays empty until the home field loses focus, so the listener is called
    // directly with a null event to fill it.
    assertEquals(0, panel.mWSStandardProfilesComboBox.getItemCount());
    panel.new WASHomeFocusListener().focusLost(null);
    assertEquals("node1", panel.mWSNodeField.getText());
    assertEquals("server1", panel.mWSServerField.getText());
    assertTrue(panel.okToContinue());
    assertEquals("AppSrv01", proxy.getVariable("ATG_WS_PROFILE"));
    assertEquals(was.resolve("profiles/AppSrv01").toString(), proxy.getVariable("ATG_WS_PROFILE_PATH"));
    // ATG_JDK_HOME goes through substitute before the comparison and must expand to java/8.0 under
    // the home.
    assertEquals(was + "/java/8.0", proxy.substitute(proxy.getVariable("ATG_JDK_HOME").toString()));
  }

  @Test
  void webSphereClusterPanelOffersTheProfileFoldersAndTheirCells() throws Exception
  {
    Path was = webSphere(mTmp);
    CustomCodePanelProxy proxy = proxy("ATG_WS_HOME", was.toString());
    AppServerDataWebSphereClusterPanel panel = new AppServerDataWebSphereClusterPanel();
    panel.setupUI(proxy);
    // The cluster panel fills its profile and cell lists during setupUI, without any focus event.
    assertEquals("cell1", panel.mWSCellComboBox.getSelectedItem());
    assertTrue(panel.okToContinue());
    assertEquals("AppSrv01", proxy.getVariable("ATG_WS_PROFILE"));
    assertEquals("cell1", proxy.getVariable("ATG_WS_CELL"));

    // mTmp has no profiles folder, so no profile can be offered and continuing is refused.
    CustomCodePanelProxy empty = proxy("ATG_WS_HOME", mTmp.toString());
    AppServerDataWebSphereClusterPanel refusing = new AppServerDataWebSphereClusterPanel();
    refusing.setupUI(empty);
    assertThrows(HeadlessException.class, refusing::okToContinue);
  }

  @Test
  void webSphereClusterPanelKeepsTheChosenProfileWhenTheHomeIsUnchanged() throws Exception
  {
    Path was = webSphere(mTmp);
    // A second profile, Dmgr01, with its own cell gives the combo two entries. Their order is not
    // assumed, so the expected cell follows whichever profile ends up at index 1.
    home(was, "profiles/Dmgr01/config/cells/dmgrCell/");
    CustomCodePanelProxy proxy = proxy("ATG_WS_HOME", was.toString());
    AppServerDataWebSphereClusterPanel panel = new AppServerDataWebSphereClusterPanel();
    panel.setupUI(proxy);
    panel.mWSProfileComboBox.setSelectedIndex(1);
    Object chosen = panel.mWSProfileComboBox.getSelectedItem();
    // The home has not changed, so the focus listener must keep the chosen profile rather than
    // refill the list.
    panel.new WASHomeFocusListener().focusLost(null);
    assertTrue(panel.okToContinue());
    assertEquals(chosen, proxy.getVariable("ATG_WS_PROFILE"));
    assertEquals(chosen.equals("Dmgr01") ? "dmgrCell" : "cell1", proxy.getVariable("ATG_WS_CELL"));
  }

  @Test
  void productSelectionPanelStoresTheChosenProductsOnceTheirNeedsAreMet() throws Exception
  {
    atg.road.install.iacustom.CommonRulesTest.loadRelease(mTmp);
    CustomCodePanelProxy proxy = proxy();
    ProductSelectionPanel panel = new ProductSelectionPanel();
    panel.setupUI(proxy);
    // find reaches the panel's product list, where index 2 is Portal in the loaded release.
    JList list = (JList) find(panel, JList.class, null);
    list.setSelectedIndex(2);
    // Portal alone lacks DAS and DPS, so continuing is refused and nothing is stored.
    assertThrows(HeadlessException.class, panel::okToContinue);
    assertNull(proxy.getVariable("CHOSEN_INSTALL_FEATURE_LIST"));
    ((AbstractButton) find(panel, AbstractButton.class, "Select All")).doClick();
    // After Select All every requirement is met, and the short names are stored in file order.
    assertTrue(panel.okToContinue());
    assertEquals("DAS,DPS,Portal", proxy.getVariable("CHOSEN_INSTALL_FEATURE_LIST"));
  }

  @Test
  void checkBoxPanelPrintsTheCheckedProducts()
  {
    CheckBoxListProductSelectionPanel panel = new CheckBoxListProductSelectionPanel();
    // mProductList holds JCheckBox entries, and the test checks the second one directly.
    panel.setupUI(proxy());
    ((JCheckBox) panel.mProductList.get(1)).setSelected(true);
    // painted on a row that is not selected, it stays checked
    JList list = (JList) find(panel, JList.class, null);
    // The row is rendered with index 1 and with isSelected and cellHasFocus both false.
    list.getCellRenderer().getListCellRendererComponent(list, panel.mProductList.get(1), 1, false, false);
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // okToContinue prints each product and its checked state, so the output is captured here and
    // System.out is restored in finally.
    System.setOut(new PrintStream(printed, true));
    try {
      assertTrue(panel.okToContinue());
    } finally {
      System.setOut(out);
    }
    // Only the checked entry may print true; the entry after it must print false.
    assertTrue(printed.toString().contains("Portals: true\nPublishing: false"), printed.toString());
  }
}
