/*
 * Shows a fixed Japanese notice in a modal message dialog without a parent window.
 */
package selletec.util;

import javax.swing.JOptionPane;

public class InConstruction {

    public static void message() {
	JOptionPane.showMessageDialog(null,
				      "作成中！まだできていません。");

    }
}
