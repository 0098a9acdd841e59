/*
 * Holds the localisation keys for a JBoss settings panel. Each key is built by appending a suffix
 * to the shared prefix in IA_RESOURCE, so changing the prefix changes every key at once.
 */
package atg.road.install.iacustom.ui;

/**
 * Resource strings for the IA JBoss Custom Panel.
 */
public interface JBossUIConstants
 {
  public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/ui/JBossUIConstants.java#1 $$Change: 1497274 $";

   /**
    * With this prefix, TITLE becomes "_ia.JBOSSUI.title" and PANEL_INFO becomes
    * "_ia.JBOSSUI.panelInfo".
    */
   public String IA_RESOURCE = "_ia.JBOSSUI";

   public String TITLE = IA_RESOURCE + ".title";
   public String PANEL_INFO = IA_RESOURCE + ".panelInfo";
   public String JBOSS_HOME_LABEL = IA_RESOURCE + ".jBossHomeLabel" ;
   public String RMI_PORT_LABEL = IA_RESOURCE + ".rmiPortLabel";
   public String LISTEN_PORT_LABEL = IA_RESOURCE + ".listenPortLabel";
   public String JDK_HOME_LABEL = IA_RESOURCE + ".jdkHomeLabel";

   /**
    * Keys for the browse button and the directory chooser it opens.
    */
   public String BROWSE_BUTTON_TEXT = IA_RESOURCE + ".browseButtonText";
   public String DIRECTORY_CHOOSER_TITLE = IA_RESOURCE + ".directoryChooserTitle";
   public String DIRECTORY_CHOOSER_BUTTON_TEXT =
                   IA_RESOURCE + ".directoryChooserButtonText";

   /**
    * The constant is named OK_BUTTON_TEXT, but its key ends in okButtonLabel.
    */
   public String OK_BUTTON_TEXT = IA_RESOURCE + ".okButtonLabel";
   public String JBOSS_HOME_PROMPT = IA_RESOURCE + ".jBossHomePrompt";
   public String RMI_PORT_PROMPT = IA_RESOURCE + ".rmiPortPrompt";
   public String LISTEN_PORT_PROMPT = IA_RESOURCE + ".listenPortPrompt";
   public String JDK_HOME_PROMPT = IA_RESOURCE + ".jdkHomePrompt";

   /**
    * The error keys mirror the label and prompt keys: one general message, a dialog title, and one
    * message each for the JBoss home, RMI port, listen port and JDK home.
    */
   public String ERROR_MSG = IA_RESOURCE + ".errorMsg";
   public String ERROR_DIALOG_TITLE = IA_RESOURCE + ".errorDialogTitle";
   public String JBOSS_HOME_ERROR_MSG = IA_RESOURCE + ".jBossHomeErrorMsg";
   public String RMI_PORT_ERROR_MSG = IA_RESOURCE + ".rmiPortErrorMsg";
   public String LISTEN_PORT_ERROR_MSG = IA_RESOURCE + ".listenPortErrorMsg";
   public String JDK_HOME_ERROR_MSG = IA_RESOURCE + ".jdkHomeErrorMsg";

  }
