/*
 * Draws each list value, which must be a JCheckBox, by returning that same box after giving it the
 * list's font and row colours. A selected row gets a red background with white text, and any other
 * row gets white with black text.
 */
package atg.road.install.iacustom.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class DefaultCheckBoxListCellRenderer
  implements ListCellRenderer
{
  public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/ui/DefaultCheckBoxListCellRenderer.java#1 $$Change: 1497274 $";

  public Component getListCellRendererComponent(JList pList,
                                                Object pValue,
                                                int pIndex,
                                                boolean pIsSelected,
                                                boolean pCellHasFocus)
  {
    JCheckBox checkbox = (JCheckBox) pValue;

    checkbox.setFont(pList.getFont());
    checkbox.setBackground(pIsSelected ? Color.red : Color.white);
    checkbox.setForeground(pIsSelected ? Color.white : Color.black);
    // The checked state is the box's own, toggled by a click; the row selection only colours it.
    checkbox.setSelected(checkbox.isSelected());
    checkbox.setEnabled(checkbox.isEnabled());
    checkbox.setText(checkbox.getText());
    // Clearing the border leaves only the colours to mark the row.
    checkbox.setBorder(null);
    
    return checkbox;
  }
}
