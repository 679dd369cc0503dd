/*
 * Copies the manager's lists into a two-column table once, when the window is made, so a list
 * saved later shows only in a new window. With a field, choosing a row writes that row's list spec
 * into the field. Closing the window enables the given button again.
 */
package selletec.spread_selection;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import selletec.logical.SpreadSelectionList;
import selletec.logical.SpreadSelectionListManager;

/**
 * 保存されたスプレッド選択リストを名前と内容の表で見せるウィンドウ．閉じると呼び出したボタンを戻す．
 * 欄が与えられていれば，選んだ行の選択リストを欄に写す．
 */
public class SpreadSelectionListsInTable extends JFrame {

	public SpreadSelectionListsInTable(JButton button) {
		this(button, null);
	}

	public SpreadSelectionListsInTable(final JButton button, final JTextField field) {
		super("Spread Selection Lists");
		ArrayList<SpreadSelectionList> lists = SpreadSelectionListManager.getInstance().getSpreadSelectionLists();
		String[][] rows = new String[lists.size()][];
		for (int i = 0; i < lists.size(); i++) {
			rows[i] = new String[] { lists.get(i).getName(), lists.get(i).getSpreadSelectionListSpec() };
		}
		final JTable table = new JTable(rows, new String[] { "Name", "Spread Selection List" });
		// With no editor for Object cells, a cell never opens for editing.
		table.setDefaultEditor(Object.class, null);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if (field != null) {
			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// The listener also fires when the selection is cleared, and getSelectedRow is
					// then -1.
					if (table.getSelectedRow() >= 0) {
						field.setText((String) table.getValueAt(table.getSelectedRow(), 1));
					}
				}
			});
		}
		getContentPane().add(new JScrollPane(table));
		// Disposing on close is what makes windowClosed fire, which re-enables the button.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				button.setEnabled(true);
			}
		});
		setSize(400, 250);
	}
}
