package landevan.swingui;

import com.evtavel.ekit.PasteListener;
import com.evtavel.ekit.UnicodeDecode;
import com.evtavel.ekit.action.RedoAction;
import com.evtavel.ekit.action.UndoAction;
import com.evtavel.ekit.component.ExtendedHTMLDocument;
import com.evtavel.ekit.component.ExtendedHTMLEditorKit;
import com.evtavel.ekit.component.HTMLUtilities;

import java.awt.Font;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentListener;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GSHTMLEditorTextPane extends JTextPane implements MouseListener,
        FocusListener, CaretListener {

    //tag list
    private List<String> compList;

    /** タグ表示切り替えのためのmouseListener */
    private EditorMouseListener mouseListener;

    /** paste処理用のListener */
    private PasteListener pasteListener;

    /** Document のListener */
    private DocumentListener docListener;

    /** フォントサイズのデフォルト値 */
    public static int DEFAULT_FONT_SIZE = 20;

    protected UndoAction undoAction;

    protected RedoAction redoAction;

    public GSHTMLEditorTextPane(UndoAction undoAction, RedoAction redoAction) {
        setContentType("text/html");
        this.undoAction = undoAction;
        this.redoAction = redoAction;
        compList = createTagList();
        Style defStyle = StyleContext.getDefaultStyleContext().getStyle(
                "default");
        StyleConstants.setFontSize(defStyle, DEFAULT_FONT_SIZE);
        this.setFont(new Font("default", Font.PLAIN, DEFAULT_FONT_SIZE));
        updateText();
        addFocusListener(this);
        addCaretListener(this);
    }

    private void checkTagName(Element element) {
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element elem = (Element) node;
                String tagName = elem.getNodeName();
                if (!tagName.equals("br")) {
                    addTagList(tagName);
                }
                checkTagName(elem);
            }
        }
    }

    protected static String DUMMY_CHAR = "\u0001";

    protected static String DUMMY_CHAR_HTML = "&#1;";

    public void setText(String t) {
        // removes original dummy code.
        t = t.replaceAll(DUMMY_CHAR_HTML, "");
        super.setText(t + DUMMY_CHAR);
    }

    @Override
    public String getText() {
        // delete dummy code
        String rtn = super.getText();
        return rtn.replaceAll(DUMMY_CHAR_HTML, "");
    }

    @Override
    public String getSelectedText() {
        String src = null;
        // <p>A<b>a</b>A<b>B</b>B<br></p>
        Caret caret = getCaret();
        int p0 = Math.min(caret.getDot(), caret.getMark());
        int p1 = Math.max(caret.getDot(), caret.getMark());
        if (p0 != p1) {
            String body = HTMLUtilities.getBodyText(super.getText());
            // html-decode
            src = body;
            src = src.replaceAll("\r", "");
            src = src.replaceAll("\n", "");
            src = src.replaceAll("\r\n", "");
            src = src.replaceAll("\\</p\\>", "\n");
            src = src.replaceAll("\\<br\\>", "\n");

            // delete html tag
            Pattern pattern = Pattern.compile("<.+?>", Pattern.DOTALL);
            Matcher matcher = pattern.matcher(src);
            src = matcher.replaceAll("");
            src = src.replaceAll("&quot;", "\"");
            src = src.replaceAll("&gt;", ">");
            src = src.replaceAll("&lt;", "<");
            src = src.replaceAll("&#160;", " ");
            src = src.replaceAll(DUMMY_CHAR_HTML, "");
            src = UnicodeDecode.decode(src);
            // "&amp;" last, so that text such as "&lt;" stays as it is
            src = src.replaceAll("&amp;", "&");

            // range
            src = src
                    .substring(Math.max(0, p0 - 1), Math.min(src.length(), 
                            p1 - 1));
        }
        return src;
    }

    public List<String> createTagList() {
        List<String> tagNames = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(
                    "tags.txt"));
            String line;
            while ((line = reader.readLine()) != null) {
                tagNames.add(line.trim());
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tagNames;
    }

    public void addTagList(String tagname) {
        if (!compList.contains(tagname)) {
            compList.add(tagname);
        }
    }

    /**
     * gets the tag list
     * 
     * @return tagNames
     */
    public List getTagNames() {
        return compList;
    }

    public void updateText() {
    }

    private String emphasizeId;

    public void emphasize(String id) {
        this.emphasizeId = id;
    }

    private int count = 0;

    private Node getNode(Node node, int index) {
        if (!node.hasChildNodes()) {
            return null;
        }
        NodeList list = node.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            if (n.getNodeType() == Node.TEXT_NODE) {
                count += n.getNodeValue().length();
                if (count >= index) {
                    count = 0;
                    return n;
                }
            } else if (n.getNodeName().equals("br")) {
                count += 1;
            }

            n = getNode(n, index);
            if (n != null) {
                return n;
            }
        }
        return null;
    }

    public void caretUpdate(CaretEvent e) {
        try {
            ExtendedHTMLDocument htmlDoc = (ExtendedHTMLDocument) this
                    .getDocument();
            // ドキュメントの最後にのみdotをうごかしたい
            if (e.getDot() == htmlDoc.getLength() && htmlDoc.getLength() > 1) {

                // バグチェック
                String body = HTMLUtilities.getBodyText(super.getText());

                if (body.endsWith(DUMMY_CHAR_HTML + "\n")) {
                    if (e.getDot() == e.getMark()) {
                        setCaretPosition(htmlDoc.getLength() - 1);
                    } else {
                        moveCaretPosition(htmlDoc.getLength() - 1);
                        // 選択範囲を作ったときカーソル位置が最後になってしまう問題があるので戻す
                        SwingUtilities.invokeLater(new DelayCaret(e.getMark(),
                                htmlDoc.getLength() - 1));
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public class DelayCaret extends Thread {

        int pos = 0;

        int mark = 0;

        public DelayCaret(int mark, int pos) {
            this.mark = mark;
            this.pos = pos;
        }

        public void run() {
            setCaretPosition(mark);
            moveCaretPosition(pos);
        }
    }

    public void setDocumentListener(DocumentListener docListener) {
        this.getStyledDocument().removeDocumentListener(this.docListener);
        this.docListener = docListener;
        this.getStyledDocument().addDocumentListener(this.docListener);
    }

    public void setMouseListener(EditorMouseListener mouseListener) {
        this.removeMouseListener(this.mouseListener);
        this.removeMouseMotionListener(this.mouseListener);
        this.mouseListener = mouseListener;
        this.addMouseListener(this.mouseListener);
        this.addMouseMotionListener(this.mouseListener);
    }

    public void mouseClicked(MouseEvent arg0) {
        validate();
    }

    public void mouseEntered(MouseEvent arg0) {
    }

    public void mouseExited(MouseEvent arg0) {
    }

    public void mousePressed(MouseEvent arg0) {
        emphasizeId = null;
    }

    public void mouseReleased(MouseEvent arg0) {
    }

    public void focusGained(FocusEvent e) {
        Keymap km = this.getKeymap();

        KeyStroke ksctrlz = KeyStroke.getKeyStroke(KeyEvent.VK_Z,
                ActionEvent.CTRL_MASK);
        km.addActionForKeyStroke(ksctrlz, undoAction);

        KeyStroke ksctrly = KeyStroke.getKeyStroke(KeyEvent.VK_Y,
                ActionEvent.CTRL_MASK);
        km.addActionForKeyStroke(ksctrly, redoAction);

        KeyStroke ksctrlv = KeyStroke.getKeyStroke(KeyEvent.VK_V,
                ActionEvent.CTRL_MASK);
        km.addActionForKeyStroke(ksctrlv, new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                paste(true);
            }
        });
    }

    public void focusLost(FocusEvent e) {

    }

    public void setPasteListener(PasteListener pasteListener) {
        this.pasteListener = pasteListener;
    }

    /**
     * Pasteを実行し、正しく出来ていたら学習する
     */
    public void paste(boolean allowHtml) {
        Clipboard clp = getToolkit().getSystemClipboard();
        Transferable data = clp.getContents(this);

        try {
            pasteListener.stopDocumentListener();
            if (data.isDataFlavorSupported(new DataFlavor(
                    "text/html;class=java.lang.String"))
                    && allowHtml) {
                boolean isFirst = getCaretPosition() <= 1;
                ExtendedHTMLEditorKit kit = (ExtendedHTMLEditorKit) getEditorKit();
                kit.setReadWithoutHeader(true);
                super.paste();
                kit.setReadWithoutHeader(false);
                int pos = getCaretPosition();
                setText(HTMLUtilities.getBodyText(super.getText()));
                if (isFirst) {
                    setCaretPosition(pos - 1);
                } else {
                    setCaretPosition(pos - 2);
                }
            } else {
                boolean isFirst = getCaretPosition() <= 1;
                pasteListener.paste();
                int pos = getCaretPosition();
                setText(HTMLUtilities.getBodyText(super.getText()));
                if (isFirst && (pos + 1) == getDocument().getLength() - 1) {
                    setCaretPosition(pos + 1);
                } else {
                    setCaretPosition(pos);
                }
            }
            // 学習
            pasteListener.learn();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pasteListener.startDocumentListener();
        }
    }

    public void copy() {
        super.copy();
    }
}
