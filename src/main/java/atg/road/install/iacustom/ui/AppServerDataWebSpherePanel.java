/*
 * Builds and checks an installer panel that gathers WebSphere settings: the RMI and listen ports,
 * the WebSphere home directory, a profile chosen from a combo box, and read-only server and node
 * fields. addUIElements lays the widgets out row by row on the inherited grid bag and seeds each
 * field from an installer variable through mProxy.substitute. okToContinue checks every field and
 * shows all failures in one warning dialog. Only when every check passes does it write the values
 * back to installer variables and register them with the replay service. okToGoPrevious saves the
 * ports, home, server and node without checking them.
 */
package atg.road.install.iacustom.ui;

import atg.road.install.iacustom.common.InstallUtils;
import atg.road.install.iacustom.common.PlatformInstallConstants;

import com.zerog.ia.api.pub.ReplayVariableService;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class AppServerDataWebSpherePanel
  extends ATGWebSphereDataPanel
  implements PlatformInstallConstants, WebSphereUIConstants
{
  public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/ui/AppServerDataWebSpherePanel.java#1 $$Change: 1497274 $";

  /**
   * The fully qualified class name is passed to the superclass constructor as this panel's name.
   */
  private static final String UI_NAME = AppServerDataWebSpherePanel.class.getName();
	
  private JLabel mRMIPortLabel;
  private JLabel mListenPortLabel;
  private JLabel mWSServerLabel;
  private JLabel mWSNodeLabel;
  private JTextField mRMIPortField;
  private JTextField mListenPortField;

  public AppServerDataWebSpherePanel()
  {
    super(UI_NAME);
    setStandardWS(true);
  }
  
  protected void initializeUI()
  {
  }

  protected void addUIElements()
  {
    // Rows start at 1; each currentRow++ below moves the next group of widgets down one grid row.
    int currentRow = 1;

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = currentRow;
    gbc.gridheight = 1;
    gbc.gridwidth = 2;
    gbc.weightx = 0.1;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.LINE_START;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(10, 2, 10, 2);
    gbc.ipadx = 0;
    gbc.ipady = 0;
    mMessageText = getNewPanelInfoLabel(getLocalizedIAString("_ia.WEBSPHEREUI.panelInfo"));
    add(mMessageText);
 
    currentRow++; 
    gbc.gridx = 0;
    gbc.gridy = currentRow;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.LINE_START;
    mRMIPortLabel = getNewDataLabel(getLocalizedIAString("_ia.WEBSPHEREUI.rmiPortLabel"), gbc);
    add(mRMIPortLabel);
    // An empty substitution result is treated as an unset variable, so the field falls back to
    // port 8860; the listen port below does the same with 9080.
    String defaultRMIPort = mProxy.substitute("$ATG_RMI_PORT$");
    if (defaultRMIPort.equals("")) {
      defaultRMIPort = "8860";
    }
    // RELATIVE places the field just after the label in the same row; gbc stays RELATIVE, so the
    // listen port label and field also follow on this row.
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = currentRow;
    gbc.gridwidth = 1;
    mRMIPortField = getNewDataTextField(defaultRMIPort, gbc);
    add(mRMIPortField);

    // HORIZONTAL fill from the first row still applies to this label; the field below switches to
    // NONE so it keeps its natural width.
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.LINE_START;
    mListenPortLabel = getNewDataLabel(getLocalizedIAString("_ia.WEBSPHEREUI.listenPortLabel"), gbc);
    add(mListenPortLabel);
    String defaultListenPort = mProxy.substitute("$ATG_LISTEN_PORT$");
    if (defaultListenPort.equals("")) {
      defaultListenPort = "9080";
    }    
    gbc.gridwidth = 1;
    gbc.fill = GridBagConstraints.NONE;
    mListenPortField = getNewDataTextField(defaultListenPort, gbc);
    add(mListenPortField);

    currentRow++; 
    // A fresh GridBagConstraints resets width, weights, fill and insets to their defaults, so
    // nothing from the port row leaks into the home rows.
    gbc = new GridBagConstraints(); 
    gbc.gridx = 0;
    gbc.gridy = currentRow;
    gbc.anchor = GridBagConstraints.LINE_START;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(2, 2, 10, 2);
    mWSHomeLabel = getNewDataLabel(getLocalizedIAString("_ia.WEBSPHEREUI.webSphereHomeLabel"), gbc);
    add(mWSHomeLabel);

    currentRow++; 
    gbc.gridy = currentRow; 
    gbc.gridwidth = 3;
    gbc.anchor = GridBagConstraints.LINE_START;
    // The home field spans three columns on its own row, under its label.
    mWSHomeField = getNewDataTextField(mProxy.substitute("$ATG_WS_HOME$"), gbc);
    mWSHomeField.addFocusListener(new WASHomeFocusListener());
    add(mWSHomeField);
    // Profiles and cells are filled only when a home path is already known and IsStandardWS() is
    // false.
    if ( !mWSHomeField.getText().equals("") && !IsStandardWS() )
    {
      FillProfileComboBox();
      FillCellComboBox();      
    }
    gbc.fill = GridBagConstraints.NONE;    
    gbc.gridx = GridBagConstraints.RELATIVE;
    // REMAINDER ends the row with the browse button. The button is built directly, not through a
    // helper, so its constraints are set on mGridbag here.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    mWSHomeBrowseButton = new JButton(getLocalizedIAString("_ia.WEBSPHEREUI.browseButtonText"));
    mGridbag.setConstraints(mWSHomeBrowseButton, gbc);
    mWSHomeBrowseButton.addActionListener(new WASHomeBrowseButtonListener());
    add(mWSHomeBrowseButton);

    currentRow++;
    gbc.gridx = 0;
    gbc.gridy = currentRow;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.LINE_START;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    mWSProfileLabel = getNewDataLabel(getLocalizedIAString("_ia.WEBSPHEREUI.webSphereProfileLabel"), gbc);
    add(mWSProfileLabel);
    gbc.gridx = 2;
    gbc.gridy = currentRow;
    gbc.gridwidth = 3;
    // The profile combo box is inherited, so only its constraints and item listener are attached
    // here, in columns 2 to 4.
    mGridbag.setConstraints(mWSStandardProfilesComboBox, gbc);
    mWSStandardProfilesComboBox.addItemListener(new WASProfileItemListener());
    add(mWSStandardProfilesComboBox);
        
    currentRow++;
    gbc.gridx = 0;
    gbc.gridy = currentRow;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.LINE_START;
    mWSServerLabel = getNewDataLabel(getLocalizedIAString("_ia.WEBSPHEREUI.webSphereServerLabel"), gbc);
    add(mWSServerLabel); 
    gbc.gridx = 2;
    gbc.gridy = currentRow;
    gbc.gridwidth = 1;
    mWSServerField = getNewDataTextField(mProxy.substitute("$ATG_WS_SERVER$"), gbc);
    add(mWSServerField);
    // Server and node are shown but cannot be typed into; their text comes from the substituted
    // variables.
    mWSServerField.setEditable(false);
    gbc.gridx = 3;
    gbc.gridy = currentRow;
    gbc.gridwidth = 2;
    mWSNodeLabel = getNewDataLabel(getLocalizedIAString("_ia.WEBSPHEREUI.webSphereNodeLabel"), gbc);
    add(mWSNodeLabel);
    gbc.gridx = 5;
    gbc.gridy = currentRow;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.LINE_START;
    mWSNodeField = getNewDataTextField(mProxy.substitute("$ATG_WS_NODE$"), gbc);
    add(mWSNodeField);
    mWSNodeField.setEditable(false);
  }

  /**
   * All six checks always run and each failure appends its own line, so the user sees every
   * problem at once. For example, a bad listen port and an empty node give the header, a blank
   * line, the listen port message and then the node message.
   */
  public boolean okToContinue()
  {
    String errMessage = getLocalizedIAString("_ia.WEBSPHEREUI.errorMsg") + "\n\n";
    boolean validData = true; 
    // The profile and its path are read before validation and are written only if every check
    // passes.
    String profile = (String) mWSStandardProfilesComboBox.getSelectedItem();
    String profilePath = getProfilePath(profile);
    if (!InstallUtils.validWebSphereHome(mWSHomeField.getText())) {
	validData = false;
	errMessage = errMessage + getLocalizedIAString("_ia.WEBSPHEREUI.webSphereHomeErrorMsg") + "\n";
    }
    if (!InstallUtils.validPortValue(mListenPortField.getText())) {
	validData = false;
	errMessage = errMessage + getLocalizedIAString("_ia.WEBSPHEREUI.listenPortErrorMsg") + "\n";
    }
    if (!InstallUtils.validPortValue(mRMIPortField.getText())) {
	validData = false;
	errMessage = errMessage + getLocalizedIAString("_ia.WEBSPHEREUI.rmiPortErrorMsg") + "\n";
    }
    if (!InstallUtils.validWebSphereProfile(profile)) {
	validData = false;
	errMessage = errMessage + getLocalizedIAString("_ia.WEBSPHEREUI.webSphereProfileErrorMsg") + "\n";
    }
    if (mWSNodeField.getText().equals("")) {
	validData = false;
	errMessage = errMessage + getLocalizedIAString("_ia.WEBSPHEREUI.webSphereNodeErrorMsg") + "\n";
    }
    if (mWSServerField.getText().equals("")) {
	validData = false;
	errMessage = errMessage + getLocalizedIAString("_ia.WEBSPHEREUI.webSphereServerErrorMsg") + "\n";
    }
    // Returning false keeps the user on this panel, and no installer variable is changed.
    if (validData == false){
	getWarningWindow(getLocalizedIAString("_ia.WEBSPHEREUI.errorDialogTitle"), errMessage, 
		getLocalizedIAString("_ia.WEBSPHEREUI.okButtonLabel"));
	return false;
    }
    mProxy.setVariable("$ATG_LISTEN_PORT$", mListenPortField.getText());
    mProxy.setVariable("$ATG_WS_HOME$", mWSHomeField.getText());
    mProxy.setVariable("$ATG_WS_SERVER$", mWSServerField.getText());
    mProxy.setVariable("$ATG_WS_NODE$", mWSNodeField.getText());
    mProxy.setVariable("$ATG_RMI_PORT$", mRMIPortField.getText());
    mProxy.setVariable("$ATG_WS_PROFILE$", profile);
    mProxy.setVariable("$ATG_WS_PROFILE_PATH$", profilePath);
    // JDK home stores the text "$ATG_WS_HOME$" followed by the separator, "java", the separator
    // and "8.0", not the typed home path itself.
    mProxy.setVariable("$ATG_JDK_HOME$", "$ATG_WS_HOME$" + File.separator + "java" +
							File.separator + "8.0");

    // Each variable written above is registered under the same section label, so all eight belong
    // to one replay section.
    ReplayVariableService rvs = (ReplayVariableService)mProxy.getService(ReplayVariableService.class);
    String sectionLabel = "WebSphere Panel";
    rvs.register("$ATG_LISTEN_PORT$",sectionLabel);
    rvs.register("$ATG_WS_HOME$",sectionLabel);
    rvs.register("$ATG_WS_SERVER$",sectionLabel);
    rvs.register("$ATG_WS_NODE$",sectionLabel);
    rvs.register("$ATG_RMI_PORT$",sectionLabel);
    rvs.register("$ATG_WS_PROFILE$",sectionLabel);
    rvs.register("$ATG_WS_PROFILE_PATH$",sectionLabel);
    rvs.register("$ATG_JDK_HOME$",sectionLabel);

    return true;
  }

  public String getTitle()
  {
    return getLocalizedIAString("_ia.WEBSPHEREUI.title");  
  }  

  /**
   * Going back saves five fields as typed, with no validation, so they reappear on return;
   * profile, profile path and JDK home are not saved here.
   */
  public boolean okToGoPrevious() {
    mProxy.setVariable("$ATG_LISTEN_PORT$", mListenPortField.getText());
    mProxy.setVariable("$ATG_RMI_PORT$", mRMIPortField.getText());
    mProxy.setVariable("$ATG_WS_HOME$", mWSHomeField.getText());
    mProxy.setVariable("$ATG_WS_SERVER$", mWSServerField.getText());
    mProxy.setVariable("$ATG_WS_NODE$", mWSNodeField.getText());
    return true;
  }

}
