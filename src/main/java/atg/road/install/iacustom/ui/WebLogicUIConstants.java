package atg.road.install.iacustom.ui;

/**
 * Resource keys of the WebLogic panel and console. All keys share the _ia.WEBLOGICUI prefix.
 */
public interface WebLogicUIConstants
{
   public String IA_RESOURCE = "_ia.WEBLOGICUI";

   public String BEA_DOMAIN_ERROR_MSG = IA_RESOURCE + ".beaDomainErrorMsg";
   public String BEA_DOMAIN_PROMPT = IA_RESOURCE + ".beaDomainPrompt";
   public String BEA_HOME_ERROR_MSG = IA_RESOURCE + ".beaHomeErrorMsg";
   public String BEA_HOME_LABEL = IA_RESOURCE + ".beaHomeLabel";
   public String BEA_HOME_PROMPT = IA_RESOURCE + ".beaHomePrompt";
   public String BROWSE_BUTTON_TEXT = IA_RESOURCE + ".browseButtonText";
   public String DIRECTORY_CHOOSER_BUTTON_TEXT = IA_RESOURCE + ".directoryChooserButtonText";
   public String DIRECTORY_CHOOSER_TITLE = IA_RESOURCE + ".directoryChooserTitle";
   public String ERROR_DIALOG_TITLE = IA_RESOURCE + ".errorDialogTitle";
   public String ERROR_MSG = IA_RESOURCE + ".errorMsg";
   public String JDK_HOME_ERROR_MSG = IA_RESOURCE + ".jdkHomeErrorMsg";
   public String JDK_HOME_LABEL = IA_RESOURCE + ".jdkHomeLabel";
   public String JDK_HOME_PROMPT = IA_RESOURCE + ".jdkHomePrompt";
   public String LISTEN_PORT_ERROR_MSG = IA_RESOURCE + ".listenPortErrorMsg";
   public String LISTEN_PORT_LABEL = IA_RESOURCE + ".listenPortLabel";
   public String LISTEN_PORT_PROMPT = IA_RESOURCE + ".listenPortPrompt";
   public String OK_BUTTON_LABEL = IA_RESOURCE + ".okButtonLabel";
   public String PANEL_INFO = IA_RESOURCE + ".panelInfo";
   public String RMI_PORT_ERROR_MSG = IA_RESOURCE + ".rmiPortErrorMsg";
   public String RMI_PORT_LABEL = IA_RESOURCE + ".rmiPortLabel";
   public String RMI_PORT_PROMPT = IA_RESOURCE + ".rmiPortPrompt";
   public String TITLE = IA_RESOURCE + ".title";
   public String WEBLOGIC_DOMAIN_LABEL = IA_RESOURCE + ".weblogicDomainLabel";
   public String WEBLOGIC_HOME_ERROR_MSG = IA_RESOURCE + ".weblogicHomeErrorMsg";
   public String WEBLOGIC_HOME_LABEL = IA_RESOURCE + ".weblogicHomeLabel";
   public String WEBLOGIC_HOME_PROMPT = IA_RESOURCE + ".weblogicHomePrompt";
}
