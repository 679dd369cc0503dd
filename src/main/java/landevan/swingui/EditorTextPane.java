/*
 * Editor pane built on GSHTMLEditor, with a markup flag that is true by default and that callers
 * can read and change.
 */
package landevan.swingui;

import com.evtavel.ekit.GSHTMLEditor;

public class EditorTextPane extends GSHTMLEditor {

    boolean markup = true;

    public EditorTextPane() {
        super(true, false, true);
    }

    public EditorTextPane(String source) {
        super(source, true, false, true);
    }

    public boolean isMarkup() {
        return markup;
    }

    public void setMarkup(boolean markup) {
        this.markup = markup;
    }
}
