package selletec.spread_selection;

import landevan.swingui.EditorTextPane;

/**
 * Made before the markup dialog opens, with the length of the pane's source at that time.
 */
public class MarkupUtil {

	public MarkupUtil(EditorTextPane textPane, int sourceLength) {
	}
}
