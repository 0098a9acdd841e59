package atg.road.install.iacustom.ui;

/**
 * Resource keys of the WebSphere panels and consoles. All keys share the _ia.WEBSPHEREUI prefix.
 */
public interface WebSphereUIConstants
{
   public String IA_RESOURCE = "_ia.WEBSPHEREUI";

   public String BROWSE_BUTTON_TEXT = IA_RESOURCE + ".browseButtonText";
   public String DIRECTORY_CHOOSER_BUTTON_TEXT = IA_RESOURCE + ".directoryChooserButtonText";
   public String DIRECTORY_CHOOSER_TITLE = IA_RESOURCE + ".directoryChooserTitle";
   public String ERROR_DIALOG_TITLE = IA_RESOURCE + ".errorDialogTitle";
   public String ERROR_MSG = IA_RESOURCE + ".errorMsg";
   public String JDK_HOME_ERROR_MSG = IA_RESOURCE + ".jdkHomeErrorMsg";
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
   public String WEB_SPHERE_CELL_ERROR_MSG = IA_RESOURCE + ".webSphereCellErrorMsg";
   public String WEB_SPHERE_CELL_LABEL = IA_RESOURCE + ".webSphereCellLabel";
   public String WEB_SPHERE_CELL_PROMPT = IA_RESOURCE + ".webSphereCellPrompt";
   public String WEB_SPHERE_HOME_CELL_ERROR_MSG = IA_RESOURCE + ".webSphereHomeCellErrorMsg";
   public String WEB_SPHERE_HOME_ERROR_MSG = IA_RESOURCE + ".webSphereHomeErrorMsg";
   public String WEB_SPHERE_HOME_LABEL = IA_RESOURCE + ".webSphereHomeLabel";
   public String WEB_SPHERE_HOME_PROFILE_ERROR_MSG = IA_RESOURCE + ".webSphereHomeProfileErrorMsg";
   public String WEB_SPHERE_HOME_PROMPT = IA_RESOURCE + ".webSphereHomePrompt";
   public String WEB_SPHERE_NODE_ERROR_MSG = IA_RESOURCE + ".webSphereNodeErrorMsg";
   public String WEB_SPHERE_NODE_LABEL = IA_RESOURCE + ".webSphereNodeLabel";
   public String WEB_SPHERE_NODE_PROMPT = IA_RESOURCE + ".webSphereNodePrompt";
   public String WEB_SPHERE_PROFILE_ERROR_MSG = IA_RESOURCE + ".webSphereProfileErrorMsg";
   public String WEB_SPHERE_PROFILE_LABEL = IA_RESOURCE + ".webSphereProfileLabel";
   public String WEB_SPHERE_PROFILE_PROMPT = IA_RESOURCE + ".webSphereProfilePrompt";
   public String WEB_SPHERE_SERVER_ERROR_MSG = IA_RESOURCE + ".webSphereServerErrorMsg";
   public String WEB_SPHERE_SERVER_LABEL = IA_RESOURCE + ".webSphereServerLabel";
   public String WEB_SPHERE_SERVER_PROMPT = IA_RESOURCE + ".webSphereServerPrompt";
   public String WEB_SPH_NODE_NAME = IA_RESOURCE + ".webSphNodeName";
   public String WEB_SPH_SELECTED_PROFILE = IA_RESOURCE + ".webSphSelectedProfile";
   public String WEB_SPH_SERVER_NAME = IA_RESOURCE + ".webSphServerName";
}
