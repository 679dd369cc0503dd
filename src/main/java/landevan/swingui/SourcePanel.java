/*
 * Shows editable source text in a line-wrapped text area inside a scroll pane, using the HTML
 * editor pane's default font size. The panel listens to its own component events. Each time it is
 * shown, it hands the parent frame a newly built empty toolbar.
 */
package landevan.swingui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

public class SourcePanel extends JPanel implements ComponentListener {

    private JTextArea textArea = new JTextArea();

    private EditorFrame parent;

    public SourcePanel(EditorFrame parent) {
        this.parent = parent;
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(this.textArea);
        // Horizontal scrolling is turned off because line wrap fits long lines to the width.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        textArea.setLineWrap(true);

        setLayout(new BorderLayout());
        Font font = textArea.getFont().deriveFont(
                (float) GSHTMLEditorTextPane.DEFAULT_FONT_SIZE);
        textArea.setFont(font);
        this.add(scrollPane, BorderLayout.CENTER);
        this.addComponentListener(this);
    }

    public void setSource(String source) {
        textArea.setText(source);
    }

    public String getSource() {
        return textArea.getText();
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }

    /**
     * A new empty toolbar is created on every show, replacing whatever toolbar the parent frame
     * had set.
     */
    public void componentShown(ComponentEvent e) {
        parent.setEditorToolBar(new JToolBar());
    }

}
