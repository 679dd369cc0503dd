/*
 * Provides a Swing panel for editing HTML: a styled text pane (jtpMain) renders and edits an
 * ExtendedHTMLDocument, and a plain text area (jtpSource) shows the same markup as source, the two
 * swapped as cards of a CardLayout. The sourceWindowActive flag, set by focus and by
 * toggleSourceWindow, decides which pane the text getters, search, replace, selection and
 * highlight methods act on. Key, document, caret and mouse listeners on the panes feed several
 * paths: learn() pushes a snapshot of the active pane's text and caret into the undo manager,
 * handleDocumentChange copies text from the changed pane to the other while non-exclusive editing
 * is on, and handleCaretPositionChange sets the font, size and colour combos from the attributes
 * under the caret. Further methods read and edit the attribute sets of anchor elements found under
 * a screen point, and map a link id to a highlighted range in the rendered text.
 */
package com.evtavel.ekit;

import com.evtavel.ekit.action.CreateHyperlink;
import com.evtavel.ekit.action.ListAutomationAction;
import com.evtavel.ekit.action.RedoAction;
import com.evtavel.ekit.action.SetFontFamilyAction;
import com.evtavel.ekit.action.UndoAction;
import com.evtavel.ekit.component.ExtendedHTMLDocument;
import com.evtavel.ekit.component.ExtendedHTMLEditorKit;
import com.evtavel.ekit.component.HTMLUtilities;
import com.evtavel.ekit.component.JButtonNoFocus;
import com.evtavel.ekit.component.JComboBoxNoFocus;
import com.evtavel.ekit.component.MutableFilter;
import com.evtavel.ekit.component.SimpleInfoDialog;
import com.evtavel.ekit.component.UnicodeDialog;
import com.evtavel.ekit.thirdparty.print.DocumentRenderer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.ChangedCharSetException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import selletec.logical.SmartDocument;
import selletec.logical.TextSegment;
import selletec.smleditor.swingui.GSEditorFrame;
import selletec.smleditor.swingui.GSEditorSourcePopupMenu;
import selletec.spread_selection.FontUtil;
import selletec.spread_selection.SpaceUtil;
import selletec.swingui.WorkspaceWindow;

import landevan.swingui.GSHTMLEditorTextPane;

/**
 * GSHTMLEditor.java - the actual editor component
 */
public class GSHTMLEditor extends JPanel implements ActionListener, KeyListener, FocusListener, DocumentListener, MouseMotionListener, PasteListener{
	
	/**
	 * Only mouseMoved reads this; while it is null, hovering a link still switches to the hand
	 * cursor but sets no tooltip.
	 */
	protected SmartDocument document;
	private GSHTMLEditorTextPane jtpMain;			// main text area
	private ExtendedHTMLEditorKit htmlKit;			// kit for handling rich text
	private ExtendedHTMLDocument htmlDoc;			// document model for rich text
	private StyleSheet styleSheet;
	private JTextArea jtpSource;					// the source view
	private JToolBar jToolBar;
	private CardLayout cardLayout;
	private JPanel cardPanel;
	/**
	 * Set by focusGained and toggleSourceWindow; the getters, search and selection methods read it
	 * to pick jtpSource over jtpMain, and handleDocumentChange mirrors text only while it is true.
	 */
	private boolean sourceWindowActive = false;	    // is source window active
	/**
	 * When true, emphasize and its focus listener add each new yellow highlight beside the earlier
	 * ones instead of clearing them first.
	 */
	private boolean keepHighlights = true;		    // highlights shouldn't disappear after searching

	// Toolbar buttons:
	private JButtonNoFocus jbtnBold;				// Bold
	private JButtonNoFocus jbtnItalic;				// Italic
	private JButtonNoFocus jbtnUnderline;			// Underline
	private JButtonNoFocus jbtnAlignLeft;			// Align text left
	private JButtonNoFocus jbtnAlignCenter;			// Align text center
	private JButtonNoFocus jbtnAlignRight;			// Align text right
	private JButtonNoFocus jbtnUnicode;			    // Unicode character pick
	private JComboBoxNoFocus jcmbFontSelector;		// Font family selector
	private JComboBoxNoFocus jcmbFontSizeSelector;	// Font size selector
	private JComboBoxNoFocus jcmbColorSelector;	    // Font color selector
	/**
	 * Field initialisers run before the constructor body, so at this point jtpMain, htmlDoc and
	 * the other fields assigned there are still null.
	 */
	private HTMLUtilities htmlUtilities = new HTMLUtilities(this);

	private StyledEditorKit.BoldAction actionFontBold;
	private StyledEditorKit.ItalicAction actionFontItalic;
	private StyledEditorKit.UnderlineAction actionFontUnderline;
	private ListAutomationAction actionListUnordered;
	private ListAutomationAction actionListOrdered;
	private StyledEditorKit.AlignmentAction actionAlignLeft;
	private StyledEditorKit.AlignmentAction actionAlignCenter;
	private StyledEditorKit.AlignmentAction actionAlignRight;
	private StyledEditorKit.AlignmentAction actionAlignJustified;
	private SetFontFamilyAction setFontFamilyAction;

	// UndoManager
	protected GSHTMLUndoManager undoMngr;
	protected UndoAction undoAction;
	protected RedoAction redoAction;

	// Menu items:
	private JMenuBar jMenuBar;				// The complete editor menu bar
	private JMenu jMenuDebug;
	private JCheckBoxMenuItem jcbmiViewToolbar;
	private final String menuDialog = "...";	// Indicates that a menu item requires additional user input via a dialog

	// Other private data:
	private Clipboard sysClipboard;
	private SecurityManager secManager;
	/**
	 * When false, handleDocumentChange keeps both panes in step while the source view is active;
	 * when true the panes are only synced on toggle, and toggling into source also moves the focus
	 * there. setEdit overwrites it.
	 */
	private boolean exclusiveEdit = true;
	private int indent = 0;
	/**
	 * describeDocument and traverseElement add this many spaces of indent per tree level, with
	 * indent holding the running depth.
	 */
	private final int indentStep = 4;
	private final String[] extsHTML	= {"html", "htm", "shtml"};

	protected GSEditorFrame parent;
	protected CreateHyperlink createHyperlink;
	
	private String currentFontName = "";
	private String currentFontSize = "-1";
	/**
	 * Index i encodes its colour in bits: bit 0 blue, bit 1 green, bit 2 red, which is the rule
	 * actionPerformed uses to rebuild a Color from the colour combo index; e.g. index 6 is
	 * #FFFF00, red plus green.
	 */
	protected String[] colorHTML = {"#000000", "#0000FF", "#00FF00", "#00FFFF", "#FF0000", "#FF00FF", "#FFFF00", "#FFFFFF"};
	/**
	 * Maps the size values found in character attributes or returned by FontUtil.selectValue to
	 * the point-size strings of the size combo, e.g. "4" to "14"; filled in the constructor.
	 */
	protected HashMap fontsizeMap = new HashMap();
	/**
	 * Lowercased colour string to its index in colorHTML and in the colour combo, built together
	 * with the combo model; handleCaretPositionChange uses it to pick the combo entry and keeps
	 * index 0 when a colour is not listed.
	 */
	protected HashMap fontcolorMap = new HashMap();

	private java.awt.Frame frameHandler;
	/**
	 * Created at the end of the constructor for the "color" and "font-size" properties;
	 * actionPerformed strips markup with them and handleCaretPositionChange asks them for the
	 * value over a selection.
	 */
	protected FontUtil fontUtilColor;
	protected FontUtil fontUtilSize;
	/**
	 * Ctrl+Space in keyTyped sets tagdelete and stores the caret in tagdeletepos; tagdeleteprocess
	 * is set after typed keys, and keyReleased runs the SpaceUtil removal from tagdeletepos to the
	 * caret once both flags are true.
	 */
	protected boolean tagdelete = false;
	protected boolean tagdeleteprocess = false;
	protected int tagdeletepos = 0;
	/**
	 * Set from input-method width keys in keyReleased: while fulltype is true and fulltypego
	 * false, a pending Ctrl+Space removal is held back until an Enter release sets fulltypego.
	 */
	protected boolean fulltype = false;
	protected boolean fulltypego = false;;
	/**
	 * learn() marks the workspace updated only once this is true, so the snapshot taken during
	 * construction does not.
	 */
	protected boolean initialized = false;
	protected GSHTMLEditorSearchActionListner searchActionListner;
	protected GSHTMLEditorFoucsActionListner foucsActionListner;
	
	/**
	 * Arguments of the last findText call, stored as given before findText inverts its case flag;
	 * nothing in this class reads them back.
	 */
	public String findTerm;
	public String replaceTerm;
	public boolean bCaseSensitive;
	public int iOffset;
	public boolean forward;
	
	/**
	 * Caret offsets remembered across toggleSourceWindow, one per pane, so each view reopens near
	 * where it was left; refreshOnUpdate and setSource also use jtpMainCaretPosition as scratch.
	 */
	private int jtpMainCaretPosition;
	private int jtpSourceCaretPosition;

	/**
	 * Starts with an empty document, since a null source skips the initial setText.
	 */
	public GSHTMLEditor(boolean showViewSource, boolean editModeExclusive, boolean debugMode){
		this(null, showViewSource, editModeExclusive, debugMode);
	}

