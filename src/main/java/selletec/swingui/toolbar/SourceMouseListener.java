package selletec.swingui.toolbar;

import landevan.swingui.EditorMouseListener;
import landevan.swingui.EditorTextPane;

/**
 * MouseListener for tagged text pane
 */
public class SourceMouseListener extends EditorMouseListener {

    /**
     * creates a new instance of SourceMouseListener
     */
    public SourceMouseListener(EditorTextPane _textPane) {
        // Adds nothing; all mouse handling comes from EditorMouseListener.
        super(_textPane);
    }

}
