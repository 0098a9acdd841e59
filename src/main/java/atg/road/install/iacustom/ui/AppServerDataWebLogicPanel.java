/*
 * Swing installer panel that collects WebLogic settings: an RMI port, a listen port, and the BEA
 * home, WebLogic home, domain and JDK home directories. addUIElements lays out a label, a text
 * field and (for directories) a browse button for each setting in a grid, filling each field from
 * an installer variable read through mProxy.substitute. okToContinue checks all six field values
 * with InstallUtils and shows one combined warning if any fail. If all pass, it writes them back
 * to the same variables and registers them for replay. okToGoPrevious writes them back without any
 * checks.
 */
package atg.road.install.iacustom.ui;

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

/**
*  Panel to gather information about the WebLogic App Server.
 *
**/

public class AppServerDataWebLogicPanel extends ATGPanel implements PlatformInstallConstants, WebLogicUIConstants {
  public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/ui/AppServerDataWebLogicPanel.java#1 $$Change: 1497274 $";
  
  /**
   * Fully qualified class name, handed to the parent constructor as this panel's name.
   */
  private static final String UI_NAME = AppServerDataWebLogicPanel.class.getName();

  private JLabel mMessageText;
  private JLabel mRMIPortLabel;
  private JLabel mListenPortLabel;
  private JLabel mBEAHomeLabel;
  private JLabel mWebLogicDomainLabel;
  private JLabel mJDKHomeLabel;
  private JLabel mWebLogicHomeLabel;

  /**
   * These text fields hold the panel's state; both okToContinue and okToGoPrevious read their
   * current text, not the variables.
   */
  private JTextField mRMIPortField;
  private JTextField mListenPortField;
  private JTextField mBEAHomeField;
  private JTextField mWebLogicDomainField;
  private JTextField mJDKHomeField;
  private JTextField mWebLogicHomeField;

  /**
   * Each browse button writes only into its own paired field, except the BEA home button, which
   * also rewrites the WebLogic home and domain fields.
   */
  private JButton mBEAHomeBrowseButton;
  private JButton mWebLogicDomainBrowseButton;
  private JButton mJDKHomeBrowseButton;
  private JButton mWebLogicHomeBrowseButton;

  /**
   * The Constructor
  **/

  public AppServerDataWebLogicPanel() {
    super(UI_NAME);
  }

  //Initialize this panel ..

  protected void initializeUI() {

  }

