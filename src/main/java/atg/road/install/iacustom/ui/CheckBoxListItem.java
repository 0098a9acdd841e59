package atg.road.install.iacustom.ui;

import javax.swing.JCheckBox;

/**
 * Holds only a private check box with no accessors.
 */
public class CheckBoxListItem {

    public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/ui/CheckBoxListItem.java#1 $$Change: 1497274 $";

    /**
     * The check box associated with this item.
     */
    private JCheckBox mCheckBox;    
}
