/*
 * A combo box that stays out of focus handling. Each constructor passes its argument to JComboBox
 * and then disables focus requests.
 */
package com.evtavel.ekit.component;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class JComboBoxNoFocus extends JComboBox {
    public JComboBoxNoFocus(Vector vc) {
		super(vc);
		// Turning off focus requests stops a mouse press from asking for focus.
		setRequestFocusEnabled(false);
	}

	/**
	 * コンストラクタ
	 * @param str
	 */
	public JComboBoxNoFocus(String[] str) {
		super(str);
		setRequestFocusEnabled(false);
			}

	/**
	 * コンストラクタ
	 * @param model
	 */
	public JComboBoxNoFocus(ComboBoxModel model) {
		super(model);
		setRequestFocusEnabled(false);
			}

	/**
	 * コンストラクタ
	 */
	public JComboBoxNoFocus() {
		super();
		setRequestFocusEnabled(false);
			}

	/**
	 * このコンポーネントが、フォーカスを取得するかどうか
	 * @return 常にfalseを返す
	 */
	public boolean isFocusable() {
		return false;
	}

	/**
	 * デフォルトフォーカスを所有するかどうか
	 */
	public boolean isFocusTraversable() {
		return false;
	}


}