  /**
   * Row trace from currentRow: row 6 holds both ports side by side in columns 0 to 3. Each
   * directory setting then takes two rows: rows 7 and 8 for BEA home, 9 and 10 for WebLogic home,
   * 11 and 12 for the domain, 13 and 14 for JDK home. The browse listeners refer to fields created
   * further down this method, which works because they only run on a click after the method has
   * finished.
   */
  protected void addUIElements() {
    int currentRow;
    GridBagConstraints constraints;

    // add in the info label

    mMessageText = getNewPanelInfoLabel("<html><center>" + getLocalizedIAString("_ia.WEBLOGICUI.panelInfo") + "</center></html>");
    add(mMessageText);

    // RMI Port Label/Field
    currentRow = 6;
    mRMIPortLabel = getNewDataLabel(getLocalizedIAString("_ia.WEBLOGICUI.rmiPortLabel"), 0, currentRow);
    add (mRMIPortLabel);

    // An empty substitution result gets the fixed default 8860. Any other text, even non-numeric,
    // is shown as is and only checked in okToContinue.
    String defaultRMIPort = mProxy.substitute("$ATG_RMI_PORT$");
    if (defaultRMIPort.equals("")) {
      defaultRMIPort =  "8860";
    }
    // Places the RMI field at column 1 of row 6 with horizontal weight 0.25, next to its label at
    // column 0.
    mRMIPortField = getNewDataTextField(defaultRMIPort, 0.25D, 0.0D, 1, currentRow);
    add (mRMIPortField);

    // WebLogic port label/field
    mListenPortLabel = getNewDataLabel(getLocalizedIAString("_ia.WEBLOGICUI.listenPortLabel"), 2, currentRow);
    add (mListenPortLabel);

    String defaultListenPort = mProxy.substitute("$ATG_LISTEN_PORT$");
    if (defaultListenPort.equals("")) {
      defaultListenPort =  "7001";
    }
    // The listen port field is built from explicit constraints rather than a grid position. This
    // puts it at column 3 with 10-pixel top and bottom insets and the same 0.25 weight as the RMI
    // field.
    constraints = new GridBagConstraints();
    constraints.gridx = 3;
    constraints.gridy = currentRow;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 0.25D;
    constraints.weighty = 0.0D;
    constraints.insets = new Insets(10, 2, 10, 2);
    constraints.ipadx = 0;
    constraints.ipady = 0;

    mListenPortField = getNewDataTextField(defaultListenPort, constraints);
    add (mListenPortField);

    // BEA HOME TITLE/FIELD
    currentRow++;

    // Each directory section starts from a fresh constraints object. Within the section, the same
    // object is then edited for the field and the button, so any setting not changed there carries
    // over from the label row.
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = currentRow;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0D;
    constraints.weighty = 0.0D;
    constraints.anchor = GridBagConstraints.LINE_START;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.insets = new Insets(2, 2, 2, 2);
    constraints.ipadx = 0;
    constraints.ipady = 0;

    mBEAHomeLabel = getNewDataLabel(getLocalizedIAString("_ia.WEBLOGICUI.beaHomeLabel"), constraints);
    add (mBEAHomeLabel);

    currentRow++;

    // The field row keeps gridx 0 and spans two columns, leaving the next cell free for the browse
    // button.
    constraints.gridy = currentRow;
    constraints.gridwidth = 2;
    constraints.anchor = GridBagConstraints.CENTER;

    // No default is supplied here, so the field starts empty when $ATG_BEA_HOME$ substitutes to an
    // empty string.
    mBEAHomeField = getNewDataTextField(mProxy.substitute("$ATG_BEA_HOME$"), constraints);
    add (mBEAHomeField);

    mBEAHomeBrowseButton = new JButton(getLocalizedIAString("_ia.WEBLOGICUI.browseButtonText"));
    constraints.fill = GridBagConstraints.NONE;
    // RELATIVE puts the button right after the field, REMAINDER makes it the last cell in its row,
    // and fill NONE keeps the button at its natural size.
    constraints.gridx = GridBagConstraints.RELATIVE;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    mGridbag.setConstraints(mBEAHomeBrowseButton, constraints);
    mBEAHomeBrowseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The chooser opens at whatever the field currently holds and lets the user pick
        // directories only.
        JFileChooser chooser = new JFileChooser(mBEAHomeField.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(getLocalizedIAString("_ia.WEBLOGICUI.directoryChooserTitle"));
        int option = chooser.showDialog(null, getLocalizedIAString("_ia.WEBLOGICUI.directoryChooserButtonText"));
        // Only an approved choice has a selected file; a cancel or an error return changes nothing.
        if (option == JFileChooser.APPROVE_OPTION) {
          File directory = chooser.getSelectedFile();
          mBEAHomeField.setText(directory.getAbsolutePath());
          // Derives both dependent paths from the chosen BEA home, overwriting any edits the user
          // made to them. Example: choosing /opt/bea on a Unix-style system sets WebLogic home to
          // /opt/bea/wlserver, and sets the domain to /opt/bea, a separator, then
          // WL_DEFAULT_DOMAIN_SUB_DIR.
          mWebLogicHomeField.setText(mBEAHomeField.getText() + File.separator + "wlserver");
          mWebLogicDomainField.setText(mBEAHomeField.getText() + File.separator + WL_DEFAULT_DOMAIN_SUB_DIR);
        }
      }
    });
    add(mBEAHomeBrowseButton);

    // WL HOME TITLE/FIELD
    currentRow++;

    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = currentRow;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0D;
    constraints.weighty = 0.0D;
    // Unlike the BEA home label, which uses LINE_START with fill BOTH, this label uses WEST with
    // no fill.
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(2, 2, 2, 2);
    constraints.ipadx = 0;
    constraints.ipady = 0;

    mWebLogicHomeLabel = getNewDataLabel(getLocalizedIAString("_ia.WEBLOGICUI.weblogicHomeLabel"), constraints);
    add (mWebLogicHomeLabel);

    currentRow++;

    constraints.gridy = currentRow;
    constraints.gridwidth = 2;
    // This field row, and the button placed after it, use zero insets, while the other directory
    // rows keep 2-pixel insets.
    constraints.insets = new Insets(0, 0, 0, 0);
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.CENTER;

    mWebLogicHomeField = getNewDataTextField(mProxy.substitute("$ATG_WL_HOME$"), constraints);
    add (mWebLogicHomeField);

    mWebLogicHomeBrowseButton = new JButton(getLocalizedIAString("_ia.WEBLOGICUI.browseButtonText"));
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridx = GridBagConstraints.RELATIVE;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    mGridbag.setConstraints(mWebLogicHomeBrowseButton, constraints);
    mWebLogicHomeBrowseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser(mWebLogicHomeField.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(getLocalizedIAString("_ia.WEBLOGICUI.directoryChooserTitle"));
        int option = chooser.showDialog(null, getLocalizedIAString("_ia.WEBLOGICUI.directoryChooserButtonText"));
        // A cancel or an error return leaves the field unchanged. Unlike the BEA home button, an
        // approved choice updates only this field.
        if (option == JFileChooser.APPROVE_OPTION) {
          File directory = chooser.getSelectedFile();
          mWebLogicHomeField.setText(directory.getAbsolutePath());
        }
      }
    });
    add(mWebLogicHomeBrowseButton);

    // WL DOMAIN TITLE/FIELD
    currentRow++;

    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = currentRow;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0D;
    constraints.weighty = 0.0D;
    constraints.anchor = GridBagConstraints.LINE_START;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(2, 2, 2, 2);
    constraints.ipadx = 0;
    constraints.ipady = 0;

    mWebLogicDomainLabel = getNewDataLabel(getLocalizedIAString("_ia.WEBLOGICUI.weblogicDomainLabel"), constraints);
    add (mWebLogicDomainLabel);

    currentRow++;
    constraints.gridy = currentRow;
    constraints.gridwidth = 2;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.fill = GridBagConstraints.BOTH;

    mWebLogicDomainField = getNewDataTextField(mProxy.substitute("$ATG_WL_DOMAIN$"), constraints);
    add (mWebLogicDomainField);

    mWebLogicDomainBrowseButton = new JButton(getLocalizedIAString("_ia.WEBLOGICUI.browseButtonText"));
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridx = GridBagConstraints.RELATIVE;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    mGridbag.setConstraints(mWebLogicDomainBrowseButton, constraints);
    mWebLogicDomainBrowseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Opens at the current domain text. This may be the path derived by the BEA home browse
        // action.
        JFileChooser chooser = new JFileChooser(mWebLogicDomainField.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(getLocalizedIAString("_ia.WEBLOGICUI.directoryChooserTitle"));
        int option = chooser.showDialog(null, getLocalizedIAString("_ia.WEBLOGICUI.directoryChooserButtonText"));
        if (option == JFileChooser.APPROVE_OPTION) {
          File directory = chooser.getSelectedFile();
          mWebLogicDomainField.setText(directory.getAbsolutePath());
        }
      }
    });
    add(mWebLogicDomainBrowseButton);

    // JDK HOME TITLE/FIELD
    currentRow++;

    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = currentRow;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0D;
    constraints.weighty = 0.0D;
    constraints.anchor = GridBagConstraints.LINE_START;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(2, 2, 2, 2);
    constraints.ipadx = 0;
    constraints.ipady = 0;

    mJDKHomeLabel = getNewDataLabel(getLocalizedIAString("_ia.WEBLOGICUI.jdkHomeLabel"), constraints);
    add (mJDKHomeLabel);

    currentRow++;
    constraints.gridy = currentRow;
    constraints.gridwidth = 2;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.CENTER;

    mJDKHomeField = getNewDataTextField(mProxy.substitute("$ATG_JDK_HOME$"), constraints);
    add (mJDKHomeField);

    mJDKHomeBrowseButton = new JButton(getLocalizedIAString("_ia.WEBLOGICUI.browseButtonText"));
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridx = GridBagConstraints.RELATIVE;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    mGridbag.setConstraints(mJDKHomeBrowseButton, constraints);
    mJDKHomeBrowseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser(mJDKHomeField.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(getLocalizedIAString("_ia.WEBLOGICUI.directoryChooserTitle"));
        int option = chooser.showDialog(null, getLocalizedIAString("_ia.WEBLOGICUI.directoryChooserButtonText"));
        if (option == JFileChooser.APPROVE_OPTION) {
          File directory = chooser.getSelectedFile();
          mJDKHomeField.setText(directory.getAbsolutePath());
        }
      }
    });
    add(mJDKHomeBrowseButton);

  }

  /**
   * Validates the user input on this panel
   *
   * @return true if the user input is ok.
  **/

  public boolean okToContinue() {
    // The message starts with a header and a blank line, and each failed check appends its own
    // line. All problems are therefore reported in one dialog, listed in the order of the checks
    // below.
    String errMessage = getLocalizedIAString("_ia.WEBLOGICUI.errorMsg") + "\n\n";
    boolean validData = true;

    // Each check runs regardless of earlier failures, so validData only records whether any check
    // failed.
    if (!InstallUtils.validBEAHome(mBEAHomeField.getText())) {
      validData = false;
      errMessage += getLocalizedIAString("_ia.WEBLOGICUI.beaHomeErrorMsg") + "\n";
    }

    if (!InstallUtils.validWebLogicHome(mWebLogicHomeField.getText())) {
      validData = false;
      errMessage += getLocalizedIAString("_ia.WEBLOGICUI.weblogicHomeErrorMsg") + "\n";
    }

    // A failed domain check is reported with the beaDomainErrorMsg key.
    if (!InstallUtils.validWebLogicDomain(mWebLogicDomainField.getText())) {
      validData = false;
      errMessage += getLocalizedIAString("_ia.WEBLOGICUI.beaDomainErrorMsg") + "\n";
    }

    if (!InstallUtils.validJDKHome(mJDKHomeField.getText())) {
      validData = false;
      errMessage += getLocalizedIAString("_ia.WEBLOGICUI.jdkHomeErrorMsg") + "\n";
    }

    // check port values...
    if (!InstallUtils.validPortValue(mListenPortField.getText())) {
      validData = false;
      errMessage += getLocalizedIAString("_ia.WEBLOGICUI.listenPortErrorMsg") + "\n";
    }

    if (!InstallUtils.validPortValue(mRMIPortField.getText())) {
      validData = false;
      errMessage += getLocalizedIAString("_ia.WEBLOGICUI.rmiPortErrorMsg") + "\n";
    }

    // On any failure, no variable is written and nothing is registered. Returning false keeps the
    // user on this panel.
    if (!validData) {
      getWarningWindow(getLocalizedIAString("_ia.WEBLOGICUI.errorDialogTitle"), errMessage, getLocalizedIAString("_ia.WEBLOGICUI.okButtonLabel"));
      errMessage = "";
      return false;
    }

    // Stores the raw field text, untrimmed, under the same variable names that addUIElements read
    // its initial values from.
    mProxy.setVariable("$ATG_RMI_PORT$",     mRMIPortField.getText());
    mProxy.setVariable("$ATG_LISTEN_PORT$",  mListenPortField.getText());
    mProxy.setVariable("$ATG_BEA_HOME$",     mBEAHomeField.getText());
    mProxy.setVariable("$ATG_WL_HOME$",      mWebLogicHomeField.getText());
    mProxy.setVariable("$ATG_WL_DOMAIN$",    mWebLogicDomainField.getText());
    mProxy.setVariable("$ATG_JDK_HOME$",     mJDKHomeField.getText());
    
    // Registers the variables so a recorded install can replay them.
    ReplayVariableService rvs = (ReplayVariableService)mProxy.getService(ReplayVariableService.class);
    // All six variables are registered under this one section label.
    String sectionLabel = "WebLogic Panel";
    rvs.register("$ATG_RMI_PORT$"   ,sectionLabel);
    rvs.register("$ATG_LISTEN_PORT$",sectionLabel);
    rvs.register("$ATG_BEA_HOME$",   sectionLabel);
    rvs.register("$ATG_WL_HOME$",    sectionLabel);
    rvs.register("$ATG_WL_DOMAIN$",  sectionLabel);
    rvs.register("$ATG_JDK_HOME$",   sectionLabel);

    return true;
  }

  /**
   * Return the title of this panel.
   *
   * @return Title of this panel.
  **/
  public String getTitle() {
    return getLocalizedIAString("_ia.WEBLOGICUI.title");
  }

  /**
   * Actions to be taken when moving to the previous panel.
   *
   * @return true if it is OK to move to the previous panel.
  **/
  public boolean okToGoPrevious() {
    // Saves the current field text without validation and never blocks, so going back can leave
    // invalid values in the variables. Replay registration happens only in okToContinue.
    mProxy.setVariable("$ATG_RMI_PORT$",     mRMIPortField.getText());
    mProxy.setVariable("$ATG_LISTEN_PORT$",  mListenPortField.getText());
    mProxy.setVariable("$ATG_BEA_HOME$",     mBEAHomeField.getText());
    mProxy.setVariable("$ATG_WL_HOME$",      mWebLogicHomeField.getText());
    mProxy.setVariable("$ATG_WL_DOMAIN$",    mWebLogicDomainField.getText());
    mProxy.setVariable("$ATG_JDK_HOME$",     mJDKHomeField.getText());

    return true;
  }
}
