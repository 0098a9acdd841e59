package atg.road.install.iacustom.ui;

import atg.road.install.iacustom.common.InstallUtils;
import atg.road.install.iacustom.common.PlatformInstallConstants;

import com.zerog.ia.api.pub.ReplayVariableService;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;

/**
 * UI panel for tracking down Websphere web server instance.
 *	One full text string field (the application server home directory),
 *	two combo boxes (the websphere profile, and the websphere cell)
 *	and a browse button.
 *
 *	$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/ui/AppServerDataWebSphereClusterPanel.java#1 $$Change: 1497274 $
 */
public class AppServerDataWebSphereClusterPanel extends ATGWebSphereDataPanel implements PlatformInstallConstants, WebSphereUIConstants
{
    /**
     * version identifier of this class
     */
    public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/ui/AppServerDataWebSphereClusterPanel.java#1 $$Change: 1497274 $";

    /**
     * the fully qualified name of the UI element
     */
    private static final String UI_NAME = AppServerDataWebSphereClusterPanel.class.getName();

    /**
     * stores the user's choice of WebSphere profile
     */
    String profile;

    /**
     * stores the user's choice of WebSphere cell	
     */	
    String cell;
	
    /**
     * Constructor, just calls super
     */
    public AppServerDataWebSphereClusterPanel( )
    {
        super( UI_NAME );
    }

    /**
     * Required method of ATGWebSphereDataPanel class
     * but no-op in this case.
     */
    protected void initializeUI( )
    {
    }

    /**
     * Required method of ATGWebSphereDataPanel class,
     * creates GUI elements.
     */	
    protected void addUIElements( )
    {		
        // get text for initial panel message
	mMessageText = getNewPanelInfoLabel( getLocalizedIAString( "_ia.WEBSPHEREUI.panelInfo" ) );
	// Starts at row 6, so the message and the rows below sit under whatever rows the base panel
	// lays out first.
	int currentRow = 6;
	
	// add the text to the screen;
	add( mMessageText );
		
	// increment rows and add WebSphere Home label
	currentRow += 1;
	mWSHomeLabel = getNewDataLabel( getLocalizedIAString( "_ia.WEBSPHEREUI.webSphereHomeLabel" ), 0, currentRow );
	add( mWSHomeLabel );

	// increment rows and add WebSphere Home field, and attach
	// the WAS Home focus listener
	currentRow += 1;
	GridBagConstraints gbc = new GridBagConstraints( );
	gbc.weightx = 0.25;
	gbc.weighty = 0.0;
	gbc.gridx = 0;
	gbc.gridy = currentRow;
	gbc.gridwidth = 3;
	gbc.gridheight = 1;
	gbc.anchor = GridBagConstraints.CENTER;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.insets = new Insets(10, 2, 10, 2);
	
	// Pre-fills the home field from $ATG_WS_HOME$, so a value stored by an earlier visit or a
	// replay shows up again.
	mWSHomeField = getNewDataTextField( mProxy.substitute( "$ATG_WS_HOME$" ) ,gbc ); 
	mWSHomeField.addFocusListener( new WASHomeFocusListener( ) );
        add( mWSHomeField );
	
	// if there's a non-default home in the field, fill the profile 
	// and cell combo boxes.
	//
	if( !( mWSHomeField.getText( ).equals( "" ) ) ) 
	{
	    FillProfileComboBox( );
	    FillCellComboBox( );
	}
		
	// still in same row, add the Browse button, and attach
	// the WAS Home browse button listener to it.
	//
	// see: fill profile combo box, fill cell combo box
	// 
        mWSHomeBrowseButton = new JButton( getLocalizedIAString( "_ia.WEBSPHEREUI.browseButtonText" ) );
        gbc = new GridBagConstraints( );
	gbc.weightx = 0.25;
	gbc.weighty = 0.0;
	// The browse button starts at column 3, right after the home field, which spans columns 0 to
	// 2.
	gbc.gridx = 3;
	gbc.gridy = currentRow;
	gbc.gridheight = 1;
	gbc.gridwidth = 3;
	gbc.insets = new Insets(10, 2, 10, 2);
        mGridbag.setConstraints( mWSHomeBrowseButton, gbc ); 
        mWSHomeBrowseButton.addActionListener( new WASHomeBrowseButtonListener( ) );
	add( mWSHomeBrowseButton );
	
	// increment the row, add the WebSphere Profile label, and 
	// the corresponding combo box, and attach a listener to the
	// combo box, app-specific to this class
	//	
	currentRow += 1;
	mWSProfileLabel = getNewDataLabel( getLocalizedIAString( "_ia.WEBSPHEREUI.webSphereProfileLabel" ), 0.0, 0.0, 0, currentRow );
        add( mWSProfileLabel );
        gbc = new GridBagConstraints( 1, 
	    currentRow, 
	    2,
	    DEFAULT_UI_ELEMENT_GRID_HEIGHT, 
	    0, 0, 
	    GridBagConstraints.CENTER,
	    GridBagConstraints.BOTH,
	    DEFAULT_UI_ELEMENT_INSETS,
	    DEFAULT_UI_ELEMENT_IPADX, 
	    DEFAULT_UI_ELEMENT_IPADY );
	mGridbag.setConstraints( mWSProfileComboBox, gbc );
	// The profile box gets an item listener, but the cell box does not, so a change of profile can
	// be acted on by that listener while a change of cell is only read at continue time.
	mWSProfileComboBox.addItemListener( new WASProfileItemListener( ) );
	add( mWSProfileComboBox );
		
	// set default selection, if any
	String selectedProfile = mProxy.substitute( "$ATG_WS_PROFILE$" );
	// setSelectedItem is called only for a non-empty stored value; a value not among the box's
	// items is left to the combo box's own handling.
	if ( ! selectedProfile.equals( "" ) )
	{
	    mWSProfileComboBox.setSelectedItem( selectedProfile );
	}
	
	// still in same row, now add the WebSphere Cell label
	// and corresponding combo box, note that it has no action listener
	mWSCellLabel = getNewDataLabel( getLocalizedIAString( "_ia.WEBSPHEREUI.webSphereCellLabel" ), 0.0, 0.0, 3, currentRow );
	add( mWSCellLabel );
        gbc = new GridBagConstraints( 4, 
	    currentRow, 
	    2,
	    DEFAULT_UI_ELEMENT_GRID_HEIGHT, 
	    0, 0, 
	    GridBagConstraints.CENTER,
	    GridBagConstraints.BOTH,
	    DEFAULT_UI_ELEMENT_INSETS,
	    DEFAULT_UI_ELEMENT_IPADX, 
	    DEFAULT_UI_ELEMENT_IPADY );
	mGridbag.setConstraints( mWSCellComboBox, gbc );
	add( mWSCellComboBox );
	
	// set default selection
	String selectedCell = mProxy.substitute( "$ATG_WS_CELL$" );
	if ( ! selectedCell.equals( "" ) )
	{
	    mWSCellComboBox.setSelectedItem( selectedCell );
	}
    }
	
