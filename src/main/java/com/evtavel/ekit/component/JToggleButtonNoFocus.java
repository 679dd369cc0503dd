/*
 * A toggle button that never takes focus. Every constructor forwards to JToggleButton and then
 * turns off focus requests, and two overrides report the button as neither focusable nor
 * traversable.
 */
package com.evtavel.ekit.component;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

public class JToggleButtonNoFocus extends JToggleButton {
    public JToggleButtonNoFocus() {
		super();
		// This only stops mouse presses from asking for focus. The overrides below are what remove
		// the button from keyboard traversal too.
		setRequestFocusEnabled(false);
	}

	/**
	 * コンストラクタ
	 * @param a
	 */
	public JToggleButtonNoFocus(Action a) {
		super(a);
		setRequestFocusEnabled(false);
			}

	/**
	 * コンストラクタ
	 * @param icon
	 */
	public JToggleButtonNoFocus(Icon icon) {
		super(icon);
		setRequestFocusEnabled(false);
			}

	/**
	 * コンストラクタ
	 * @param text
	 */
	public JToggleButtonNoFocus(String text) {
		super(text);
		setRequestFocusEnabled(false);
			}

	/**
	 * コンストラクタ
	 * @param text
	 * @param icon
	 */
	public JToggleButtonNoFocus(String text, Icon icon) {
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
