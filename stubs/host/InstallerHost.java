// Stand-in for the installer-builder program that loads the custom code, a whole program that
// can't be had here. It plays the installer's part so that each piece of custom code runs from its
// start.
package host;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.api.pub.ReplayVariableService;
import com.zerog.ia.api.pub.UninstallerProxy;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Usage: InstallerHost install|uninstall|panel|console &lt;class&gt; [NAME=value ...]
 *
 * Sets the installer variables (INSTALLER_TEMP_DIR is the working folder unless given) and runs
 * the custom code as the installer would: an action's install or uninstall, with its status
 * message; a panel in a window with Back and Next; a console panel on standard input, again after
 * it asks to go back. Then it prints the variables. An InstallException, an aborted installation
 * or a refused window ends the run with status 1 (or the abort's exit code).
 */
public class InstallerHost
{
  /** Runs one piece of custom code. */
  public static void main(String[] pArgs) throws Exception
  {
    if (pArgs.length < 2) {
      System.err.println("Usage: InstallerHost install|uninstall|panel|console <class> [NAME=value ...]");
      System.exit(2);
    }
    String mode = pArgs[0];
    InstallerProxy proxy = mode.equals("uninstall") ? new UninstallerProxy()
      : mode.equals("panel") ? new CustomCodePanelProxy()
      : mode.equals("console") ? new CustomCodeConsoleProxy() : new InstallerProxy();
    proxy.setVariable("INSTALLER_TEMP_DIR", System.getProperty("user.dir"));
    for (int i = 2; i < pArgs.length; i++) {
      int equals = pArgs[i].indexOf('=');
      proxy.setVariable(pArgs[i].substring(0, equals), pArgs[i].substring(equals + 1));
    }
    Object code = Class.forName(pArgs[1]).getDeclaredConstructor().newInstance();
    try {
      if (mode.equals("panel")) {
        showPanel((CustomCodePanel) code, (CustomCodePanelProxy) proxy);
        return;
      } else if (mode.equals("console")) {
        runConsole((CustomCodeConsoleAction) code, (CustomCodeConsoleProxy) proxy);
      } else {
        runAction((CustomCodeAction) code, proxy, mode);
      }
      end(proxy, 0);
    } catch (InstallException e) {
      System.out.println(e.getClass().getSimpleName() + ": " + e.getMessage());
      end(proxy, 1);
    } catch (IllegalStateException e) {
      aborted(proxy, e);
    }
  }

  /** Runs an action's install or uninstall. */
  private static void runAction(CustomCodeAction pAction, InstallerProxy pProxy, String pMode)
    throws InstallException
  {
    CustomCodeAction.sInstallerProxy = pProxy;
    if (pMode.equals("install")) {
      System.out.println("Status: " + pAction.getInstallStatusMessage());
      pAction.install(pProxy);
    } else if (pMode.equals("uninstall")) {
      System.out.println("Status: " + pAction.getUninstallStatusMessage());
      pAction.uninstall((UninstallerProxy) pProxy);
    } else {
      throw new IllegalArgumentException("unknown mode " + pMode);
    }
  }

  /** Runs a console panel until it no longer asks to go back. */
  private static void runConsole(CustomCodeConsoleAction pConsole, CustomCodeConsoleProxy pProxy)
  {
    pConsole.setProxy(pProxy);
    if (!pConsole.setup()) {
      return;
    }
    while (true) {
      System.out.println("===== " + pConsole.getTitle() + " =====");
      try {
        pConsole.executeConsoleAction();
        return;
      } catch (PreviousRequestException e) {
        System.out.println("(back)");
      }
    }
  }

  /** Shows a panel in a window with Back and Next; the run ends when one is accepted. */
  private static void showPanel(CustomCodePanel pPanel, CustomCodePanelProxy pProxy) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      try {
        if (!pPanel.setupUI(pProxy)) {
          end(pProxy, 0);
        }
      } catch (IllegalStateException e) {
        aborted(pProxy, e);
      }
      JFrame frame = new JFrame(pPanel.getTitle());
      JButton back = new JButton("Back");
      JButton next = new JButton("Next");
      back.addActionListener(event -> {
        if (pPanel.okToGoPrevious()) {
          System.out.println("(back)");
          end(pProxy, 0);
        }
      });
      next.addActionListener(event -> {
        try {
          if (pPanel.okToContinue()) {
            end(pProxy, 0);
          }
        } catch (IllegalStateException e) {
          aborted(pProxy, e);
        }
      });
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(back);
      buttons.add(next);
      frame.getContentPane().add(pPanel, BorderLayout.CENTER);
      frame.getContentPane().add(buttons, BorderLayout.SOUTH);
      frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
      frame.pack();
      frame.setVisible(true);
    });
  }

  /** Ends the run after an aborted installation, or passes on any other IllegalStateException. */
  private static void aborted(InstallerProxy pProxy, IllegalStateException pException)
  {
    Integer code = pProxy instanceof CustomCodePanelProxy ? ((CustomCodePanelProxy) pProxy).getAbortCode()
      : pProxy instanceof CustomCodeConsoleProxy ? ((CustomCodeConsoleProxy) pProxy).getAbortCode() : null;
    System.out.println(pException.getMessage());
    end(pProxy, code == null ? 1 : code);
  }

  /** Prints the variables (and those registered for replay) and exits. */
  private static void end(InstallerProxy pProxy, int pStatus)
  {
    System.out.println("Variables:");
    for (Map.Entry<String, Object> variable : pProxy.getVariables().entrySet()) {
      System.out.println(variable.getKey() + "=" + variable.getValue());
    }
    Map<String, String> replay = null;
    if (pProxy instanceof CustomCodePanelProxy) {
      replay = ((ReplayVariableService) ((CustomCodePanelProxy) pProxy).getService(ReplayVariableService.class)).getRegistered();
    } else if (pProxy instanceof CustomCodeConsoleProxy) {
      replay = ((ReplayVariableService) ((CustomCodeConsoleProxy) pProxy).getService(ReplayVariableService.class)).getRegistered();
    }
    if (replay != null && !replay.isEmpty()) {
      System.out.println("Registered for replay: " + replay);
    }
    System.exit(pStatus);
  }
}
