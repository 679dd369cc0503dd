package com.evtavel.ekit.component;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class JButtonNoFocus extends JButton {
    public JButtonNoFocus() {
		super();
		// With this off, a mouse click does not take focus from the current owner.
		setRequestFocusEnabled(false);
	}

	/**
	 * コンストラクタ
	 * @param a
	 */
	public JButtonNoFocus(Action a) {
		super(a);
		setRequestFocusEnabled(false);
			}

	/**
	 * コンストラクタ
	 * @param icon
	 */
	public JButtonNoFocus(Icon icon) {
		super(icon);
		setRequestFocusEnabled(false);
			}

	/**
	 * コンストラクタ
	 * @param text
	 */
	public JButtonNoFocus(String text) {
		super(text);
		setRequestFocusEnabled(false);
			}

	/**
	 * コンストラクタ
	 * @param text
	 * @param icon
	 */
	public JButtonNoFocus(String text, Icon icon) {
		super(text, icon);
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
