package atg.road.install.iacustom.ui;

import atg.road.install.iacustom.common.InstallReporter;
import atg.road.install.iacustom.common.InstallUtils;
import atg.road.install.iacustom.common.PlatformInstallConstants;

import com.zerog.ia.api.pub.ReplayVariableService;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class AppServerDataJBossPanel extends ATGPanel 
  implements PlatformInstallConstants,
  JBossUIConstants
{
  public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/ui/AppServerDataJBossPanel.java#1 $$Change: 1497274 $";
  private static final String UI_NAME = AppServerDataJBossPanel.class.getName();
  private JLabel mMessageText;
  private JLabel mJBossHomeLabel;
  private JLabel mJDKHomeLabel;
  private JLabel mRMIPortLabel;
  private JLabel mListenPortLabel;
  private JTextField mJBossHomeField;
  private JTextField mJDKHomeField;
  private JTextField mRMIPortField;
  private JTextField mListenPortField;
  private JButton mJBossHomeBrowseButton;
  private JButton mJDKHomeBrowseButton;

  /**
   * Constructor.
   * 
   * Since the super class expects an entry in the InstallAnywhere UI that 
   * matches the class name, just call super() with the value of UI_NAME.
   */
  public AppServerDataJBossPanel() 
  {
    super(UI_NAME);
  }

  /**
   * This method initializes the UI.  Since most work for this UI is minimal,
   * it is done in addUIElements();
   */
  protected void initializeUI() 
  {
  }

  /**
   * The method adds the other UI elements 
   */
  protected void addUIElements() 
  {
    mMessageText = getNewPanelInfoLabel(getLocalizedIAString("_ia.JBOSSUI.panelInfo"));
    add(mMessageText);

    // Row numbering starts after the rows above, so each section below claims its own grid row by
    // incrementing first; the first data row is 7.
    int currentRow = 6;

    ////////////////
    // JBoss Home //
    ////////////////

    currentRow++;

    // Instantiate a non-default GridBagConstraints
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = currentRow;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.LINE_START;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.ipadx = 0;
    gbc.ipady = 0;

    mJBossHomeLabel = getNewDataLabel(getLocalizedIAString("_ia.JBOSSUI.jBossHomeLabel"), 0, currentRow); 
    add(mJBossHomeLabel);

    currentRow++;
    gbc.gridy = currentRow;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.CENTER;

    // Prefilled from the current value of the install variable, so returning to this panel shows
    // what was last entered or saved by okToGoPrevious.
    mJBossHomeField = 
      getNewDataTextField(mProxy.substitute("$ATG_JBOSS_HOME$"), 
          gbc);
    add(mJBossHomeField);

    // This button calls JFileChooser to browse for the Directory name.
    mJBossHomeBrowseButton = new JButton(getLocalizedIAString("_ia.JBOSSUI.browseButtonText"));
    // The button reuses the field's constraints on the same row; RELATIVE places it just after the
    // field and REMAINDER ends the row there.
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    mGridbag.setConstraints(mJBossHomeBrowseButton, gbc);
    mJBossHomeBrowseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The chooser opens at whatever path is typed in the field; an empty or missing path
        // leaves the start directory to JFileChooser.
        JFileChooser chooser = 
          new JFileChooser(mJBossHomeField.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(getLocalizedIAString("_ia.JBOSSUI.directoryChooserTitle"));
        int option = 
          chooser.showDialog(null, 
              getLocalizedIAString("_ia.JBOSSUI.directoryChooserButtonText"));
        // Only an approved choice has a selected file.
        if (option == JFileChooser.APPROVE_OPTION) {
          File directory = chooser.getSelectedFile();
          mJBossHomeField.setText(directory.getAbsolutePath());
        }
      }
    });
    add(mJBossHomeBrowseButton);

    ///////////////
    // RMI Port //
    ///////////////

    currentRow++;

    mRMIPortLabel = getNewDataLabel(getLocalizedIAString("_ia.JBOSSUI.rmiPortLabel"), 0, currentRow);
    add(mRMIPortLabel);

    String defaultRMIPort = mProxy.substitute("$ATG_RMI_PORT$");
    // An unset variable substitutes to an empty string, so a fixed default port is shown instead
    // of a blank field.
    if (defaultRMIPort.equals(""))
      defaultRMIPort = "8860";

    mRMIPortField = 
      getNewDataTextField(defaultRMIPort, 0.25, 0, 1, currentRow);
    add(mRMIPortField);

    ////////////
    // Listen Port //
    ////////////

    mListenPortLabel = getNewDataLabel(getLocalizedIAString("_ia.JBOSSUI.listenPortLabel"), 2, currentRow);
    add(mListenPortLabel);

    String defaultListenPort = mProxy.substitute("$ATG_LISTEN_PORT$");
    if (defaultListenPort.equals(""))
      defaultListenPort = "8080";

    mListenPortField = 
      getNewDataTextField(defaultListenPort, 0.25, 0, 3, currentRow);
    add(mListenPortField);

    /////////////
    // JDK Home //
    /////////////

    currentRow++;

    // Instantiate a non-default GridBagConstraints
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = currentRow;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.LINE_START;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.ipadx = 0;
    gbc.ipady = 0;

    mJDKHomeLabel = getNewDataLabel(getLocalizedIAString("_ia.JBOSSUI.jdkHomeLabel"), gbc); 
    add(mJDKHomeLabel);

    currentRow++;

    gbc.gridy = currentRow;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.CENTER;

    mJDKHomeField = 
      getNewDataTextField(mProxy.substitute("$ATG_JDK_HOME$"), 
          gbc);
    add(mJDKHomeField);

    // This button calls JFileChooser to browse for the Directory name.
    mJDKHomeBrowseButton = new JButton(getLocalizedIAString("_ia.JBOSSUI.browseButtonText"));
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    mGridbag.setConstraints(mJDKHomeBrowseButton, gbc);
    mJDKHomeBrowseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = 
          new JFileChooser(mJDKHomeField.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(getLocalizedIAString("_ia.JBOSSUI.directoryChooserTitle"));
        int option = 
          chooser.showDialog(null, 
              getLocalizedIAString("_ia.JBOSSUI.directoryChooserButtonText"));
        if (option == JFileChooser.APPROVE_OPTION) {
          File directory = chooser.getSelectedFile();
          mJDKHomeField.setText(directory.getAbsolutePath());
        }
      }
    });
    add(mJDKHomeBrowseButton);

  }

  /**
   * Before the UI can continue, check the values entered in the UI and
   * if OK, set the values into the InstallAnywhere variables.  If one or
   * more of the fields are incorrect, prompt the user to fix it and do
   * not continue.
   * 
   * @return true if the UI should continue, false otherwise
   * 
   */
  public boolean okToContinue() 
  {
    // Create beginning error message text
    String errMessage = getLocalizedIAString("_ia.JBOSSUI.errorMsg") + "\n\n";
    // All four checks run before returning, so one warning lists every bad field rather than only
    // the first.
    boolean validData = true;

    // These results are discarded; the strings are fetched again where they are used.
    getLocalizedIAString("_ia.JBOSSUI.errorDialogTitle");
    getLocalizedIAString("_ia.JBOSSUI.jBossHomeErrorMsg");

    // Validate JBoss home
    if (!InstallUtils.validJBossHome(mJBossHomeField.getText())) 
    {
      validData = false;
      errMessage += getLocalizedIAString("_ia.JBOSSUI.jBossHomeErrorMsg") + "\n";
    }

    // Validate JDK home
    if (!InstallUtils.validJDKHome(mJDKHomeField.getText())) 
    {
      validData = false;
      errMessage += getLocalizedIAString("_ia.JBOSSUI.jdkHomeErrorMsg") + "\n";
    }

    // Validate RMI Port number
    if (!InstallUtils.validPortValue(mRMIPortField.getText())) 
    {
      validData = false;
      errMessage += getLocalizedIAString("_ia.JBOSSUI.rmiPortErrorMsg" ) + "\n";
    }

    // Validate Listen Port number
    if (!InstallUtils.validPortValue(mListenPortField.getText())) 
    {
      validData = false;
      // No trailing newline since this is the last possible entry in the message.
      errMessage += getLocalizedIAString("_ia.JBOSSUI.listenPortErrorMsg");
    }

    if (!validData) 
    {
      getWarningWindow(getLocalizedIAString("_ia.JBOSSUI.errorDialogTitle"), errMessage,
          getLocalizedIAString("_ia.JBOSSUI.okButtonLabel"));
      // Returning false keeps the user on this panel, and no variable is written while any field
      // is invalid.
      return false;
    }

    String info = "OkToContinue: JBOSS HOME before var: " + mJBossHomeField.getText() + 
      "\nOkToContinue: RMI port before var: " + mRMIPortField.getText() + 
      "\nOkToContinue: Listen port before var: " + mListenPortField.getText() +
      "\nOkToContinue: JDK HOME before var: " + mJDKHomeField.getText();
    InstallReporter.logInfo(info);
    
    // If OK, then set the InstallAnywhere variables with the values entered 
    mProxy.setVariable("$ATG_JBOSS_HOME$", mJBossHomeField.getText());
    mProxy.setVariable("$ATG_RMI_PORT$", mRMIPortField.getText());
    mProxy.setVariable("$ATG_LISTEN_PORT$", mListenPortField.getText());
    mProxy.setVariable("$ATG_JDK_HOME$", mJDKHomeField.getText());

    // Registering the variables under one section label groups them together for replay of this
    // install.
    ReplayVariableService rvs = (ReplayVariableService)
			mProxy.getService(ReplayVariableService.class);
    String sectionLabel = "JBoss Panel";
    rvs.register("$ATG_JBOSS_HOME$", sectionLabel);
    rvs.register("$ATG_RMI_PORT$", sectionLabel);
    rvs.register("$ATG_LISTEN_PORT$", sectionLabel);
    rvs.register("$ATG_JDK_HOME$", sectionLabel);

    return true;
  }

  /**
   * Returns the localized string for the title of this UI
   * panel
   *
   * @return The String for the panel title
   */
  public String getTitle() 
  {
    return getLocalizedIAString("_ia.JBOSSUI.title");
  }

  /**
   * Implement logic to determine if OK to back up to a previous point.
   * Implemented to save the field values in variables before user 
   * goes to previous panel.
   * 
   * @return true always
   */
  public boolean okToGoPrevious() 
  {
    // Set variables to field value
    mProxy.setVariable("$ATG_JBOSS_HOME$", mJBossHomeField.getText());
    mProxy.setVariable("$ATG_RMI_PORT$", mRMIPortField.getText());
    mProxy.setVariable("$ATG_LISTEN_PORT$", mListenPortField.getText());
    mProxy.setVariable("$ATG_JDK_HOME$", mJDKHomeField.getText());

    return true;
  }

}
