/*
 * Lets a hosting frame take the toolbar a panel supplies.
 */
package landevan.swingui;

import javax.swing.JToolBar;

public interface EditorFrame {

    void setEditorToolBar(JToolBar toolBar);
}