    /**
     * Implementation of ATGWebSphereDataPanel class
     */	
    public boolean okToContinue( )
    {
        // display the error box if any field is not valid
	profile = ( String )( mWSProfileComboBox.getSelectedItem( ) );
	cell = ( String )( mWSCellComboBox.getSelectedItem( ) );
		
	String errMessage = 
	    getLocalizedIAString("_ia.WEBSPHEREUI.errorMsg") + "\n\n";
	// Every check runs even after one fails, so the dialog lists all bad fields together.
	boolean validData = true;
		
	// first check the WebSphere home
	if ( ! InstallUtils.validWebSphereHome( mWSHomeField.getText( ) ) )
	{
	    validData = false;
	    errMessage += getLocalizedIAString( "_ia.WEBSPHEREUI.webSphereHomeErrorMsg" )
	        + "\n";			
	}
	
	if ( ! InstallUtils.validWebSphereProfile( profile ) ) 
	{
	    validData = false;
	    errMessage += getLocalizedIAString( "_ia.WEBSPHEREUI.webSphereProfileErrorMsg" )
	        + "\n";
	}
		
	if ( ! InstallUtils.validWebSphereCell( cell ) )
	{
	    validData = false;
	    errMessage += getLocalizedIAString( "_ia.WEBSPHEREUI.webSphereCellErrorMsg" ) + "\n";
	}
		
	if ( !validData ) 
	{
	    // create a warning window with the error message.
	    getWarningWindow(
		getLocalizedIAString( "_ia.WEBSPHEREUI.errorDialogTitle" ),
		errMessage,
		getLocalizedIAString( "_ia.WEBSPHEREUI.okButtonLabel" ) );
	    return false;
	}
	else
	{		
	    // store values and return
	    mProxy.setVariable( "$ATG_WS_HOME$", mWSHomeField.getText( ) );
	    mProxy.setVariable( "$ATG_WS_PROFILE$", profile );
	    mProxy.setVariable( "$ATG_WS_CELL$", cell );			
	    // The JDK home is set to a path that begins with the literal text "$ATG_WS_HOME$", not the
	    // typed home, so the variable is resolved only when it is substituted later. With "/" as
	    // the separator this gives "$ATG_WS_HOME$/java/8.0".
	    mProxy.setVariable( "$ATG_JDK_HOME$", "$ATG_WS_HOME$" + File.separator + "java" + File.separator + "8.0" );
			
	    ReplayVariableService rvs = ( ReplayVariableService )
	        mProxy.getService( ReplayVariableService.class );
	    
	    // Registering the variables under one section label groups them for the replay service;
	    // the label is also what tells this panel's entries apart from the console's.
	    String sectionLabel = "WebSphere Cluster Panel";
	    rvs.register( "$ATG_WS_HOME$", sectionLabel );
	    rvs.register( "$ATG_WS_PROFILE$", sectionLabel );
	    rvs.register( "$ATG_WS_CELL$", sectionLabel );
	    rvs.register( "$ATG_JDK_HOME$", sectionLabel );
			
	    return true;
	}
    }
	
    /**
     * Common method of ATGWebSphereDataPanel class
     */	
    public String getTitle( )
    {
        return getLocalizedIAString( "_ia.WEBSPHEREUI.title" );
    }
    
    /**
     * Implementation of ATGWebSphereDataPanel class
     */		
    public boolean okToGoPrevious( )
    {
        // Going back stores the entries without validating them, so a half-filled page is shown
        // again on return. The JDK home is not stored here and no variables are registered.
        profile = ( String ) ( mWSProfileComboBox.getSelectedItem( ) );
	 cell = ( String ) ( mWSCellComboBox.getSelectedItem( ) );
				
	// store the variables anyway and go back.
	mProxy.setVariable( "$ATG_WS_HOME$", mWSHomeField.getText( ) );
	mProxy.setVariable( "$ATG_WS_PROFILE$", profile );
	mProxy.setVariable( "$ATG_WS_CELL$", cell );
		
	return true;
    }
}
