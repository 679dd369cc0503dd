package selletec.swingui;

import java.awt.Container;

import javax.swing.JTabbedPane;

import selletec.logical.IDAT;
import selletec.logical.Spread;
import selletec.smleditor.swingui.GSEditorTextPane;

/**
 * Names the tabs of the texts of a spread after the names of its notes (Spread.get*IDATName).
 */
public class IDATNameInGSTabbedPaneManager {

	/**
	 * Each tab holds a panel whose first component is the GSEditorTextPane of one note.
	 */
	public static void registorGSEditorTabbedPane(JTabbedPane tabbedPane) {
		// Any tab laid out differently ends the loop with a ClassCastException.
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			GSEditorTextPane textPane = (GSEditorTextPane) ((Container) tabbedPane.getComponentAt(i)).getComponent(0);
			IDAT idat = (IDAT) textPane.getSmartDocument();
			Spread spread = idat.getSpread();
			String[] names = {spread.getFirstIDATName(), spread.getSecondIDATName(), spread.getThirdIDATName()};
			// getType is 1, 2 or 3 and picks the matching name; for example, type 2 takes
			// names[1]. Any other value throws ArrayIndexOutOfBoundsException.
			tabbedPane.setTitleAt(i, names[idat.getType() - 1]);
		}
	}
}