	/**
	 * Builds the component in a fixed order: undo actions, the main pane with its kit and
	 * document, the source area, key bindings, an optional stylesheet, the toolbar widgets, the
	 * two cards, then the initial text and the first undo snapshot; the FontUtil helpers come
	 * last, after initialized is set.
	 */
	public GSHTMLEditor(String source, boolean showViewSource, boolean editModeExclusive, boolean  debugMode){
		super();
		this.exclusiveEdit = editModeExclusive;
		frameHandler = new java.awt.Frame();
		secManager = System.getSecurityManager();
		if(secManager != null){
			try{
				secManager.checkSystemClipboardAccess();
				sysClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			}
			catch(SecurityException se){
				sysClipboard = null;
			}
		}
		sysClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		
		// initialize Undo manager
		undoMngr = new GSHTMLUndoManager();
		undoAction = new UndoAction(this);
		redoAction = new RedoAction(this);

        // create HTML-Text componets
        this.jtpMain = new GSHTMLEditorTextPane(undoAction, redoAction);
        this.htmlKit = new ExtendedHTMLEditorKit();
        // The cast requires the kit's default document to be an ExtendedHTMLDocument; the
        // styleSheet field is that document's own sheet until openStyleSheet replaces it.
        this.htmlDoc = (ExtendedHTMLDocument)this.htmlKit.createDefaultDocument();
        this.styleSheet = htmlDoc.getStyleSheet();
        this.htmlKit.setDefaultCursor(new Cursor(Cursor.TEXT_CURSOR));
        this.jtpMain.setCursor(new Cursor(Cursor.TEXT_CURSOR));
        // setEditorKit installs a new default document from the kit, so setDocument must come
        // after it for htmlDoc to be the pane's document.
        this.jtpMain.setEditorKit(this.htmlKit);
        this.jtpMain.setDocument(this.htmlDoc);
        this.jtpMain.setMargin(new Insets(4,4,4,4));
        this.jtpMain.addKeyListener(this);
        this.jtpMain.addFocusListener(this);
        this.jtpMain.addMouseMotionListener(this);
        // Registers this panel as the pane's paste listener, whose paste() implementation is near
        // the end of the class.
        this.jtpMain.setPasteListener(this);
        
        // create source window components
        this.jtpSource = new JTextArea();
		// The source area starts with the markup of the still empty main document.
		this.jtpSource.setText(this.jtpMain.getText());
		this.jtpSource.setBackground(new Color(212, 212, 212));
		this.jtpSource.setSelectionColor(new Color(255, 192, 192));
		this.jtpSource.setMargin(new Insets(4,4,4,4));
		// Edits in the source area reach handleDocumentChange through this listener and are copied
		// to the main pane when non-exclusive editing is on.
		this.jtpSource.getDocument().addDocumentListener(this);
		this.jtpSource.addFocusListener(this);
		this.jtpSource.setCursor(new Cursor(Cursor.TEXT_CURSOR));
		this.jtpSource.setLineWrap(true);
		// Every caret move in the main pane updates the font, size and colour combos to match the
		// text at the caret.
		this.jtpMain.addCaretListener(new CaretListener(){
	        public void caretUpdate(CaretEvent ce){
	            handleCaretPositionChange(ce);
	        }
	    });
        JPopupMenu sourcePopupMenu = new GSEditorSourcePopupMenu(this.jtpSource);
        this.jtpSource.setComponentPopupMenu(sourcePopupMenu);
        // This listener belongs to the current document only; registerDocument adds it again
        // whenever a new document is installed.
        this.jtpMain.getDocument().addDocumentListener(this);
		// Ctrl+Z, Ctrl+Y and Ctrl+V are bound in the pane's keymap; keyReleased returns early for
		// these keys so they are not followed by a learn() snapshot.
		Keymap km = jtpMain.getKeymap();
		KeyStroke ksctrlz = KeyStroke.getKeyStroke(KeyEvent.VK_Z, java.awt.Event.CTRL_MASK);
		km.addActionForKeyStroke(ksctrlz, undoAction);
		KeyStroke ksctrly = KeyStroke.getKeyStroke(KeyEvent.VK_Y, java.awt.Event.CTRL_MASK);
		km.addActionForKeyStroke(ksctrly, redoAction);
		KeyStroke ksctrlv = KeyStroke.getKeyStroke(KeyEvent.VK_V, java.awt.Event.CTRL_MASK);
		// Ctrl+V calls the pane's paste(true) rather than the stock paste action.
		km.addActionForKeyStroke(ksctrlv, new AbstractAction() {
			@Override
			public void actionPerformed (ActionEvent e) 
			{
				jtpMain.paste(true);
			}
		});

		// css.txt is resolved against the working directory and loaded only if it exists; a
		// failure is logged and the editor keeps the document's default style sheet.
		String sStyleSheet = "css.txt";
		if(sStyleSheet != null){
			File defCSS = new File(sStyleSheet);
			if (defCSS.exists()){
				try{
					this.openStyleSheet(defCSS);
				}
				catch (Exception e){
					logException("Exception in preloading CSS stylesheet", e);
				}
			}
		}

		// Loop through the actions supported by the editor kit...
		Hashtable actions = new Hashtable();
		Action[] actionsArray = this.jtpMain.getActions();
		for(int i = 0; i < actionsArray.length; i++){
			Action action = actionsArray[i];
			actions.put(action.getValue(Action.NAME), action);
		}

		// Menu Items
		actionFontBold = new StyledEditorKit.BoldAction();
		actionFontItalic = new StyledEditorKit.ItalicAction();
		actionFontUnderline = new StyledEditorKit.UnderlineAction();
		actionListUnordered =  new ListAutomationAction(this, "Unordered List", HTML.Tag.UL);
		actionListOrdered = new ListAutomationAction(this, "Ordered List", HTML.Tag.OL);
		actionAlignLeft = new StyledEditorKit.AlignmentAction("Align Left*", StyleConstants.ALIGN_LEFT);
		actionAlignCenter = new StyledEditorKit.AlignmentAction("Align Center*", StyleConstants.ALIGN_CENTER);
		actionAlignRight = new StyledEditorKit.AlignmentAction("Align Right*", StyleConstants.ALIGN_RIGHT);
		actionAlignJustified = new StyledEditorKit.AlignmentAction("Align Justified*", StyleConstants.ALIGN_JUSTIFIED);
		createHyperlink = new CreateHyperlink(this, "Hyperlink*...", HTML.Tag.A);

		if (this.sysClipboard != null){
		}
		// Each debug item only sets an action command that actionPerformed handles by printing to
		// standard output.
		this.jMenuDebug = new JMenu("Debug*");
		JMenuItem jmiDesc = new JMenuItem("Describe Doc*");
		jmiDesc.setActionCommand("describe");
		jmiDesc.addActionListener(this);
		this.jMenuDebug.add(jmiDesc);
		JMenuItem jmiDescCSS = new JMenuItem("Describe CSS*");
		jmiDescCSS.setActionCommand("describecss");
		jmiDescCSS.addActionListener(this);
		this.jMenuDebug.add(jmiDescCSS);
		JMenuItem jmiTag = new JMenuItem("What Tags?*");
		jmiTag.setActionCommand("whattags");
		jmiTag.addActionListener(this);
		this.jMenuDebug.add(jmiTag);

		// Create Toolbar
		this.jMenuBar = new JMenuBar();
		// Buttons built from an action take the action's name as their label, so setText(null)
		// leaves only the icon, with the tooltip carrying the name.
		this.jbtnBold = new JButtonNoFocus(actionFontBold);
		this.jbtnBold.setIcon(getEkitIcon("Bold"));
		this.jbtnBold.setText(null);
		this.jbtnBold.setToolTipText("Bold*");
		this.jbtnItalic = new JButtonNoFocus(actionFontItalic);
		this.jbtnItalic.setIcon(getEkitIcon("Italic"));
		this.jbtnItalic.setText(null);
		this.jbtnItalic.setToolTipText("Italic*");
		this.jbtnUnderline = new JButtonNoFocus(actionFontUnderline);
		this.jbtnUnderline.setIcon(getEkitIcon("Underline"));
		this.jbtnUnderline.setText(null);
		this.jbtnUnderline.setToolTipText("Underline*");
		this.jbtnAlignLeft = new JButtonNoFocus(actionAlignLeft);
		this.jbtnAlignLeft.setIcon(getEkitIcon("AlignLeft"));
		this.jbtnAlignLeft.setText(null);
		this.jbtnAlignLeft.setToolTipText("Align Left*");
		this.jbtnAlignCenter = new JButtonNoFocus(actionAlignCenter);
		this.jbtnAlignCenter.setIcon(getEkitIcon("AlignCenter"));
		this.jbtnAlignCenter.setText(null);
		this.jbtnAlignCenter.setToolTipText("Align Center*");
		this.jbtnAlignRight = new JButtonNoFocus(actionAlignRight);
		this.jbtnAlignRight.setIcon(getEkitIcon("AlignRight"));
		this.jbtnAlignRight.setText(null);
		this.jbtnAlignRight.setToolTipText("Align Right*");
		// The Unicode button has no action of its own and is handled by the insertunicode branch
		// of actionPerformed.
		this.jbtnUnicode = new JButtonNoFocus();
		this.jbtnUnicode.setActionCommand("insertunicode");
		this.jbtnUnicode.addActionListener(this);
		this.jbtnUnicode.setIcon(getEkitIcon("Unicode"));
		this.jbtnUnicode.setText(null);
		this.jbtnUnicode.setToolTipText("Insert Unicode Characters*");

		// Font family, size and color selectors
		String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		Vector vcFontnames = new Vector(fonts.length+1);
		vcFontnames.add("(default)*");
		for(int i = 0; i < fonts.length; i++){
			vcFontnames.add(fonts[i]);
		}
		Collections.sort(vcFontnames);
		this.jcmbFontSelector = new JComboBoxNoFocus(vcFontnames);
		this.jcmbFontSelector.setMaximumSize(this.jcmbFontSelector.getPreferredSize());
		// The font combo drives SetFontFamilyAction; handleCaretPositionChange calls stop() and
		// start() around its programmatic selection so only user choices apply a font.
		this.setFontFamilyAction = new SetFontFamilyAction(this, "[EKITFONTSELECTOR]");
		this.jcmbFontSelector.setAction(setFontFamilyAction);

		// Item 4, "18", is treated as the default size: choosing it removes size markup, and the
		// caret handler shows it when no size is found.
		this.jcmbFontSizeSelector = new JComboBoxNoFocus(new String[] {	"8", "10", "12", "14", "18", "24", "32" });
		this.jcmbFontSizeSelector.setMaximumSize(this.jcmbFontSizeSelector.getPreferredSize());
		// The listener is added before setSelectedIndex(4), so that call already reaches
		// actionPerformed with "fontsizes"; with no selection yet, start equals end and the branch
		// returns at once.
		this.jcmbFontSizeSelector.addActionListener(this);
		this.jcmbFontSizeSelector.setActionCommand("fontsizes");
		this.jcmbFontSizeSelector.setSelectedIndex(4);
		
		fontsizeMap.put("1", "8");
		fontsizeMap.put("2", "10");
		fontsizeMap.put("3", "12");
		fontsizeMap.put("4", "14");
		fontsizeMap.put("-", "18");
		fontsizeMap.put("6", "24");
		fontsizeMap.put("7", "32");
		
		// Each entry is an HTML label showing a filled square in colorHTML[i], so the combo index
		// equals the colorHTML index.
		DefaultComboBoxModel colorModel = new DefaultComboBoxModel();
		for (int i = 0; i < 8; i++) {
			StringBuffer sb = new StringBuffer();
			sb.append("<html><font color=\"").append(this.colorHTML[i]);
			fontcolorMap.put(this.colorHTML[i].toLowerCase(), new Integer(i));
			sb.append("\">\u25A0</font></html>");
			colorModel.addElement(new String(sb));
		}
		this.jcmbColorSelector = new JComboBoxNoFocus(colorModel);
		this.jcmbColorSelector.setMaximumSize(this.jcmbColorSelector.getPreferredSize());
		this.jcmbColorSelector.addActionListener(this);
		this.jcmbColorSelector.setActionCommand("fontcolors");
		// As with the size combo, this selection fires "fontcolors" with an empty selection, which
		// returns before the FontUtil helpers are needed.
		this.jcmbColorSelector.setSelectedIndex(0);

		// create java toolbar
        this.jToolBar = new JToolBar(JToolBar.HORIZONTAL);
        this.jToolBar.add(this.jbtnBold);
        this.jToolBar.add(this.jbtnItalic);
        this.jToolBar.add(this.jbtnUnderline);
        this.jToolBar.addSeparator();
        this.jToolBar.addSeparator();
        this.jToolBar.add(this.jbtnUnicode);
        this.jToolBar.addSeparator();
        this.jToolBar.add(this.jcmbFontSelector);
        this.jToolBar.add(this.jcmbColorSelector);
        this.jToolBar.addSeparator();
        this.jToolBar.add(this.jcmbFontSizeSelector);
        this.jToolBar.setVisible(true);
        this.jToolBar.setFloatable(true);
        this.jMenuBar.add(this.jToolBar);

        JScrollPane jspViewport = new JScrollPane(this.jtpMain);
        jspViewport.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jspViewport.setPreferredSize(new Dimension(400,400));
        jspViewport.setMinimumSize(new Dimension(32,32));
        this.cardLayout = new CardLayout();
		this.cardPanel = new JPanel();
		// A Swing component has one parent, so wrapping jtpMain in scroll1 makes this the scroll
		// pane that shows it; the "edit" and "source" cards are swapped by cardLayout.next in
		// toggleSourceWindow.
		JScrollPane scroll1 = new JScrollPane(this.jtpMain);
		scroll1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.cardPanel.setLayout(this.cardLayout);
		this.cardPanel.add(scroll1, "edit");
		JScrollPane scroll2 = new JScrollPane(this.jtpSource);
		scroll2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.cardPanel.add(scroll2, "source");
        this.setLayout(new BorderLayout());
        this.add(cardPanel, BorderLayout.CENTER);
        
        this.add(jMenuBar, BorderLayout.NORTH);
        // Worked example: <p class="a">a b</p> becomes <p class="a">a&nbsp;b</p>; the space after
        // p is followed by characters reaching '>' before any '<', so the negative lookahead keeps
        // it, while the space after a meets '<' first and is replaced.
        if(source != null && !source.trim().equals("")){
            // only the spaces of the text, not those between the attributes of a tag
            source = source.replaceAll(" (?![^<>]*>)", "&nbsp;");
            this.jtpMain.setText(source);
        }
        
        this.jtpMain.setCaretPosition(0);
        
        // init UndoManager
        this.undoMngr = new GSHTMLUndoManager();
        
        // First undo snapshot of the loaded text; initialized is still false, so it does not mark
        // the workspace updated.
        this.learn();
        this.initialized = true;
        
        // Created last; the listener calls fired during construction had already returned on an
        // empty selection without needing them.
        this.fontUtilColor = new FontUtil(this, "color");
        this.fontUtilSize = new FontUtil(this, "font-size");
	}
	
	public boolean isKeepHighlights ()
	{
		return keepHighlights;
	}
	
	public void setKeepHighlights (boolean keepHighlights)
	{
		this.keepHighlights = keepHighlights;
	}
	
