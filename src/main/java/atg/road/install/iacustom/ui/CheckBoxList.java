/*
 * A JList whose model holds JCheckBox objects, drawn by DefaultCheckBoxListCellRenderer. A mouse
 * click flips the checked state of the box under the pointer and repaints, so boxes are ticked
 * independently of the list's row selection.
 */
package atg.road.install.iacustom.ui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;

/**
 * This extension of JList allows you to select multiple items in the
 * list.
 */
public class CheckBoxList
  extends JList
{
    public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/ui/CheckBoxList.java#1 $$Change: 1497274 $";

    public CheckBoxList(DefaultListModel pListModel) {
      super(pListModel);

      setCellRenderer(new DefaultCheckBoxListCellRenderer());
      
      // Toggle the clicked check box
      addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent pEvent) {
          int index = locationToIndex(new Point(pEvent.getX(), pEvent.getY()));
          // locationToIndex returns -1 when the list is empty, so the click is ignored. The cast
          // below needs every model element to be a JCheckBox.
          if (index < 0) {
            return ;
          }
          JCheckBox checkbox = (JCheckBox) getModel().getElementAt(index);
          boolean selected = checkbox.isSelected();
          ((JCheckBox) getModel().getElementAt(index)).setSelected(!selected);
          repaint();
        }
      });
    }
}