	/**
	 * Dispatches on the action command string, and each recognised command returns after its
	 * branch. Checked and runtime exceptions from any branch are logged to standard error and
	 * shown in a modal SimpleInfoDialog owned by frameHandler.
	 */
	@Override
	public void actionPerformed(ActionEvent ae){
		try{
			String command = ae.getActionCommand();
			// Cut, copy and paste go to the source area only while the source view is active and
			// it holds focus; otherwise they act on the main pane.
			if(command.equals("textcut")){
				if(isSourceWindowActive() && this.jtpSource.hasFocus()){
					this.jtpSource.cut();
					return;
				}
				this.jtpMain.cut();
				return;
			}
			if(command.equals("textcopy")){
				if(isSourceWindowActive() && this.jtpSource.hasFocus()){
					this.jtpSource.copy();
				}
				else{
					this.jtpMain.copy();
				}
				// Prints the clipboard text after the copy; content without a string flavour
				// prints a stack trace instead, and an IOException from getData reaches the outer
				// handler.
				try {
					System.out.println(sysClipboard.getData(DataFlavor.stringFlavor));
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				}
				return;
			}
			if(command.equals("textpaste")){
				if(isSourceWindowActive() && this.jtpSource.hasFocus()){
					this.jtpSource.paste();
					return;
				}
				this.jtpMain.paste();
				return;
			}
			if(command.equals("insertunicode")){
				this.insertUnicode(0);
				return;
			}
			// Prints htmlDoc, the document last created by this class, through DocumentRenderer.
			if(command.equals("print")){
				DocumentRenderer dr = new DocumentRenderer();
				dr.print(this.htmlDoc);
				return;
			}
			// Dumps the content type, the editor kit and the element tree of the main pane to
			// standard output.
			if(command.equals("describe")){
				System.out.println("------------DOCUMENT------------");
				System.out.println("Content Type : " + this.jtpMain.getContentType());
				System.out.println("Editor Kit   : " + this.jtpMain.getEditorKit());
				System.out.println("Doc Tree     :");
				System.out.println("");
				describeDocument(this.jtpMain.getStyledDocument());
				System.out.println("--------------------------------");
				System.out.println("");
				return;
			}
			// Lists every rule of the current style sheet, which openStyleSheet replaces when a
			// CSS file is loaded.
			if(command.equals("describecss")){
				System.out.println("-----------STYLESHEET-----------");
				System.out.println("Stylesheet Rules");
				Enumeration rules = this.styleSheet.getStyleNames();
				while(rules.hasMoreElements()){
					String ruleName = (String)rules.nextElement();
					Style styleRule = this.styleSheet.getStyle(ruleName);
					System.out.println(styleRule.toString());
				}
				System.out.println("--------------------------------");
				System.out.println("");
				return;
			}
			// Prints the caret offset and the character attributes in effect at the caret.
			if(command.equals("whattags")){
				System.out.println("Caret Position : " + this.jtpMain.getCaretPosition());
				AttributeSet attribSet = this.jtpMain.getCharacterAttributes();
				Enumeration attribs = attribSet.getAttributeNames();
				System.out.println("Attributes     : ");
				while(attribs.hasMoreElements()){
					String attribName = attribs.nextElement().toString();
					System.out.println("                 " + attribName + " | " + attribSet.getAttribute(attribName));
				}
				return;
			}
			if(command.equals("toggletoolbar")){
				this.jToolBar.setVisible(this.jcbmiViewToolbar.isSelected());
				return;
			}
			// Flips between the two cards; see toggleSourceWindow.
			if(command.equals("viewsource")){
				toggleSourceWindow();
				return;
			}
			if(command.equals("insertbreak")){
				insertBreak();
				return;
			}
			if(command.equals("insertnbsp")){
				insertNonbreakingSpace();
				return;
			}
			// An empty selection leaves the text alone. Index 0 (black) removes colour markup by
			// calling releasMakup while check still reports markup in the range; any other index
			// becomes an RGB colour from its bits, e.g. index 5 gives b=255, g=0, r=255, the
			// magenta of colorHTML[5].
			if(command.equals("fontcolors") )
			{
				int start = this.getGSHTMLEditorTextPane().getSelectionStart();
				int end = this.getGSHTMLEditorTextPane().getSelectionEnd();
				if (start==end) return;
				
				int col = this.jcmbColorSelector.getSelectedIndex();
				if (col == 0) {
					if (this.fontUtilColor.check(start, end)) {
						while (this.fontUtilColor.check(start, end))
							this.fontUtilColor.releasMakup();
						return;
					}
					return;
				}
				int b = (col%2)*255;
				int g = ((col/2)%2)*255;
				int r = ((col/4)%2)*255;
				StyledEditorKit.ForegroundAction fAction = new StyledEditorKit.ForegroundAction("fontcolors", new Color(r, g, b));
				fAction.actionPerformed(ae);
				return;
			}
			// Same pattern for size: with a selection, "18" strips size markup through
			// fontUtilSize, and any other item is parsed and applied by FontSizeAction, e.g. "24"
			// sets 24-point text on the selection.
			if(command.equals("fontsizes") )
			{
				int start = this.getGSHTMLEditorTextPane().getSelectionStart();
				int end = this.getGSHTMLEditorTextPane().getSelectionEnd();
				if (start==end) return;
				
				String fontsizeStr = this.jcmbFontSizeSelector.getSelectedItem().toString();
				if(fontsizeStr.equals("18")) {
					if (this.fontUtilSize.check(start, end)) {
						while (this.fontUtilSize.check(start, end))
							this.fontUtilSize.releasMakup();
						return;
					}
					return;
				}
			    // A non-numeric item returns silently instead of reaching the
			    // NumberFormatException handler.
			    int fontSize = 0;
                try {
                    fontSize = Integer.parseInt(this.jcmbFontSizeSelector.getSelectedItem().toString());
                } catch (NumberFormatException ex) {
                	return;
                }
                StyledEditorKit.FontSizeAction fAction = new StyledEditorKit.FontSizeAction("fontsize", fontSize);
                fAction.actionPerformed(ae);
			}
			return;
		}
		catch(IOException ioe){
			logException("IOException in actionPerformed method", ioe);
			new SimpleInfoDialog(this.getFrame(), "Error*", true, "IO Exception occurred.*", JOptionPane.ERROR_MESSAGE);
		}
		catch(BadLocationException ble){
			logException("BadLocationException in actionPerformed method", ble);
			new SimpleInfoDialog(this.getFrame(), "Error*", true, "Bad Location Exception occurred.*", JOptionPane.ERROR_MESSAGE);
		}
		catch(NumberFormatException nfe){
			logException("NumberFormatException in actionPerformed method", nfe);
			new SimpleInfoDialog(this.getFrame(), "Error*", true, "NumberFormat Exception occurred.*", JOptionPane.ERROR_MESSAGE);
		}
		catch(RuntimeException re){
			logException("RuntimeException in actionPerformed method", re);
			new SimpleInfoDialog(this.getFrame(), "Error*", true, "Runtime Exception occurred.*", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Handles typed keys in the main pane: Backspace treats selections, list items and tables
	 * specially, Enter inserts a list point or a <BR>, Space inserts a non-breaking space or
	 * records a Ctrl+Space mark, and Delete at the very end rebuilds the text from the body.
	 */
	@Override
	public void keyTyped(KeyEvent ke){
		int pos = getCaretPosition();
		int repos = -1;

		if(ke.getKeyChar() == KeyEvent.VK_BACK_SPACE){
			try {
				if(pos > 0){
					String selectedText;
					// With a selection, htmlUtilities.delete removes it and the rest of the branch
					// is skipped.
					if((selectedText = this.jtpMain.getSelectedText()) != null){
						htmlUtilities.delete();
						return;
					}
					else {
						int start, end;
						// The special cases apply only when the selection start sits at the start
						// of its paragraph.
						int sOffset = htmlDoc.getParagraphElement(pos).getStartOffset();
						if(sOffset == this.jtpMain.getSelectionStart()){
							boolean content = true;
							// Inside a list item: an item holding only whitespace is removed with
							// removeTag and the caret goes one before the paragraph start;
							// otherwise two characters ending one before the caret are selected
							// and deleted, e.g. caret 20 selects 17 to 19.
							if(htmlUtilities.checkParentsTag(HTML.Tag.LI)){
								Element elem = htmlUtilities.getListItemParent();
								content = false;
								start = elem.getStartOffset();
								end = elem.getEndOffset();
								// An item of one character (start + 1 equals end) skips the scan
								// and counts as empty.
								if(start + 1 < end){
									char[] temp = this.jtpMain.getText(start, end - start).toCharArray();
									for(int i = 0; i < temp.length; i++){
										if(!Character.isWhitespace(temp[i])){
											content = true;
										}
									}
								}

								if(!content){
									htmlUtilities.removeTag(elem, true);
									setCaretPosition(sOffset - 1);
								}
								else {
									this.jtpMain.setCaretPosition(this.jtpMain.getCaretPosition() - 1);
									this.jtpMain.moveCaretPosition(this.jtpMain.getCaretPosition() - 2);
									this.jtpMain.replaceSelection("");
								}

								return;
							}
							// In a table the caret only steps back one place, and the event is
							// consumed.
							if(htmlUtilities.checkParentsTag(HTML.Tag.TABLE)){
								this.jtpMain.setCaretPosition(this.jtpMain.getCaretPosition() - 1);
								ke.consume();
								return;
							}
						}

						this.jtpMain.replaceSelection("");
					}
				}
			}
			catch(BadLocationException ble){
				logException("BadLocationException in keyTyped method", ble);
				new SimpleInfoDialog(this.getFrame(), "Error*", true, "Bad Location Exception occurred.*", JOptionPane.ERROR_MESSAGE);
			}
			catch(IOException ioe){
				logException("IOException in keyTyped method", ioe);
				new SimpleInfoDialog(this.getFrame(), "Error*", true, "IO Exception occurred.*", JOptionPane.ERROR_MESSAGE);
			}
		}
		else if(ke.getKeyChar() == KeyEvent.VK_ENTER){
			try{
				Element elem = htmlUtilities.getListItemParent();
				if((elem != null) && getCaretPosition() + 1 == elem.getEndOffset()){
					insertListStyle(elem);
					setCaretPosition(pos - repos);
				}
				else{
					insertBreak();
					ke.consume();
				}
			}
			catch(BadLocationException ble){
				logException("BadLocationException in keyTyped method", ble);
				new SimpleInfoDialog(this.getFrame(), "Error*", true, "Bad Location Exception occurred.*", JOptionPane.ERROR_MESSAGE);
			}
			catch(IOException ioe){
				logException("IOException in keyTyped method", ioe);
				new SimpleInfoDialog(this.getFrame(), "Error*", true, "IO Exception occurred.*", JOptionPane.ERROR_MESSAGE);
			}
		}
		else if(ke.getKeyChar() == KeyEvent.VK_SPACE){
			try{
				int mod = ke.getModifiersEx();

				// Ctrl+Space marks the start of a tag removal instead of inserting a space
				if((mod & KeyEvent.CTRL_DOWN_MASK) != 0){
					this.tagdelete = true;
					this.tagdeletepos = this.jtpMain.getCaretPosition();
					return;
				}
				insertNonbreakingSpace();
				ke.consume();
			}
			catch(BadLocationException ble){
				logException("BadLocationException in keyTyped method", ble);
				new SimpleInfoDialog(this.getFrame(), "Error*", true, "Bad Location Exception occurred.*", JOptionPane.ERROR_MESSAGE);
			}
			catch(IOException ioe){
				logException("IOException in keyTyped method", ioe);
				new SimpleInfoDialog(this.getFrame(), "Error*", true, "IO Exception occurred.*", JOptionPane.ERROR_MESSAGE);
			}
		}else if (ke.getKeyChar() == KeyEvent.VK_DELETE) {
			
			try {
				if (getCaretPosition() == this.htmlDoc.getLength() && this.htmlDoc.getLength() > 1) { //End document when Delete Key is pressed
					stopDocumentListener();
					int p = getCaretPosition();
					this.jtpMain.setText(getSubText("body"));
					setCaretPosition(p);
					startDocumentListener();
					ke.consume();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The Ctrl+Space branch returns before this line, so the removal waits for the next typed
		// key; that key's release then calls SpaceUtil.
		this.tagdeleteprocess = true;
	}

	/**
	 * Picks the ordered-list action when the item's parent element is named "ol" and the unordered
	 * one otherwise; both receive the newListPoint command.
	 */
	public void insertListStyle(Element element) throws BadLocationException, IOException{
		if (element.getParentElement().getName() == "ol"){
			actionListOrdered.actionPerformed(new ActionEvent(new Object(), 0, "newListPoint"));
		}else{
			actionListUnordered.actionPerformed(new ActionEvent(new Object(), 0, "newListPoint"));
		}
	}

	
	@Override
	public void keyPressed(KeyEvent e) {
		int keycode = e.getKeyCode();
		String presskey = KeyEvent.getKeyText(keycode);
		int mod = e.getModifiersEx();
		if ((mod&KeyEvent.CTRL_DOWN_MASK) != 0) {
			if (!presskey.toLowerCase().equals("z") && presskey.toLowerCase().equals("Z")){
			}
		}
		else if ((mod&KeyEvent.CTRL_DOWN_MASK) != 0) {
			if (!presskey.toLowerCase().equals("z")) {
				if (presskey.toLowerCase().equals("Z")){
				}
			}
		}
	}
	
	/**
	 * Ends each key stroke: Ctrl+Z, Ctrl+Y and Ctrl+V return at once, Ctrl+T also runs the search
	 * listener, width keys update the input-mode flags, a pending Ctrl+Space tag removal is
	 * carried out, and the release closes with a learn() undo snapshot.
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		int keycode = e.getKeyCode();
		String presskey = KeyEvent.getKeyText(keycode);
		int mod = e.getModifiersEx();
		if (((mod&KeyEvent.CTRL_DOWN_MASK) != 0) && (presskey.toLowerCase().equals("z") || presskey.toLowerCase().equals("Z"))){ //Undo done by RTE
			return;
		}
		else if (((mod&KeyEvent.CTRL_DOWN_MASK) != 0) && (presskey.toLowerCase().equals("y") || presskey.toLowerCase().equals("Y"))) { //Redo done by RTE
			return;
		}
		else if (((mod&KeyEvent.CTRL_DOWN_MASK) != 0) && (presskey.toLowerCase().equals("v") || presskey.toLowerCase().equals("V"))) { //Paste already done by text pane
			return;
		}
		else if (((mod&KeyEvent.CTRL_DOWN_MASK) != 0) && (presskey.toLowerCase().equals("t") || presskey.toLowerCase().equals("T")) && searchActionListner != null) { //Search
			searchActionListner.actionPerformed();
		}

		// Releasing Ctrl alone ends here, so it neither runs a pending removal nor takes a
		// snapshot.
		if (keycode == KeyEvent.VK_CONTROL) return;
		if (e.getKeyChar() == KeyEvent.VK_SPACE && (mod&KeyEvent.CTRL_DOWN_MASK) != 0) {
			e.consume();
			return; //Prevent from typing <nbsp> when CTRL+SPACE was pressed.
		}
		
		// Width keys only set the mode flags and return without a snapshot.
		if (keycode == KeyEvent.VK_FULL_WIDTH) {
			this.fulltype = false;
			this.fulltypego = false;
			return;
		}
		else if (keycode == KeyEvent.VK_HALF_WIDTH || keycode == KeyEvent.VK_ALPHANUMERIC){
			this.fulltype = true;
			this.fulltypego = false;
			return;
		}

		// Releasing Enter while fulltype is set allows the pending removal below for this one
		// release; fulltypego is cleared again at the end.
		if (keycode == KeyEvent.VK_ENTER) {
			if (this.fulltype) 
				this.fulltypego = true;
			else 
				this.fulltypego = false;
		}
		
		// Removes the tags between the Ctrl+Space mark and the current caret through SpaceUtil,
		// then clears the mark; in fulltype mode it waits for an Enter release.
		if (this.tagdelete && this.tagdeleteprocess) {
			if (this.fulltype && !this.fulltypego) return;
			
			int caretPos = this.jtpMain.getCaretPosition();
			
			SpaceUtil spaceUtil = new SpaceUtil(this);
			spaceUtil.remove(tagdeletepos, caretPos);
			this.tagdelete = false;
		}
		this.fulltypego = false;
		this.tagdeleteprocess = false;
		learn();
	}

	/**
	 * Formatting actions are enabled for the WYSIWYG pane and disabled for the source area, and
	 * the active-view flag follows focus, so clicking into either pane switches which one the
	 * getters use.
	 */
	@Override
	public void focusGained(FocusEvent fe){
		if(fe.getSource() == this.jtpMain){
			setFormattersActive(true);
			this.sourceWindowActive = false;
		}
		else if(fe.getSource() == this.jtpSource){
			setFormattersActive(false);
			this.sourceWindowActive = true;
		}
		if (foucsActionListner != null) foucsActionListner.focusGained();
	}

	@Override
	public void focusLost(FocusEvent fe){
		if (foucsActionListner != null) foucsActionListner.focusGained();
	}

	/**
	 * Attribute changes take an undo snapshot before any mirroring.
	 */
	@Override
	public void changedUpdate(DocumentEvent de){
		learn();
		handleDocumentChange(de);
	}

	/**
	 * Only one-character inserts, such as a typed key, take a snapshot here; longer inserts such
	 * as setText or a multi-character paste do not.
	 */
	@Override
	public void insertUpdate(DocumentEvent de){
		int offset = de.getOffset();
		int length = de.getLength();
		try {
			String text = de.getDocument().getText(offset, length);
			if (text.length() == 1) {
				learn();
			}
		} catch (BadLocationException e1) {
			e1.printStackTrace();
		}
		handleDocumentChange(de);
	}

	/**
	 * Removals are mirrored but not snapshotted here; keyReleased takes the snapshot for a typed
	 * deletion.
	 */
	@Override
	public void removeUpdate(DocumentEvent de){
		handleDocumentChange(de);
	}


	/**
	 * Copies text in the direction of the change: an HTML document change rewrites the source
	 * area, a plain or default styled document change rewrites the main pane. The listener is
	 * detached from the target during setText so the copy does not fire back into this method and
	 * loop.
	 */
	public void handleDocumentChange(DocumentEvent de){
		if(!this.exclusiveEdit && isSourceWindowActive()){
			if(de.getDocument() instanceof HTMLDocument || de.getDocument() instanceof ExtendedHTMLDocument){
				this.jtpSource.getDocument().removeDocumentListener(this);
				this.jtpSource.setText(this.jtpMain.getText());
				this.jtpSource.getDocument().addDocumentListener(this);
			}else if (de.getDocument() instanceof PlainDocument || de.getDocument() instanceof DefaultStyledDocument){
				this.jtpMain.getDocument().removeDocumentListener(this);
				this.jtpMain.setText(this.jtpSource.getText());
				this.jtpMain.getDocument().addDocumentListener(this);
			}
		}
	}

	/**
	 * A new document does not carry this panel's listener, so it is added again; the caret goes to
	 * 0.
	 */
	public void registerDocument(ExtendedHTMLDocument htmlDoc){
		this.jtpMain.setDocument(htmlDoc);
		this.jtpMain.getDocument().addDocumentListener(this);
		this.jtpMain.setCaretPosition(0);
		purgeUndos();
	}

	/**
	 * Inserts a <BR> at the caret and puts the caret after it. At offset 1 a newline is inserted
	 * first, the <BR> goes in at 2, the newline at 1 is removed and the caret ends at 2.
	 */
	private void insertBreak() throws IOException, BadLocationException, RuntimeException{	
		int caretPos = this.jtpMain.getCaretPosition();
		boolean insertTemporary = false;
		if(caretPos == 1){
			 this.htmlDoc.insertString(caretPos, "\n", this.jtpMain.getInputAttributes());
			 caretPos++;
			 insertTemporary = true;
		}
		this.htmlKit.insertHTML(this.htmlDoc, caretPos, "<BR>", 0, 0, HTML.Tag.BR);
		if(insertTemporary){
			this.htmlDoc.remove(1,1);
			caretPos--;
		}
		this.jtpMain.setCaretPosition(caretPos + 1);
		this.jtpMain.getCaretPosition();
	}
	
	/**
	 * Opens a UnicodeDialog on this editor, passing index through.
	 */
	private void insertUnicode(int index) throws IOException, BadLocationException, RuntimeException { // insert &*; codes
		new UnicodeDialog(this, "Unicode Character Insert*", false, index);
	}

	/**
	 * Inserts with the current input attributes so the text takes the typing style; a null string
	 * changes nothing, and the caret moves one place, which is past a one-character string.
	 */
	public void insertUnicodeChar(String sChar) throws IOException, BadLocationException, RuntimeException { // insert text directly
		int caretPos = this.jtpMain.getCaretPosition();
		if (sChar != null) {
			this.htmlDoc.insertString(caretPos, sChar, this.jtpMain.getInputAttributes());
			this.jtpMain.setCaretPosition(caretPos + 1);
		}
	}
	
	/**
	 * Inserted with the input attributes, so the space keeps the current typing style; the caret
	 * ends just after it.
	 */
	private void insertNonbreakingSpace() throws IOException, BadLocationException, RuntimeException{
		int caretPos = this.jtpMain.getCaretPosition();
		this.htmlDoc.insertString(caretPos, "\u00A0", this.jtpMain.getInputAttributes());
		this.jtpMain.setCaretPosition(caretPos + 1);
	}

	/**
	 * Works on the list item around the caret as found by htmlUtilities, not on the element
	 * argument, and does nothing outside a list item.
	 */
	public void manageListElement(Element element){
		Element listItemParent = htmlUtilities.getListItemParent();
		if(listItemParent != null){
			htmlUtilities.removeTag(listItemParent, true);
		}
	}

	/**
	 * Saves the text between the opening and closing containingTag of the source area's text to a
	 * chosen file, using the same search as getSubText; cancelling the chooser writes nothing, and
	 * refreshOnUpdate runs either way.
	 */
	private void writeOutFragment(HTMLDocument doc, String containingTag) throws IOException, BadLocationException{
		File whatFile = getFileFromChooser(".", JFileChooser.SAVE_DIALOG, extsHTML, "HTML Files*");
		if(whatFile != null){
			FileWriter fw = new FileWriter(whatFile);
			String docTextCase = this.jtpSource.getText().toLowerCase();
			int tagStart = docTextCase.indexOf("<" + containingTag.toLowerCase());
			int tagStartClose = docTextCase.indexOf(">", tagStart) + 1;
			String closeTag = "</" + containingTag.toLowerCase() + ">";
			int tagEndOpen = docTextCase.indexOf(closeTag);
			if(tagStartClose < 0){
				tagStartClose = 0;
			}
			if(tagEndOpen < 0 || tagEndOpen > docTextCase.length()){
				tagEndOpen = docTextCase.length();
			}
			String bodyText = this.jtpSource.getText().substring(tagStartClose, tagEndOpen);
			fw.write(bodyText, 0, bodyText.length());
			fw.flush();
			fw.close();
		}
		this.refreshOnUpdate();
	}

    /**
     * With a null file the user picks one. A ChangedCharSetException from the first read carries
     * the charset found in the document, e.g. "text/html; charset=utf-8": the scan finds
     * "charset", skips to the '=', and the trimmed rest "utf-8" is used to read again. A spec
     * without "charset" is rethrown.
     */
    private void openDocument(File whatFile) throws IOException, BadLocationException{
		if(whatFile == null){
			whatFile = getFileFromChooser(".", JFileChooser.OPEN_DIALOG, extsHTML, "HTML Files*");
		}
		if(whatFile != null){
			try {
				loadDocument(whatFile, null);
			} catch (ChangedCharSetException ccse) {
				String charsetType = ccse.getCharSetSpec().toLowerCase();
				int pos = charsetType.indexOf("charset");
				if(pos == -1) throw ccse;
				while(pos < charsetType.length() && charsetType.charAt(pos) != '=') pos++;
				pos++;
				String whatEncoding = charsetType.substring(pos).trim();
				loadDocument(whatFile, whatEncoding);
			}
		}
		this.refreshOnUpdate();
	}

    /**
     * Public form of the same charset retry for a given file, followed by refreshOnUpdate.
     */
    public void loadDocument(File whatFile) throws IOException, BadLocationException {
		try {
			loadDocument(whatFile, null);
		} catch (ChangedCharSetException ccse) {
			String charsetType = ccse.getCharSetSpec().toLowerCase();
			int pos = charsetType.indexOf("charset");
			if(pos == -1) throw ccse;
			while(pos < charsetType.length() && charsetType.charAt(pos) != '=') pos++;
			pos++;
			String whatEncoding = charsetType.substring(pos).trim();
			loadDocument(whatFile, whatEncoding);
		}
		this.refreshOnUpdate();
    }

    /**
     * Reads the file into a fresh document, which becomes htmlDoc and the pane's document, and
     * then copies its markup to the source area. With no encoding the platform default charset is
     * used; with one, IgnoreCharsetDirective keeps the kit from throwing ChangedCharSetException
     * again for the same meta tag. The file path is kept as a document property.
     */
    private void loadDocument(File whatFile, String whatEncoding) throws IOException, BadLocationException {
		Reader r = null;
		this.htmlDoc = (ExtendedHTMLDocument)this.htmlKit.createDefaultDocument();
		this.htmlDoc.putProperty("com.evtavel.ekit.docsource", whatFile.toString());

		try{
			if(whatEncoding == null){
				r = new InputStreamReader(new FileInputStream(whatFile));
			} else {
				r = new InputStreamReader(new FileInputStream(whatFile), whatEncoding);
				this.htmlDoc.putProperty("IgnoreCharsetDirective", new Boolean(true));
			}
			this.htmlKit.read(r, this.htmlDoc, 0);
			r.close();
			registerDocument(this.htmlDoc);
			this.jtpSource.setText(this.jtpMain.getText());
		}
		finally{
			if(r != null){
				r.close();
			}
		}
	}

	/**
	 * Returns the approved file or null on cancel; a dialog type other than open or save shows an
	 * open dialog.
	 */
	private File getFileFromChooser(String startDir, int dialogType, String[] exts, String desc){
		JFileChooser jfileDialog = new JFileChooser(startDir);
		jfileDialog.setDialogType(dialogType);
		jfileDialog.setFileFilter(new MutableFilter(exts, desc));
		int optionSelected = JFileChooser.CANCEL_OPTION;
		if(dialogType == JFileChooser.OPEN_DIALOG){
			optionSelected = jfileDialog.showOpenDialog(this);
		}
		else if(dialogType == JFileChooser.SAVE_DIALOG){
			optionSelected = jfileDialog.showSaveDialog(this);
		}
		else{
			optionSelected = jfileDialog.showOpenDialog(this);
		}
		if(optionSelected == JFileChooser.APPROVE_OPTION){
			return jfileDialog.getSelectedFile();
		}

		return null;
	}

    /**
     * Loads CSS rules into a new document's style sheet, builds another ExtendedHTMLDocument on
     * that sheet, installs it and puts the earlier text back so it is rendered with the new rules;
     * the source area then gets the new markup. A null file only refreshes.
     */
    private void openStyleSheet(File fileCSS) throws IOException{
		if(fileCSS != null){
			String currDocText = this.jtpMain.getText();
			this.htmlDoc = (ExtendedHTMLDocument)this.htmlKit.createDefaultDocument();
			this.styleSheet = htmlDoc.getStyleSheet();
			URL cssUrl = fileCSS.toURL();
			InputStream is = cssUrl.openStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			try {
				this.styleSheet.loadRules(br, cssUrl);
			} finally {
				br.close();
			}
			this.htmlDoc = new ExtendedHTMLDocument(styleSheet);
			registerDocument(this.htmlDoc);

			this.jtpMain.setText(currDocText);
			this.jtpSource.setText(this.jtpMain.getText());
		}
		this.refreshOnUpdate();
	}

	/**
	 * Prints each root and its subtree; roots start at indentStep spaces and each level adds
	 * indentStep, so children of a root print at 8 and grandchildren at 12.
	 */
	private void describeDocument(StyledDocument doc){
		Element[] elements = doc.getRootElements();
		for(int i = 0; i < elements.length; i++){
			this.indent = this.indentStep;
			for(int j = 0; j < this.indent; j++){
				System.out.print(" ");
			}
			System.out.print(elements[i]);
			traverseElement(elements[i]);
			System.out.println("");
		}
	}

	/**
	 * indent is raised on entry and lowered on exit, so it equals the depth of the children being
	 * printed and is back to its old value when the call returns.
	 */
	private void traverseElement(Element element){
		this.indent += this.indentStep;
		for(int i = 0; i < element.getElementCount(); i++){
			for(int j = 0; j < this.indent; j++){
				System.out.print(" ");
			}
			System.out.print(element.getElement(i));
			traverseElement(element.getElement(i));
		}
		this.indent -=this.indentStep;
	}

	public JTextPane getTextPane(){
		return this.jtpMain;
	}
	
	public JTextArea getSourcePane(){
		return this.jtpSource;
	}

	public java.awt.Frame getFrame(){
		return this.frameHandler;
	}

	public void setFrame(java.awt.Frame parentFrame){
		this.frameHandler = parentFrame;
	}

	public JMenuBar getMenuBar(){
		return this.jMenuBar;
	}

	/**
	 * Syncs the View Toolbar check item, when one exists, to isShowing and returns the toolbar;
	 * the toolbar's own visibility is not changed here.
	 */
	public JToolBar getToolBar(boolean isShowing){
		if(this.jToolBar != null){
			if(this.jcbmiViewToolbar != null){
				this.jcbmiViewToolbar.setState(isShowing);
			}
			return this.jToolBar;
		}

		return null;
	}

	/**
	 * Toggles the bold, italic, underline and alignment actions and the font-family combo; the
	 * size and colour combos and the Unicode button stay as they are.
	 */
	private void setFormattersActive(boolean state){
		this.actionFontBold.setEnabled(state);
		this.actionFontItalic.setEnabled(state);
		this.actionFontUnderline.setEnabled(state);
		this.actionAlignLeft.setEnabled(state);
		this.actionAlignCenter.setEnabled(state);
		this.actionAlignRight.setEnabled(state);
		this.actionAlignJustified.setEnabled(state);
		this.jcmbFontSelector.setEnabled(state);
	}

	/**
	 * Full text of whichever pane is active, unlike getDocumentBody, which extracts the body.
	 */
	public String getDocumentText(){
		if(isSourceWindowActive()){
			return this.jtpSource.getText();
		}
		else{
			return this.jtpMain.getText();
		}
	}

	public String getDocumentSubText(String tagBlock){
		return getSubText(tagBlock);
	}

	/**
	 * Refreshes the source area from the main pane, then returns the text between the first
	 * <containingTag ...> and its closing tag, matched on a lowercased copy and cut from the
	 * original text. E.g. for "body" in <html><BODY bgcolor=white>Hi</BODY></html> it returns
	 * "Hi". With no closing tag the text runs to the end of the document.
	 */
	private String getSubText(String containingTag){
		this.jtpSource.setText(this.jtpMain.getText());
		String docTextCase = this.jtpSource.getText().toLowerCase();
		int tagStart = docTextCase.indexOf("<" + containingTag.toLowerCase());
		int tagStartClose = docTextCase.indexOf(">", tagStart) + 1;
		String closeTag = "</" + containingTag.toLowerCase() + ">";
		int tagEndOpen = docTextCase.indexOf(closeTag);
		if(tagStartClose < 0){
			tagStartClose = 0;
		}
		if(tagEndOpen < 0 || tagEndOpen > docTextCase.length()){
			tagEndOpen = docTextCase.length();
		}
		return this.jtpSource.getText().substring(tagStartClose, tagEndOpen);
	}

	/**
	 * Body content of the main pane's markup; like getSubText it also refreshes the source area.
	 */
	public String getDocumentBody(){
		return getSubText("body");
	}

	/**
	 * Sets the main pane's HTML and copies the parsed result, not sText itself, into the source
	 * area.
	 */
	public void setDocumentText(String sText){
		this.jtpMain.setText(sText);
		((HTMLEditorKit)this.jtpMain.getEditorKit()).setDefaultCursor(new Cursor(Cursor.TEXT_CURSOR));
		this.jtpSource.setText(this.jtpMain.getText());
	}

	/**
	 * Swaps the source area's document, moving the listener to the new one, and parses its text
	 * into the main pane.
	 */
	public void setSourceDocument(StyledDocument sDoc){
		this.jtpSource.getDocument().removeDocumentListener(this);
		this.jtpSource.setDocument(sDoc);
		this.jtpSource.getDocument().addDocumentListener(this);
		this.jtpMain.setText(this.jtpSource.getText());
		((HTMLEditorKit)this.jtpMain.getEditorKit()).setDefaultCursor(new Cursor(Cursor.TEXT_CURSOR));
	}

	/**
	 * Returns null when the "(default)*" entry is chosen.
	 */
	public String getFontNameFromSelector(){
		if(this.jcmbFontSelector != null && !this.jcmbFontSelector.getSelectedItem().equals("(default)*")){
			return this.jcmbFontSelector.getSelectedItem().toString();
		}
		return null;
	}

	public void purgeUndos(){
	}

	/**
	 * Round-trips the main pane through getText and setText, restoring the caret offset
	 * afterwards, and copies the result to the source area.
	 */
	public void refreshOnUpdate(){
		jtpMainCaretPosition = jtpMain.getCaretPosition();
		this.jtpMain.setText(this.jtpMain.getText());
		this.jtpMain.setCaretPosition(jtpMainCaretPosition);
		this.jtpSource.setText(this.jtpMain.getText());
		this.repaint();
	}

	/**
	 * Looks up icons/<name>HK.png and then icons/<name>HK.gif relative to this class; null means
	 * the button shows no icon.
	 */
	private ImageIcon getEkitIcon(String iconName){
		URL imageURL;
		imageURL = GSHTMLEditor.class.getResource("icons/" + iconName + "HK.png");
		if (imageURL != null) {
			return new ImageIcon(Toolkit.getDefaultToolkit().getImage(imageURL));
		}
		imageURL = GSHTMLEditor.class.getResource("icons/" + iconName + "HK.gif");
		if (imageURL != null) {
			return new ImageIcon(Toolkit.getDefaultToolkit().getImage(imageURL));
		}
		return null;
	}

	private void logException(String internalMessage, Exception e){
		System.err.println(internalMessage);
		e.printStackTrace(System.err);
	}

	private boolean isSourceWindowActive(){
		return this.sourceWindowActive;
	}

	/**
	 * Flips to the other card and moves content across. Entering source view fills the area with
	 * the decoded main markup, restores the source caret saved on the last exit and saves the main
	 * caret; leaving it restores the main caret through setCaretPosition, which steps back until
	 * the offset fits.
	 */
	private void toggleSourceWindow(){
		this.cardLayout.next(this.cardPanel);
		if(!isSourceWindowActive()){
			this.jtpSource.setText(UnicodeDecode.decode(this.jtpMain.getText()));
			this.jtpSource.setCaretPosition(jtpSourceCaretPosition);
			jtpMainCaretPosition = this.jtpMain.getCaretPosition();
			if (this.exclusiveEdit) this.jtpSource.requestFocus();
			this.sourceWindowActive = true;
		}
		else{
			jtpSourceCaretPosition = this.jtpSource.getCaretPosition();
			// Only the body of the source is put back into the main pane. The main pane is active
			// again before its text is set, so the undo snapshots learned meanwhile are of it.
			this.sourceWindowActive = false;
			this.jtpMain.setText(HTMLUtilities.getBodyText(this.jtpSource.getText()));
			// the text may have become shorter in the source view
			this.setCaretPosition(jtpMainCaretPosition);
			this.jtpMain.requestFocus();
			
		}
		this.validate();
	}

	/**
	 * While true, handleCaretPositionChange returns at once without touching the combos.
	 */
	AtomicBoolean through = new AtomicBoolean(false);

	/**
	 * Updates the three combos only while the main pane has focus. For an empty selection each
	 * value comes from the pane's attributes at the caret, for a selection from
	 * SetFontFamilyAction or the FontUtil helpers; when no value is found, "(default)*", "18" and
	 * colour index 0 remain selected.
	 */
	private void handleCaretPositionChange(CaretEvent ce){
		if(this.through.get()){return;}

		int caretPos = ce.getDot();
		Element element = this.htmlDoc.getCharacterElement(caretPos);
		if(this.jtpMain.hasFocus()){
			if(element == null){
				return;
			}
			Vector vcStyles = new Vector();
			while(element != null){
				vcStyles.add(element);
				element = element.getParentElement();
			}
			
			int start = this.getGSHTMLEditorTextPane().getSelectionStart();
			int end = this.getGSHTMLEditorTextPane().getSelectionEnd();
			
			// Initialize font family name
			if(this.jcmbFontSelector != null && this.jcmbFontSelector.isVisible()){
				Object activeFontName = "(default)*";
				if (start==end) {
					AttributeSet mainAttrs = jtpMain.getCharacterAttributes();
					Enumeration e = mainAttrs.getAttributeNames();
					Object nexte;
					while(e.hasMoreElements()){
						nexte = e.nextElement();
						// A font name is accepted from either the HTML face attribute or the CSS
						// font-family key.
						if(	nexte.toString().toLowerCase().equals("face") || nexte.toString().toLowerCase().equals("font-family")){
							activeFontName = mainAttrs.getAttribute(nexte);
							break;
						}
					}
				}
				else {
					Object fontType = this.setFontFamilyAction.getFontType(start, end);
					if (fontType != null) activeFontName = fontType;
				}
				// stop() and start() keep the programmatic selection from applying a font to the
				// text.
				setFontFamilyAction.stop();
				this.jcmbFontSelector.getModel().setSelectedItem(activeFontName);
				setFontFamilyAction.start();
			}

			
			// Initialize font size
			if(this.jcmbFontSizeSelector != null && this.jcmbFontSizeSelector.isVisible()){
				// E.g. a font-size attribute of "4" selects "14"; a value missing from fontsizeMap
				// yields null for the selection.
				Object activeFontSize = "18";
				if (start==end) {
					AttributeSet mainAttrs = this.jtpMain.getCharacterAttributes();
					Enumeration e = mainAttrs.getAttributeNames();
					Object nexte;
					while(e.hasMoreElements()){
						nexte = e.nextElement();
						if(nexte.toString().toLowerCase().equals("font-size")){
							activeFontSize = mainAttrs.getAttribute(nexte);
							activeFontSize = this.fontsizeMap.get(activeFontSize.toString());
							break;
						}
					}
				}
				else {
					String selectStr = this.fontUtilSize.selectValue(start, end);
					// A "-" result from selectValue is ignored and the default "18" kept.
					if (selectStr != null && !selectStr.equals("-")) {
						activeFontSize = this.fontsizeMap.get(selectStr);
					}
				}
				// The listener is removed around the selection so actionPerformed does not restyle
				// the text.
				this.jcmbFontSizeSelector.removeActionListener(this);
				this.jcmbFontSizeSelector.getModel().setSelectedItem(activeFontSize);
				this.jcmbFontSizeSelector.addActionListener(this);
			}
			
			// Initialize font color
			if(this.jcmbColorSelector != null && this.jcmbFontSizeSelector.isVisible()){
				AttributeSet mainAttrs = this.jtpMain.getCharacterAttributes();
				Enumeration e = mainAttrs.getAttributeNames();
				int anIndex = 0;
				if (start==end) {
					Object nexte;
					while(e.hasMoreElements()){
						nexte = e.nextElement();
						if(nexte.toString().toLowerCase().equals("color")){
							Object obj = mainAttrs.getAttribute(nexte);
							String color = obj.toString();
							// E.g. a color of "#ff0000" finds index 4; a colour outside the eight
							// entries leaves index 0.
							Integer colorInt = (Integer)this.fontcolorMap.get(color);
							if (colorInt != null) anIndex = colorInt.intValue();
							break;
						}
					}
				}
				else {
					String selectStr = this.fontUtilColor.selectValue(start, end);
					if (selectStr != null) {
						Integer colorInt = (Integer)this.fontcolorMap.get(selectStr.toLowerCase());
						if (colorInt != null) anIndex = colorInt.intValue();
					}
				}
				this.jcmbColorSelector.removeActionListener(this);
				this.jcmbColorSelector.setSelectedIndex(anIndex);
				this.jcmbColorSelector.addActionListener(this);
			}
		}
	}

	public ExtendedHTMLDocument getExtendedHtmlDoc() {
		return this.htmlDoc;
	}

	public int getCaretPosition() {
		return this.jtpMain.getCaretPosition();
	}
	
	/**
	 * Moves the caret, stepping down one offset each time the pane rejects it, so an offset past
	 * the end lands on the last valid one; e.g. with length 5, a request of 8 fails at 8, 7 and 6
	 * and lands on 5. If even 0 fails the caret stays where it was.
	 */
	public void setCaretPosition(int newPositon) {
		boolean end = true;
		do {
			end = true;
			try {
				this.jtpMain.setCaretPosition(newPositon);
			}
			catch (IllegalArgumentException iae) {
				end = false;
				newPositon--;
			}
		}
		while (!end && newPositon >= 0);
	}
	

	/**
	 * Records the active pane's full text and caret as an undo snapshot; after construction it
	 * also sets the workspace's updated flag.
	 */
	@Override
	public void learn() 
	{
		if (this.initialized) WorkspaceWindow.setUpdated(true); 
		undoMngr.add(this.getSource(), getCaretPosition());
	}

	// These are for hyperlink tooltips
	
	@Override
	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * Shows a hand cursor over a character whose attributes carry an A tag. With a document set,
	 * an href starting with "http" becomes the tooltip; any other href is parsed as an integer
	 * segment id and the segment's URI is shown, while a non-numeric href leaves the tooltip as it
	 * was. Keys seen before the A key reset cursor and tooltip, but once a link is found isHand
	 * stays true.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		boolean isHand = false;
		int pos = this.jtpMain.viewToModel(e.getPoint());
		Element element = this.htmlDoc.getCharacterElement(pos);
        element.getDocument();
        AttributeSet attributeSet = element.getAttributes();
        Enumeration enumeration = attributeSet.getAttributeNames();
        while (enumeration.hasMoreElements()) {
            Object keyobj = enumeration.nextElement();
            if (keyobj instanceof HTML.Tag) {
                if (((HTML.Tag)keyobj).toString().equals(HTML.Tag.A.toString())) {
                    Object obj = attributeSet.getAttribute(keyobj);
                    this.jtpMain.setCursor(new Cursor(Cursor.HAND_CURSOR));
                    if (obj instanceof SimpleAttributeSet) {
                        SimpleAttributeSet simpleAttr = (SimpleAttributeSet)obj;
                        if (this.document != null) {
                        	TextSegment segment=null;
                        	String url = (String)simpleAttr.getAttribute(HTML.Attribute.HREF);
                        	if (url.startsWith("http")) {
                        		this.jtpMain.setToolTipText(url);
                        	}
                        	else {
                        		try {
	                        		int idInt = new Integer(url);
	                        		segment = this.document.getSegmentByID(idInt);
                        		}
                        		catch(NumberFormatException ex) {}
                        	}
                        	if (segment != null) {
                        		this.jtpMain.setToolTipText(segment.getURI());
                        	}
                        }
                    }
                    isHand = true;
                }
            }
            if (!isHand) {
                this.jtpMain.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                this.jtpMain.setToolTipText("");
            }
        }		
	}
	   
	public GSHTMLEditorTextPane getGSHTMLEditorTextPane (){
		return this.jtpMain;
	}

	/**
	 * Same tag extraction as getSubText, but on the active pane's text and without refreshing the
	 * source area; the fragment is then flattened as described below.
	 */
	public String getSource(String containingTag) {
		String docTextCase;
		if(!isSourceWindowActive()){
			docTextCase = this.jtpMain.getText();
		} else {
			docTextCase = this.jtpSource.getText();
		}
		
		int tagStart = docTextCase.indexOf("<" + containingTag.toLowerCase());
		int tagStartClose = docTextCase.indexOf(">", tagStart) + 1;
		String closeTag = "</" + containingTag.toLowerCase() + ">";
		int tagEndOpen = docTextCase.indexOf(closeTag);
		if(tagStartClose < 0){
			tagStartClose = 0;
		}
		if(tagEndOpen < 0 || tagEndOpen > docTextCase.length()){
			tagEndOpen = docTextCase.length();
		}
		String bodyText;
		if(!isSourceWindowActive()){
			bodyText = this.jtpMain.getText().substring(tagStartClose, tagEndOpen);
		} else {
			bodyText = this.jtpSource.getText().substring(tagStartClose, tagEndOpen);
		}
		// The fragment is flattened: line breaks are dropped, "&#160;" becomes a plain space, and
		// the result is decoded.
		bodyText = bodyText.trim();
		bodyText = bodyText.replaceAll("\r", "");
		bodyText = bodyText.replaceAll("\n", "");
		bodyText = bodyText.replaceAll("\r\n", "");
		bodyText = bodyText.replaceAll("&#160;", " ");
		bodyText = UnicodeDecode.decode(bodyText);
		return bodyText;
	}
	
	/**
	 * Turns the active pane's markup into plain text: line breaks are dropped, lowercase </p> and
	 * <br> become CRLF, all remaining tags are stripped and four entities decoded. Tags are
	 * stripped before entities are decoded, so <p>a &lt;b&gt;</p> gives "a <b>" followed by CRLF,
	 * with the decoded <b> kept as text.
	 */
	public String getPainText() {
		String src;
		if(!isSourceWindowActive()){
			src = this.jtpMain.getText();
		} else {
			src = this.jtpSource.getText();
		}
		src = src.replaceAll("\r", "");
		src = src.replaceAll("\n", "");
		src = src.replaceAll("\r\n", "");
		
		src = src.replaceAll("\\</p\\>", "\r\n");
		src = src.replaceAll("\\<br\\>", "\r\n");

		Pattern pattern = Pattern.compile("<.+?>", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(src);
		src = matcher.replaceAll("");
		
		src = src.replaceAll("&quot;", "\"");
		src = src.replaceAll("&gt;", ">");
		src = src.replaceAll("&lt;", "<");
		// "&amp;" is decoded last so that "&amp;quot;" becomes "&quot;" and not a quote character.
		src = src.replaceAll("&amp;", "&");
		
		src = UnicodeDecode.decode(src);
		return src;
	}

	/**
	 * Select current selection start----end.
	 */
	public void setSelection(int start, int end) {
		// In the source area the range is moved back by one, e.g. start 10, end 15 puts the caret
		// at 14 and selects 9 to 14; in the main pane the same call selects 10 to 15 with the
		// caret at 15.
		int adjust = 0;
		JTextComponent jtpFindSource;
		if(!isSourceWindowActive()){
			jtpFindSource = this.jtpMain;
		}
		else{
			jtpFindSource = this.jtpSource;
			adjust = 1;
		}
		Document baseDocument = jtpFindSource.getDocument();
		AttributeSet attribs = null;
		if(baseDocument instanceof HTMLDocument){
			Element element = ((HTMLDocument)baseDocument).getCharacterElement(start);
			attribs = element.getAttributes();
		}
		if (start < end) {
			jtpFindSource.setCaretPosition(start + (end-start) - adjust);
		}
		jtpFindSource.select(start - adjust, start + (end-start) - adjust);
	}
	
	public int getSelectionStart (){
		JTextComponent jtpFindSource;
		if(!isSourceWindowActive()){
			jtpFindSource = this.jtpMain;
		}
		else{
			jtpFindSource = this.jtpSource;
		}
		return jtpFindSource.getSelectionStart();
	}
	
	public int getSelectionEnd (){
		JTextComponent jtpFindSource;
		if(!isSourceWindowActive()){
			jtpFindSource = this.jtpMain;
		}
		else{
			jtpFindSource = this.jtpSource;
		}
		return jtpFindSource.getSelectionEnd();
	}
	
	/**
	 * Replaces the active pane's current selection; an empty selection does nothing.
	 */
	public void setReplaceSelection (String replaceTerm) {
		JTextComponent jtpFindSource;
		if(!isSourceWindowActive()){
			jtpFindSource = this.jtpMain;
		}
		else{
			jtpFindSource = this.jtpSource;
		}
		int start = jtpFindSource.getSelectionStart();
		int end = jtpFindSource.getSelectionEnd();
		if (start == end) return;
		setReplaceSelection(start, end, replaceTerm);
	}
	
	/**
	 * Replaces start..end in the active pane, keeping the HTML attributes of the character at
	 * start, and selects the new text; learn() before and after gives undo a snapshot on each
	 * side. Returns the offset after the replacement, e.g. start 4, end 7, "xy" returns 6, or -1
	 * on a bad offset.
	 */
	public int setReplaceSelection (int start, int end, String replaceTerm) {
		JTextComponent jtpFindSource;
		if(!isSourceWindowActive()){
			jtpFindSource = this.jtpMain;
		}
		else{
			jtpFindSource = this.jtpSource;
		}
		Document baseDocument = jtpFindSource.getDocument();
		AttributeSet attribs = null;
		if(baseDocument instanceof HTMLDocument){
			Element element = ((HTMLDocument)baseDocument).getCharacterElement(start);
			attribs = element.getAttributes();
		}
		try {
			this.learn();
			baseDocument.remove(start, end - start);
			baseDocument.insertString(start, replaceTerm, attribs);
			jtpFindSource.setCaretPosition(start + replaceTerm.length());
			jtpFindSource.select(start, start + replaceTerm.length());
			this.learn();
			return start + replaceTerm.length();
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Searches the active pane (the source area also when it has focus) from iOffset, forward with
	 * indexOf or backward with lastIndexOf. The flag is inverted on entry, so a caller's true
	 * means an exact-case search and false a lowercase comparison. A hit is highlighted yellow
	 * and, with a replaceTerm, first replaced between two learn() snapshots. Forward calls return
	 * the offset of the last matched or inserted character, e.g. "abc" found at 10 returns 12;
	 * backward calls return the start; no hit returns -1.
	 */
	public int findText(String findTerm, String replaceTerm, boolean bCaseSensitive, int iOffset, boolean forward)
	{
		this.findTerm = findTerm;
		this.replaceTerm = replaceTerm;
		this.bCaseSensitive = bCaseSensitive;
		this.iOffset = iOffset;
		this.forward = forward;
		bCaseSensitive = !bCaseSensitive;
		JTextComponent jtpFindSource;
		if(!isSourceWindowActive() && !jtpSource.hasFocus()){
			jtpFindSource = this.jtpMain;
		}
		else{
			jtpFindSource = this.jtpSource;
		}
		int searchPlace = -1;
		try {
			Document baseDocument = jtpFindSource.getDocument();
			if (forward) {
				searchPlace = (bCaseSensitive)?baseDocument.getText(0, baseDocument.getLength()).toLowerCase().indexOf(findTerm.toLowerCase(), iOffset)
						:baseDocument.getText(0, baseDocument.getLength()).indexOf(findTerm, iOffset);
			}
			else {
				searchPlace = (bCaseSensitive)?baseDocument.getText(0, baseDocument.getLength()).toLowerCase().lastIndexOf(findTerm.toLowerCase(), iOffset)
						:baseDocument.getText(0, baseDocument.getLength()).lastIndexOf(findTerm, iOffset);
			}
			if (searchPlace > -1) {
				if (replaceTerm != null) {
					AttributeSet attribs = null;
					if(baseDocument instanceof HTMLDocument){
						Element element = ((HTMLDocument)baseDocument).getCharacterElement(searchPlace);
						attribs = element.getAttributes();
					}
					this.learn();
					baseDocument.remove(searchPlace, findTerm.length());
					baseDocument.insertString(searchPlace, replaceTerm, attribs);
					jtpFindSource.setCaretPosition(searchPlace + replaceTerm.length());
					final DefaultHighlighter.DefaultHighlightPainter hilightPainter = new DefaultHighlighter.DefaultHighlightPainter(Color.yellow);
					// Replacing clears earlier highlights first; a plain find adds its highlight
					// to those already shown.
					jtpFindSource.getHighlighter().removeAllHighlights();
					jtpFindSource.getHighlighter().addHighlight(searchPlace, searchPlace + replaceTerm.length(), hilightPainter);
					this.learn();
					return ((forward)?(searchPlace + replaceTerm.length() - 1):searchPlace);
				}
				final DefaultHighlighter.DefaultHighlightPainter hilightPainter = new DefaultHighlighter.DefaultHighlightPainter(Color.yellow);
				jtpFindSource.setCaretPosition(searchPlace + findTerm.length());
				jtpFindSource.getHighlighter().addHighlight(searchPlace, searchPlace+findTerm.length(), hilightPainter);
				return ((forward)?(searchPlace + findTerm.length() - 1):searchPlace);
			}
			return searchPlace;
		} catch (BadLocationException ble) {
			ble.printStackTrace();
		}
		return searchPlace;
	}
	
	/**
	 * Highlights every non-overlapping occurrence in grey; unlike findText the flag is not
	 * inverted, so false means a lowercase comparison. E.g. "aa" in "aaaa" is marked at 0 and 2,
	 * since the search resumes after each match.
	 */
	public void findAllText (String searchStr, boolean bCaseSensitive) {
		JTextComponent jtpFindSource;
		if(!isSourceWindowActive() && !jtpSource.hasFocus()){
			jtpFindSource = this.jtpMain;
		}
		else{
			jtpFindSource = this.jtpSource;
		}
		int searchPlace = -1;
		int fromIndex = 0;
		try {
			Document baseDocument = jtpFindSource.getDocument();
			while (true) {
				searchPlace = (!bCaseSensitive)?baseDocument.getText(0, baseDocument.getLength()).toLowerCase().indexOf(searchStr.toLowerCase(), fromIndex)
						:baseDocument.getText(0, baseDocument.getLength()).indexOf(searchStr, fromIndex);
				if (searchPlace == -1) return;
				fromIndex = searchPlace + searchStr.length();
				final DefaultHighlighter.DefaultHighlightPainter hilightPainter = new DefaultHighlighter.DefaultHighlightPainter(Color.gray);
				jtpFindSource.getHighlighter().addHighlight(searchPlace, searchPlace+searchStr.length(), hilightPainter);
			}
		} catch (BadLocationException ble) {
			ble.printStackTrace();
		}
	}
	
	/**
	 * Clears highlights of the pane the search methods would use.
	 */
	public void highlightOff(){
		if(!isSourceWindowActive() && !jtpSource.hasFocus()){
			this.jtpMain.getHighlighter().removeAllHighlights();
		}
		else{
			this.jtpSource.getHighlighter().removeAllHighlights();
		}
	}
	
	/**
	 * Passes the tag name and id to the CreateHyperlink action and runs it with a null event.
	 */
	public void createHyperlink (String tagname, String id) {
		this.createHyperlink.setTagname(tagname, id);
		this.createHyperlink.actionPerformed(null);
	}
	
	public SimpleAttributeSet getSelectID (java.awt.Point point) {
		int pos = this.jtpMain.viewToModel(point);
		return getSelectIDFromPos(pos);
	}
	
	/**
	 * Returns the attribute set stored under the A tag of the character element at pos, or null
	 * when that character is not inside a link; getSelectID converts a screen point first.
	 */
	public SimpleAttributeSet getSelectIDFromPos (int pos) {
		Element element = this.htmlDoc.getCharacterElement(pos);
        element.getDocument();
        AttributeSet attributeSet = element.getAttributes();
        Enumeration enumeration = attributeSet.getAttributeNames();
        while (enumeration.hasMoreElements()) {
            Object keyobj = enumeration.nextElement();
            if (keyobj instanceof HTML.Tag) {
                if (((HTML.Tag)keyobj).toString().equals(HTML.Tag.A.toString())) {
                    Object obj = attributeSet.getAttribute(keyobj);
                    if (obj instanceof SimpleAttributeSet) return (SimpleAttributeSet)obj;
                }
            }
        }		
		return null;
	}
	
	/**
	 * Rewrites the href of the link under point in its stored attribute set; a link without href
	 * is left unchanged, and the last parameter is not read.
	 */
	public void changeID (java.awt.Point point, String url, boolean Dummy) {
		int pos = this.jtpMain.viewToModel(point);
		Element element = this.htmlDoc.getCharacterElement(pos);
        AttributeSet attributeSet = element.getAttributes();
        Enumeration enumeration = attributeSet.getAttributeNames();
        while (enumeration.hasMoreElements()) {
            Object keyobj = enumeration.nextElement();
            if (keyobj instanceof HTML.Tag) {
                if (((HTML.Tag)keyobj).toString().equals(HTML.Tag.A.toString())) {
                    Object obj = attributeSet.getAttribute(keyobj);
                    if (obj instanceof SimpleAttributeSet) {
                    	SimpleAttributeSet simpleAttributeSet = (SimpleAttributeSet)obj;
                    	Enumeration enumeration2 = simpleAttributeSet.getAttributeNames();
                    	Object deleteObject = null;
                        while (enumeration2.hasMoreElements()) {
                            Object obj2 = enumeration2.nextElement();
                            if (obj2.equals(HTML.Attribute.HREF)) {
                            	deleteObject = obj2;
                            	break;
                            }
                        }
                        if (deleteObject != null) {
                        	simpleAttributeSet.removeAttribute(deleteObject);
                        	simpleAttributeSet.addAttribute(deleteObject, url);
                        }
                    }
                }
            }
        }
	}
	
	/**
	 * Adds an "external" attribute holding url to the attribute set of the link under point;
	 * removeURL deletes it and getSelectURLStr reads it back.
	 */
	public void setURL (java.awt.Point point, String url) {
		int pos = this.jtpMain.viewToModel(point);
		Element element = this.htmlDoc.getCharacterElement(pos);
        AttributeSet attributeSet = element.getAttributes();
        Enumeration enumeration = attributeSet.getAttributeNames();
        while (enumeration.hasMoreElements()) {
            Object keyobj = enumeration.nextElement();
            if (keyobj instanceof HTML.Tag) {
                if (((HTML.Tag)keyobj).toString().equals(HTML.Tag.A.toString())) {
                    Object obj = attributeSet.getAttribute(keyobj);
                    if (obj instanceof SimpleAttributeSet) {
                    	SimpleAttributeSet simpleAttributeSet = (SimpleAttributeSet)obj;
                    	simpleAttributeSet.addAttribute("external", url);
                    }
                }
            }
        }
	}
	
	public void removeURL (java.awt.Point point) {
		int pos = this.jtpMain.viewToModel(point);
		Element element = this.htmlDoc.getCharacterElement(pos);
        AttributeSet attributeSet = element.getAttributes();
        Enumeration enumeration = attributeSet.getAttributeNames();
        while (enumeration.hasMoreElements()) {
            Object keyobj = enumeration.nextElement();
            if (keyobj instanceof HTML.Tag) {
                if (((HTML.Tag)keyobj).toString().equals(HTML.Tag.A.toString())) {
                    Object obj = attributeSet.getAttribute(keyobj);
                    if (obj instanceof SimpleAttributeSet) {
                    	SimpleAttributeSet simpleAttributeSet = (SimpleAttributeSet)obj;
                    	simpleAttributeSet.removeAttribute("external");
                    }
                }
            }
        }
	}
	
	/**
	 * Returns the href of the link under point as a string, or null when there is no link or no
	 * href.
	 */
	public String getSelectIDStr (java.awt.Point point) {
		int pos = this.jtpMain.viewToModel(point);
		Element element = this.htmlDoc.getCharacterElement(pos);
        element.getDocument();
        AttributeSet attributeSet = element.getAttributes();
        Enumeration enumeration = attributeSet.getAttributeNames();
        while (enumeration.hasMoreElements()) {
            Object keyobj = enumeration.nextElement();
            if (keyobj instanceof HTML.Tag) {
                if (((HTML.Tag)keyobj).toString().equals(HTML.Tag.A.toString())) {
                    Object obj = attributeSet.getAttribute(keyobj);
                    if (obj instanceof SimpleAttributeSet) {
                    	SimpleAttributeSet simpleAttributeSet = (SimpleAttributeSet)obj;
                    	Enumeration enumeration2 = simpleAttributeSet.getAttributeNames();
                        while (enumeration2.hasMoreElements()) {
                            Object obj2 = enumeration2.nextElement();
                            if (obj2.equals(HTML.Attribute.HREF)) {
                            	Object hrefObj = simpleAttributeSet.getAttribute(obj2);
                            	return hrefObj.toString();
                            }
                        }
                    }
                }
            }
        }
		return null;
	}
	
	public String getSelectURLStr (java.awt.Point point) {
		int pos = this.jtpMain.viewToModel(point);
		Element element = this.htmlDoc.getCharacterElement(pos);
        element.getDocument();
        AttributeSet attributeSet = element.getAttributes();
        Enumeration enumeration = attributeSet.getAttributeNames();
        while (enumeration.hasMoreElements()) {
            Object keyobj = enumeration.nextElement();
            if (keyobj instanceof HTML.Tag) {
                if (((HTML.Tag)keyobj).toString().equals(HTML.Tag.A.toString())) {
                    Object obj = attributeSet.getAttribute(keyobj);
                    if (obj instanceof SimpleAttributeSet) {
                    	SimpleAttributeSet simpleAttributeSet = (SimpleAttributeSet)obj;
                    	Enumeration enumeration2 = simpleAttributeSet.getAttributeNames();
                        while (enumeration2.hasMoreElements()) {
                            Object obj2 = enumeration2.nextElement();
                            if (obj2.equals("external")) {
                            	Object obj3 = simpleAttributeSet.getAttribute(obj2);
                            	return obj3.toString();
                            }
                        }
                    }
                }
            }
        }
		return null;
	}
	
	public GSHTMLUndoManager getUndoManager () {
		return this.undoMngr;
	}
	
	public UndoAction getUndoAction () {
		return this.undoAction;
	}
	
	public RedoAction getRedoAction () {
		return this.redoAction;
	}

	/**
	 * Detaches this panel from both panes' documents; startDocumentListener adds it back, and the
	 * two calls must pair up, since adding twice would deliver each event twice.
	 */
	@Override
	public void stopDocumentListener() {
		this.jtpSource.getDocument().removeDocumentListener(this);
		this.jtpMain.getDocument().removeDocumentListener(this);
	}

	@Override
	public void startDocumentListener() {
		this.jtpSource.getDocument().addDocumentListener(this);
		this.jtpMain.getDocument().addDocumentListener(this);
	}

	/**
	 * Browse mode removes the menu bar from the panel; otherwise the menu bar is placed at NORTH.
	 */
	public void setMenuMode (boolean browse) {
		Component[] comps = getComponents();
		if (browse) {
			this.remove(this.jMenuBar);
		}
		else {
			if (comps != null) {
				boolean found = false;
				for (int i = 0; i < comps.length; i++) {
					if (comps[i] == this.jMenuBar) {
						found = true;
						break;
					}
				}
				this.add(this.jMenuBar, BorderLayout.NORTH);
				if (found == false)
					this.add(this.jMenuBar, BorderLayout.NORTH);
			}
			else {
				this.add(this.jMenuBar, BorderLayout.NORTH);
			}
		}
	}
	
	/**
	 * Calls toggleSourceWindow only when the requested view differs from the current one, so
	 * repeating a call does nothing.
	 */
	public void setSourceMode (boolean source) {
		if (source) {
			if (!isSourceWindowActive()) {
				toggleSourceWindow();
			}
		}
		else {
			if (isSourceWindowActive()) {
				toggleSourceWindow();
			}
		}
	}
	
	/**
	 * Besides editability, the flag sets exclusiveEdit, so a read-only editor mirrors text between
	 * panes while the source view is active.
	 */
	public void setEdit (boolean edit) {
		this.exclusiveEdit = edit;
		this.jtpMain.setEditable(edit);
		this.jtpMain.setOpaque(edit);
	}
	
	/**
	 * The source view gets the decoded text; the main pane gets it as HTML with its caret offset
	 * kept.
	 */
	public void setSource (String source) {
		if(isSourceWindowActive()){
			this.jtpSource.setText(UnicodeDecode.decode(source));
		} else {
			jtpMainCaretPosition = this.jtpMain.getCaretPosition();
			this.jtpMain.setText(source);
			this.jtpMain.setCaretPosition(jtpMainCaretPosition);
		}
		this.validate();
	}

	/**
	 * Retrieve  Source 
	 */
	public String getSource() {
		String docTextCase;
		if(!isSourceWindowActive()){
			docTextCase = this.jtpMain.getText();
		} else {
			docTextCase = this.jtpSource.getText();
		}
		return docTextCase;
	}
	
	/**
	 * Highlights the text of the link whose href is id. In the body source, <br> becomes a newline
	 * and &amp;, &quot;, &gt; and &lt; each become one character, so the text length matches the
	 * rendered text; markup characters before the link text are then counted and subtracted. E.g.
	 * in <p>ab<a href="7">cd</a></p> the link text starts at 17 and 15 markup characters precede
	 * it, so the highlight covers offsets 3 and 4. An id with no match does nothing.
	 */
	public void emphasize(String id) {
		String source = getSource("body");
		source = source.replaceAll("<br>", "\n");
		source = source.replaceAll("&amp;", "&");
		source = source.replaceAll("&quot;", "\"");
		source = source.replaceAll("&gt;", "_");  
		source = source.replaceAll("&lt;", "_");
		int sourceIndex = 0;
		int counter = 0;
		boolean flag = false;
		
		// Locate the very first place where "id" first occurs in the source.
		int fromIndex = source.indexOf("href=\""+id+"\"");
		sourceIndex = source.indexOf(">", fromIndex)+1;
		int endTagIndex = source.indexOf("<", sourceIndex);
				
		// Handling of html tags
		if(fromIndex!=-1)
		{
			// Counting runs from 0 through sourceIndex; every character from a '<' through its '>'
			// counts as markup, text outside tags does not, and the two helpers adjust the count
			// at some tag boundaries.
			for (int i = 0; i <= sourceIndex; i++) 
			{
				char ch = source.charAt(i);
				if(ch == '<')
				{
					counter++;
					counter = special_begin_tags_adjustment(source, i, counter);
					flag = true;
				}
				
				else if(ch == '>')
				{
					counter++;
					counter = special_end_tags_adjustment(source, i, counter);
					flag = false;
				}
				else if(flag == true)
				{
					counter++;
				}
			}
			int wysiwygIndex = sourceIndex - counter + 1; 
			int wysiwygLength = endTagIndex - sourceIndex;

			this.setCaretPosition(0);	
			this.setCaretPosition(wysiwygIndex + wysiwygLength);
			 
			Highlighter hilite = this.jtpMain.getHighlighter();
			if(!isKeepHighlights())
				hilite.removeAllHighlights();
			
			final DefaultHighlighter.DefaultHighlightPainter hilightPainter = new DefaultHighlighter.DefaultHighlightPainter(
					Color.yellow);
					try
					{
						hilite.addHighlight(wysiwygIndex, wysiwygIndex + wysiwygLength, hilightPainter);
					} 
					catch (BadLocationException e2) 
					{
						e2.printStackTrace();
					}
					// The listener re-applies the highlight and caret when the pane next gains
					// focus, then removes itself when focus is lost.
					jtpMain.addFocusListener(new GSHTMLEditorTextPaneFocusListener(jtpMain, wysiwygIndex, wysiwygLength));
					jtpMain.requestFocusInWindow();
	}
		
	}
	
	/**
	 * Special tags handling
	 */
	private int special_begin_tags_adjustment(String source, int index, int counter)
	{
		String[] tagNames = {"ol", "ul", "li"};
		
		for (int i = 0; i< tagNames.length; i++)
		{
			String tagName = tagNames[i];
			
			if(source.startsWith(tagName, i))
			{
				return counter-1;
			}
		}
		return counter;
		
	}
	
	/**
	 * Special tags handling
	 */
	private int special_end_tags_adjustment(String source, int i, int counter)
	{
		// When the '>' at i closes one of these end tags, one fewer markup character is counted,
		// e.g. "</li>" adds 4 instead of 5 to the count and so moves the mapped offset one further
		// along.
		String[] tagNames = {"/li", "/ol", "/ul", "/h1", "/h2", "/h3", "/h4"};
		
		for (int k = 0; k< tagNames.length; k++)
		{
			String tagName = tagNames[k];
			
			if(endsWith(source, i, tagName))
			{
				return counter-1;
			}
		}
		return counter;
	}
	
	/**
	 * Checks whether the text directly before position i equals tagName.
	 */
	private boolean endsWith(String source, int i, String tagName)
	{
		int tagNameLength = tagName.length();
		// For example, for "</li>" with i at '>', this compares the three characters before it with
		// "/li". A '>' nearer the start than tagName's length cannot end the tag.
		if(i < tagNameLength)
			return false;
		String stringToBeCompared = source.substring(i-tagNameLength, i);
		boolean ans = stringToBeCompared.equals(tagName);
		return ans;
	}
	
	/**
	 * Highlights length characters from start in the main pane, with the same caret move,
	 * keepHighlights rule and focus listener as emphasize(String); the offsets are used as given.
	 */
	public void emphasize(int start, int length) {
		int wysiwygIndex = start;
		int wysiwygLength = length;
		String source = getSource("body");
		source = source.replaceAll("<br>", "\n");
		source = source.replaceAll("&amp;", "&");
		source = source.replaceAll("&quot;", "\"");
		source = source.replaceAll("&gt;", "_");  
		source = source.replaceAll("&lt;", "_");
				
		this.setCaretPosition(0);	
		this.setCaretPosition(wysiwygIndex + wysiwygLength);
		 
		Highlighter hilite = this.jtpMain.getHighlighter();

		if(!isKeepHighlights())
			hilite.removeAllHighlights();
			
		final DefaultHighlighter.DefaultHighlightPainter hilightPainter = new DefaultHighlighter.DefaultHighlightPainter(Color.yellow);
		try
		{
			hilite.addHighlight(wysiwygIndex, wysiwygIndex + wysiwygLength, hilightPainter);
		} catch (BadLocationException e2) 
		{
			e2.printStackTrace();
		}
		jtpMain.addFocusListener(new GSHTMLEditorTextPaneFocusListener(jtpMain, wysiwygIndex, wysiwygLength));
		jtpMain.requestFocusInWindow();
	}
		
	/**
	 * Re-applies one yellow highlight and caret position when its pane gains focus, and removes
	 * itself from the pane on the first focus loss, so each instance acts for a single focus
	 * cycle.
	 */
	class GSHTMLEditorTextPaneFocusListener implements FocusListener { 
		GSHTMLEditorTextPane textPane;
		int index;
		int length;
		private GSHTMLEditorTextPaneFocusListener(GSHTMLEditorTextPane textPane, int index, int length) {
			this.textPane = textPane;
			this.index = index;
			this.length = length;
		}
		 public void focusGained(FocusEvent e1) {
				Highlighter hilite = textPane.getHighlighter();
				if(!isKeepHighlights())
				hilite.removeAllHighlights();
				
				final DefaultHighlighter.DefaultHighlightPainter hilightPainter = new DefaultHighlighter.DefaultHighlightPainter(Color.yellow);
				try {
					hilite.addHighlight(index, index + length, hilightPainter);
				} catch (BadLocationException e2) {
					e2.printStackTrace();
				}
				// The caret goes to the start of the highlighted range.
				textPane.setCaretPosition(index);
		    }
		 public void focusLost(FocusEvent e) {
			 textPane.removeFocusListener(this);
			 Highlighter hilite = textPane.getHighlighter();
 				if(!isKeepHighlights())
 				hilite.removeAllHighlights();		 
		    }
		}

	/**
	 * Pastes clipboard text into the main pane as formatted text: spaces become U+00A0 and each
	 * newline becomes a <BR>, every line taking the input attributes at the caret. The loop relies
	 * on the caret moving past each insertion. Any failure, including non-text clipboard content,
	 * is swallowed.
	 */
	@Override
	public void paste() {

		Clipboard clp = this.getToolkit().getSystemClipboard();
		Transferable data;
		try 
		{
			data = clp.getContents(this);
			String strClip = (String)data.getTransferData(DataFlavor.stringFlavor);
			strClip = strClip.replaceAll(" ", "\u00A0");

			String[] strClips = strClip.split("\n");
			boolean lastIsReturn = false;
			// split drops a trailing empty line, so one null element is appended and the last real
			// line still gets a <BR> after it; e.g. "a\nb\n" inserts a, <BR>, b, <BR>.
			if (strClip.endsWith("\n")) {
				String[] tmp = strClips;
				strClips = new String[tmp.length + 1];
				System.arraycopy(tmp, 0, strClips, 0, tmp.length);
				lastIsReturn = true;
			}
			for(int i = 0; i < strClips.length; i++) {	// paste including line break
				int caretPos = this.jtpMain.getCaretPosition();
				this.htmlDoc.insertString(caretPos, strClips[i], this.jtpMain.getInputAttributes());
				if (i != strClips.length - 1) {
					int caretPos2 = this.jtpMain.getCaretPosition();
					this.htmlKit.insertHTML(this.htmlDoc, caretPos2, "<BR>", 0, 0, HTML.Tag.BR);
				}
			}
			// After a trailing newline the caret is stepped one place further when it sits just
			// before the document's final character.
			if (lastIsReturn) {								// if last char in clipboard is return, move cursor to the next line of last line of pasted text. 
				if (this.jtpMain.getCaretPosition() == this.htmlDoc.getLength()-1) {
					this.jtpMain.setCaretPosition(this.jtpMain.getCaretPosition()+1);
				}
			}
		} 
		catch (Exception e) 
		{}
	}

	public void setSearchAction(GSHTMLEditorSearchActionListner searchActionListner) { 
		this.searchActionListner = searchActionListner;
	 }
	
	public void setFocusAction(GSHTMLEditorFoucsActionListner foucsActionListner) { 
		this.foucsActionListner = foucsActionListner;
	 }

	/**
	 * Gives focus to whichever pane is active.
	 */
	public void requestFocusX () {
		if (!isSourceWindowActive())
			this.jtpMain.requestFocus();
		else
			this.jtpSource.requestFocus();
	}
}
