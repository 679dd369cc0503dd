/*
 * Keeps the image resources found under the preference image folder as one shared Swing tree. Each
 * DefaultMutableTreeNode holds a SpreadDirectory or Spread user object, and two flat lists of
 * spreads and directories serve lookups by file, URI and page index. The constructor scans the
 * folder with loadImages and installs the root through updateModel; restore rebuilds everything
 * from XML, and save writes it back through a visitor. Drag and drop inside the tree reorders
 * siblings of one directory while keeping that directory's resource list in the same order as its
 * child nodes, then renumbers pages with AutomaticNumbering and adjusts the selection lists. Every
 * add or remove must update the tree nodes, the parent directory's resources and the flat lists
 * together.
 */
package selletec.logical;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import selletec.drawing_tool.view.View;
import selletec.logical.filter.ImageFileDirFilterForSpreadTree;
import selletec.logical.visitor.CreateXMLElementVisitor;
import selletec.reasoning_web.logical.LinkRemover;
import selletec.spread_selection.IndexChangeTable;
import selletec.swingui.WorkspaceWindow;
import selletec.util.CanonicalPathString;
import selletec.util.GSPathStringGrammarChecker;
import selletec.util.GSStandardPath;
import selletec.util.StringUtils;

/**
 * GS 資源を，ファイルシステムに対応したフォルダ構造のツリー状に内部的に保持するクラスである．<br>
 * また，GS 資源をツリーに登録するクラスでもある．
 */
public class SpreadTree extends JTree
		implements
			DragSourceListener,
			DropTargetListener,
			DragGestureListener {
	/**
	 * Created when the class is first initialized, so the constructor's Preference reads and
	 * folder scan run at that moment.
	 */
	private static SpreadTree singleton = new SpreadTree();
	/**
	 * Flat registry of every Spread; the lookup methods scan it linearly, so it must stay in step
	 * with the tree and the directories' resources.
	 */
	private List<Spread> registeredSpreads;
	/**
	 * Flat registry of directories; isRegistered and getDirectory match entries by File.equals on
	 * their paths.
	 */
	private List<SpreadDirectory> registeredSpreadDirectories;
	// ドラッグ中に取得した選択ノードの TreePath の配列
	private TreePath[] selectedPaths;

	// 画像フォルダのパスとファイルの変数
	private static String IMAGE_FOLDER_PATH_STRING;
	/**
	 * Static, yet assigned by the constructor; removeSelectedItems compares this with the image
	 * folder string to decide whether a separate dsc folder also needs deleting.
	 */
	private static String DSC_FOLDER_PATH_STRING;
	private static File IMAGE_FOLDER_PATH;
	/**
	 * removeSelectedItems maps a directory's tree path onto the disk by appending node names to
	 * these two bases.
	 */
	private static File DSC_FOLDER_PATH;
	/**
	 * Replaced by restore, while rootNode is kept and only given the new user object.
	 */
	private SpreadDirectory root; // ツリーの根となる SpreadDirectory
	/**
	 * The user object of this node is root; getSelectedNode falls back to it when nothing is
	 * selected.
	 */
	private DefaultMutableTreeNode rootNode; // root を保持するツリーの根ノード

	/*
	 * DnD 関係
	 */
	private static final String NAME = "SpreadTree"; // DataFlavor の Humanized Name
	// ツリー内 DnD 用の DataFlavor．Humanized Name で判別する．
	private static final DataFlavor localObjectFlavor = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType, NAME);
	// サポートするフレーバをセット
	private static final DataFlavor[] supportedFlavors = {localObjectFlavor};

	// D&D 用
	protected DragSource dragSource; // D&D のドラッグ元
	/**
	 * Registered on this tree with the tree itself as listener, so the drop callbacks below handle
	 * every drop onto it.
	 */
	protected DropTarget dropTarget; // D&D のドロップ先
	// 選択され，ハイライト表示されたターゲットノード
	TreeNode dropTargetNode = null;
	/**
	 * Set in dragGestureRecognized and cleared again in dragDropEnd.
	 */
	TreeNode draggedNode = null;

	// ドラッグ開始時の TreePath．dragOver で同一階層かどうかの判定に使う．
	TreePath dragsourceTreePath = null;

	// 読み込み可能な画像の拡張子
	protected HashMap<String, String> allowImageMap = new HashMap<String, String>();

	/**
	 * SpreadTree クラスのリソース選択パネルのコンストラクタ．<br>
	 * クラスの周辺の初期化設定を行う．
	 */
	private SpreadTree() {
		// A placeholder root that makes the model a DefaultTreeModel, which the casts in this
		// class rely on; it stays in place when no image folder is configured.
		super(new DefaultMutableTreeNode("root")); // テンポラリの root となる適当なノードを用意．
		
		// ImageIO が読める形式を許可する拡張子として登録
		String[] sarray = ImageIO.getReaderFormatNames();
		// ImageIO lists both cases of some names; storing lowercase keys lets isImage test
		// extensions case-insensitively, so "JPG" and "jpg" both end up as the key "jpg".
		for (int i = 0; i < sarray.length; i++) {
			allowImageMap.put(sarray[i].toLowerCase(), sarray[i].toLowerCase());
		}

		// Reset before the scan below creates any Spread.
		Spread.resetIndex();

		registeredSpreads = new ArrayList<Spread>();
		registeredSpreadDirectories = new ArrayList<SpreadDirectory>();

		// preference から基準の画像フォルダ・dsc フォルダのパスを決定
		IMAGE_FOLDER_PATH_STRING = CanonicalPathString.get(new File(Preference
				.getInstance().getImageFolderPathString()));
		// Both paths are made canonical, so the string comparison in removeSelectedItems tests
		// whether they name the same folder.
		DSC_FOLDER_PATH_STRING = CanonicalPathString.get(new File(Preference
				.getInstance().getDscFolderPathString()));

		IMAGE_FOLDER_PATH = new File(IMAGE_FOLDER_PATH_STRING);
		DSC_FOLDER_PATH = new File(DSC_FOLDER_PATH_STRING);

		// With an empty image folder string no scan runs, root and rootNode stay null, and the
		// placeholder remains the model root.
		if (!IMAGE_FOLDER_PATH_STRING.equals("")) {
			// Spread Directory Tree の初期ノードを作成
			root = new SpreadDirectory("root", new File(IMAGE_FOLDER_PATH_STRING));
			rootNode = new DefaultMutableTreeNode(root);
			((DefaultTreeModel) this.getModel()).setRoot(rootNode);
			// sort is true, so each directory's resources are added in File.compareTo order.
			loadImages(root, true);
			updateModel();
		}
		// 選択モードの設定
		getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		// The renderer reads dropTargetNode to draw the drop marker line.
		setCellRenderer(new SpreadTreeCellRenderer()); // レンダラーの設定
		dragSource = new DragSource();
		// Only move gestures start a drag; the recognizer calls dragGestureRecognized on this
		// tree.
		dragSource.createDefaultDragGestureRecognizer(this,
				DnDConstants.ACTION_MOVE, this); // リスナーをドラッグ可能な JTree にセット．
		dropTarget = new DropTarget(this, this);
	}

	/**
	 * DSC ファイルを持つ Spread の DSC ファイルの一覧を返す．
	 */
	public List<File> getDSCFiles() {
		// Files come out in registration order; spreads without a dsc file are skipped.
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < registeredSpreads.size(); i++) {
			if (registeredSpreads.get(i).hasDscFile()) {
				files.add(registeredSpreads.get(i).getDscFile());
			}
		}
		return files;
	}

	/**
	 * DSC ファイルを持つ Spread の画像をすべて読み込む．
	 */
	public void loadAllImages() {
		// Only spreads that have a dsc file get their image loaded.
		for (int i = 0; i < registeredSpreads.size(); i++) {
			if (registeredSpreads.get(i).hasDscFile()) {
				registeredSpreads.get(i).loadImage();
			}
		}
	}

	/**
	 * SpreadTree オブジェクトを取得する．
	 */
	public static SpreadTree getInstance() {
		return singleton;
	}

	/**
	 * root下にすべてリソースを取得してくるメソッド．dscでインスタンス化されていないものも含む
	 */
	public List<Spread> getSpreads() {
		// Returns the live registry list, so a caller's changes alter the registry itself.
		return registeredSpreads;
	}

	/**
	 * Spreadをリストに登録するメソッド
	 */
	public void registerSpread(Spread spread) {
		// Adds only to the flat list: no tree node or directory resource is created, and
		// duplicates are not checked.
		registeredSpreads.add(spread);
	}

	/**
	 * DSCが存在するSpreadのみをSpreadリストとして返すメソッド
	 */
	public List<Spread> getDSCSpreads() {
		// A new list is built on each call, so callers may change it without touching the
		// registry.
		List<Spread> results = new ArrayList<Spread>();
		for (int i = 0; i < registeredSpreads.size(); i++) {
			if (registeredSpreads.get(i).hasDscFile()) {
				results.add(registeredSpreads.get(i));
			}
		}
		return results;
	}

	/**
	 * Getter
	 */
	public TreePath[] getSelectedPaths() {
		// The selection model returns null, not an empty array, when nothing is selected.
		return this.getSelectionModel().getSelectionPaths();
	}

	/**
	 * 根本の SpreadDirectory を取得する．
	 */
	public SpreadDirectory getRootSpreadDirectory() {
		return root;
	}

	/**
	 * Directories are checked before spreads; File.equals compares path strings, so the same file
	 * reached through a differently spelled path counts as unregistered.
	 */
	public boolean isRegistered(File file) {
		for (int i = 0; i < this.registeredSpreadDirectories.size(); i++) {
			if (this.registeredSpreadDirectories.get(i).getFile().equals(file)) {
				return true;
			}
		}
		for (int i = 0; i < this.registeredSpreads.size(); i++) {
			if (this.registeredSpreads.get(i).getFile().equals(file)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 選択されたノードを含むフォルダを返す．ノードが選択されていない場合は，root の SpreadDirectory を返す．
	 */
	public SpreadDirectory getCurrentDirectory() {
		DefaultMutableTreeNode node;
		Object obj;
		TreePath path;

		// path の初期化(ノードが選択されていなければ root)
		if ((path = getSelectionModel().getSelectionPath()) == null) {
			// With no selection the answer is the user object of whatever node is currently the
			// model root.
			return (SpreadDirectory) ((DefaultMutableTreeNode) this.getModel()
					.getRoot()).getUserObject();
		}

		obj = ((DefaultMutableTreeNode) path.getLastPathComponent())
				.getUserObject();

		// SpreadDirectory が見つかるまで親をたどる
		while (!(obj instanceof SpreadDirectory)) {
			path = path.getParentPath(); // path の shift up
			obj = ((DefaultMutableTreeNode) path.getLastPathComponent())
					.getUserObject(); // obj の取得
		}

		return (SpreadDirectory) obj;
	}

	/**
	 * 選択されたノードを取得する（ノード自身がDirectoryノードかSpreadノードかどうかの区別はしていない）．
	 * ノードが選択されていない場合は，rootNode を返す．
	 */
	public DefaultMutableTreeNode getSelectedNode() {
		TreePath path;

		// path の初期化(ノードが選択されていなければ root)
		if ((path = getSelectionModel().getSelectionPath()) == null) {
			// With several paths selected, only the one returned by getSelectionPath is used.
			return rootNode;
		}

		return (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	/**
	 * ファイルがサポートされた拡張子かどうかを返す
	 */
	public boolean isImage(File file) {
		String fileName = file.getName();
		// Only the text after the last dot counts: "scan.PNG" gives "png", which is looked up;
		// "a.tar.gz" is judged by "gz"; a name with no dot gives false.
		int index = fileName.lastIndexOf('.');
		if (index >= 0) {
			String ext = fileName.substring(index + 1);
			if (allowImageMap.containsKey(ext.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 与えられたフォルダ以下を再帰的に一覧し，未登録の画像とフォルダを内部に登録する．
	 *
	 * @param parent : 読み込むフォルダ
	 * @param sort : ファイル名順に並べ替えるかどうか
	 */
	private void loadImages(SpreadDirectory parent, boolean sort) {
		// Only entries accepted by ImageFileDirFilterForSpreadTree are listed.
		File[] files = parent.getFile().listFiles(
				new ImageFileDirFilterForSpreadTree());
		if (sort) {
			// File.compareTo orders by path name, so the order depends on the platform's case
			// rules.
			Arrays.sort(files, new SpreadFileComparator()); // alphabetical
															// order
		}
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (file.isDirectory()) {
				// Already known directories are walked again, so a rescan picks up files added
				// inside them.
				if (this.isRegistered(file)) {
					SpreadDirectory directory = this.getDirectory(file);
					loadImages(directory, sort);
				} else {
					// A new directory is registered, attached to its parent's resources, and then
					// scanned in turn.
					SpreadDirectory directory = new SpreadDirectory(parent,
							file.getName(), file);
					this.registeredSpreadDirectories.add(directory);
					parent.addResource(directory);
					loadImages(directory, sort);
				}
			} else {
				// Registered files are skipped, so repeated scans never create duplicate spreads.
				if (this.isRegistered(file)) {
					continue;
				}
				// Entries that pass the filter but have no ImageIO-readable extension are ignored.
				if (isImage(file)) {
					Spread spread = new Spread(parent, file);
					parent.addResource(spread);
					this.registeredSpreads.add(spread);
				}
			}
		}
	}

	/**
	 * Returns null when no directory matches; loadImages calls it only after isRegistered has
	 * matched.
	 */
	private SpreadDirectory getDirectory(File file) {
		for (int i = 0; i < registeredSpreadDirectories.size(); i++) {
			if (registeredSpreadDirectories.get(i).getFile().equals(file)) {
				return registeredSpreadDirectories.get(i);
			}
		}
		return null;
	}

	/**
	 * rootNode を元に，JTree のモデルを更新する．
	 */
	public void updateModel() {

		// No tree nodes are built by loadImages; rootNode is handed to root.setTree first, and
		// only then installed and reloaded so the view is rebuilt from it.
		root.setTree(rootNode); // SpreadDirectory#tree の更新
		((DefaultTreeModel) this.getModel()).setRoot(rootNode); // JTreeModel の更新
		((DefaultTreeModel) this.getModel()).reload();
	}

	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	/**
	 * XML 要素から SpreadTree を復元する．最初の directory 要素を root とする．
	 */
	public void restore(Element element) {
		Element currentElement;
		NodeList list;

		// getElementsByTagName searches all descendants in document order, so item 0 is the first
		// directory element met; when none exists, nothing is cleared.
		list = element.getElementsByTagName("directory");
		if (list.getLength() < 1) {
			System.out.println("list error");
			return;
		}
		currentElement = (Element) list.item(0);

		// 初期化
		this.registeredSpreads.clear();
		this.registeredSpreadDirectories.clear();

		Spread.resetIndex();
		rootNode.removeAllChildren();

		// preference から基準の画像フォルダファイルのパスを抽出して文字列を決定
		String imageFolderPath = Preference.getInstance()
				.getImageFolderPathString();

		String name = currentElement.getAttribute("name");
		String uri = currentElement.getAttribute("uri");
		String originalURI = currentElement.getAttribute("originalURI");
		String version = currentElement.getAttribute("version");

		// The root's folder always comes from the current preference path, not from the saved uri
		// attribute.
		File filepath = new File(imageFolderPath);

		root = new SpreadDirectory("root", filepath, uri, originalURI, version);
		root.setVersion(version);
		root.setName(name);
		// The reused rootNode now carries the new root, so references to rootNode held elsewhere
		// stay valid.
		rootNode.setUserObject(root);

		// root 以下の restore
		root.restore(currentElement, filepath);

		// root から，レジストリを再構築
		this.registeredSpreads = root.getSpreads();
		this.registeredSpreadDirectories = root.getSpreadDirectorys();

		updateModel();
	}

	/**
	 * root 以下の GS リソースを spreadTree 要素として XML に保存する．
	 */
	public void save(Document document, Element parentElement) {
		Element element;
		CreateXMLElementVisitor visitor;

		// A spreadTree wrapper element is appended first; the element the visitor builds for root
		// then goes inside it.
		element = document.createElement("spreadTree");
		parentElement.appendChild(element);

		visitor = new CreateXMLElementVisitor(document);
		this.root.accept(visitor);
		element.appendChild(visitor.getLastElement());
	}

	/**
	 * 新規のフォルダを，登録 registeredSpreadDirectory に追加する．
	 *
	 * @param directory : 追加する SpreadDirectory
	 */
	public void registerSpreadDirectory(SpreadDirectory directory) {
		// Only the flat list is updated; callers attach the directory to its parent and tree
		// themselves.
		this.registeredSpreadDirectories.add(directory);
	}

	/**
	 * String 型の URI 表現より，それに対応した Spread を返す．無い場合は，null を返す．
	 */
	public Spread getSpreadByResourceURI(String uri) {
		// A spread matches when the text after "^spread" equals its URI without header or its
		// original URI minus the HEADER prefix, or when the whole argument equals its URI; the
		// first match in registration order wins.
		for (int i = 0; i < this.registeredSpreads.size(); i++) {
			if (extractSpreadURI(uri).equals(
					URICreator.getURIWithoutHeader(registeredSpreads.get(i)))
					|| extractSpreadURI(uri).equals(
							registeredSpreads.get(i).getOriginalURI()
									.substring(URICreator.HEADER.length()))
					|| uri.equals(registeredSpreads.get(i).getURI())) {
				return registeredSpreads.get(i);
			}
		}
		return null;
	}

	// スプレッドの URI の部分を抽出
	private Object extractSpreadURI(String uri) {
		// Drops everything up to and including the caret: "x^spread/a" gives "spread/a"; without
		// "^spread", indexOf is -1, so the whole string comes back.
		return uri.substring(uri.indexOf("^spread") + 1);
	}

	/**
	 * URI が完全に一致する Spread を返す．無い場合は，null を返す．
	 */
	public Spread getSpreadByURI(String uri) {
		for (int i = 0; i < this.registeredSpreads.size(); i++) {
			// Exact string match only; the first registered spread with that URI is returned.
			if (this.registeredSpreads.get(i).getURI().equals(uri)) {
				return this.registeredSpreads.get(i);
			}
		}
		return null;
	}

	/**
	 * 標準のパス形式に直した URI が uri を含む Spread を返す．部分一致をチェックする
	 */
	public Spread getSpreadByURIPart(String uri) {
		for (int i = 0; i < this.registeredSpreads.size(); i++) {
			// Only the spread's URI is normalized with GSStandardPath; the argument is used as
			// given, and the first URI containing it wins, so a short fragment may match several
			// spreads.
			String srcurl = this.registeredSpreads.get(i).getURI();
			srcurl = GSStandardPath.toStandardOnCurrentOS(srcurl);

			if (srcurl.indexOf(uri) != -1) {
				return this.registeredSpreads.get(i);
			}
		}
		return null;
	}

	/**
	 * 各スプレッドのテキスト情報をタグを除いて出力する．
	 */
	public void export(Writer writer) throws IOException {
		// For each spread the three IDAT sources are written: "<br>" becomes a newline, every tag
		// is stripped, and the rest is trimmed, so "<p>Hi<br>there</p>" becomes "Hi", a newline
		// and "there".
		for (int i = 0; i < registeredSpreads.size(); i++) {
			Spread spread = registeredSpreads.get(i);
			String xmlstr;
			boolean isBr = false;

			xmlstr = spread.getFirstIDAT().getSource();
			xmlstr = StringUtils.replaceString(xmlstr, "<br>", "\n");
			// The reluctant pattern with DOTALL removes each tag separately, even when it spans
			// lines; "<>" is left alone because at least one character is needed.
			Pattern pattern = Pattern.compile("<.+?>", Pattern.DOTALL);
			Matcher matcher = pattern.matcher(xmlstr);
			xmlstr = matcher.replaceAll("");
			xmlstr = xmlstr.trim();
			if (!xmlstr.trim().equals("")) {
				writer.write(xmlstr);
				writer.write("\n");
				isBr = true;
			}

			xmlstr = spread.getSecondIDAT().getSource();
			xmlstr = StringUtils.replaceString(xmlstr, "<br>", "\n");
			pattern = Pattern.compile("<.+?>", Pattern.DOTALL);
			matcher = pattern.matcher(xmlstr);
			xmlstr = matcher.replaceAll("");
			xmlstr = xmlstr.trim();
			if (!xmlstr.trim().equals("")) {
				writer.write(xmlstr);
				writer.write("\n");
				isBr = true;
			}

			xmlstr = spread.getThirdIDAT().getSource();
			xmlstr = StringUtils.replaceString(xmlstr, "<br>", "\n");
			pattern = Pattern.compile("<.+?>", Pattern.DOTALL);
			matcher = pattern.matcher(xmlstr);
			xmlstr = matcher.replaceAll("");
			xmlstr = xmlstr.trim();
			if (!xmlstr.trim().equals("")) {
				writer.write(xmlstr);
				writer.write("\n");
				isBr = true;
			}

			// A blank line separates spreads, but only after a spread that wrote some text.
			if (isBr) {
				writer.write("\n");
			}
		}
	}

	@Override
	public void dragDropEnd(DragSourceDropEvent dsde) {
		// Drag state is reset however the drop ended, and the workspace is marked changed even
		// when the drop was refused.
		dropTargetNode = null;
		draggedNode = null;
		dragsourceTreePath = null;

		// GS ファイル内部で編集が行われたものとする．
		WorkspaceWindow.setUpdated(true);

		this.repaint();
	}

	@Override
	public void dragEnter(DragSourceDragEvent dsde) {
		dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
	}

	@Override
	public void dragExit(DragSourceEvent dse) {
		dse.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
	}

	@Override
	public void dragOver(DragSourceDragEvent dsde) {
		// The selection snapshot is refreshed on each move, so drop works on the selection as it
		// stands when the drag ends.
		selectedPaths = null;
		selectedPaths = getSelectedPaths();
		return;
	}

	// 未実装
	@Override
	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		// Entry is always accepted here; dragOver makes the real decision for each position.
		dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
	}

	// 未実装
	@Override
	public void dragExit(DropTargetEvent dte) {
	}

	// ドラッグ元と同一ディレクトリ内へのドロップのみ許可する．
	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		// Only the first offered flavor is checked, and only by its presentable name, so drags
		// from outside this tree are refused.
		DataFlavor[] f = dtde.getCurrentDataFlavors();
		// SpreadTree 用のフレーバかどうかを Humanized Name で判定する．
		boolean isDataFlavorSupported = f[0].getHumanPresentableName().equals(
				NAME);

		if (!isDataFlavorSupported) {
			rejectDrag(dtde);
			return;
		}

		// drop 対象の path(ノード)を求める．
		Point pt = dtde.getLocation();
		// Null when the cursor is over empty space rather than a row.
		TreePath path = getPathForLocation(pt.x, pt.y);

		// カーソル周辺が見えるようにスクロールする．
		Rectangle r2 = new Rectangle(pt.x, pt.y, 10, 10);
		// Two 10-pixel boxes, one above-left and one below-right of the cursor, let the tree
		// scroll in either direction near its edges.
		Rectangle r1 = new Rectangle(pt.x - 10, pt.y - 10, 10, 10);
		scrollRectToVisible(r1);
		scrollRectToVisible(r2);

		// No row under the cursor means there is nothing to drop on.
		if (path == null) {
			rejectDrag(dtde);
			return;
		}

		Object droppedObject;

		// The local flavor hands over the node object itself; any failure to get it refuses the
		// drop.
		try {
			// ドラッグされたノード(DefaultMutableTreeNode)
			droppedObject = dtde.getTransferable().getTransferData(
					(SpreadTree.localObjectFlavor));
		} catch (Exception ex) {
			rejectDrag(dtde);
			return;
		}

		// Parent paths are compared through their toString text, built from node names; a target
		// without a parent, the root, is refused.
		if (path == null || path.getParentPath() == null || !path.getParentPath().toString().equals(
				dragsourceTreePath.getParentPath().toString())) {
			// ドラッグ元と同一ディレクトリでないときは拒否する
			rejectDrag(dtde);
			return;
		} else {
			selectedPaths = null;
			selectedPaths = getSelectedPaths();
			// A multi-item move is allowed only when every selected item shares one parent.
			if (!areSelectedPathsInSameNode(selectedPaths)) {
				rejectDrag(dtde);
				return;
			}

			/*
			 * ディレクトリを自身の子孫へ移動するのを防ぐ
			 */
			DefaultMutableTreeNode droppedNode = (DefaultMutableTreeNode) droppedObject;
			// Walks up from the target's parent: if the dragged node is among those ancestors, the
			// drop would put a directory inside its own subtree.
			DefaultMutableTreeNode parentOfDroppedNode = (DefaultMutableTreeNode) droppedNode
					.getParent();
			DefaultMutableTreeNode targetNode = (DefaultMutableTreeNode) path
					.getLastPathComponent();
			DefaultMutableTreeNode parentOfTargetNode = (DefaultMutableTreeNode) targetNode
					.getParent();

			// 祖先にいく．
			while (parentOfTargetNode != null) {
				if (droppedNode.equals(parentOfTargetNode)) {
					rejectDrag(dtde);
					return;
				}
				parentOfTargetNode = (DefaultMutableTreeNode) parentOfTargetNode
						.getParent();
			}
			// Remembered so the renderer draws the insertion line above this node.
			dropTargetNode = targetNode;

			dtde.acceptDrag(dtde.getDropAction());
			this.repaint();
		}
		return;
	}

	/**
	 * 選択中のパスが，すべて同一の親ノードの下にあるかどうかを返す．
	 */
	private boolean areSelectedPathsInSameNode(TreePath[] paths) {
		// Reads the selectedPaths field rather than the argument; null or empty counts as one
		// parent.
		if (selectedPaths == null) {
			return true;
		}
		int size = selectedPaths.length;
		if (size == 0) {
			return true;
		}
		// equals is inherited from Object by DefaultMutableTreeNode, so this compares node
		// identity.
		DefaultMutableTreeNode parentOfFirstSelectedNode = (DefaultMutableTreeNode) selectedPaths[0]
				.getParentPath().getLastPathComponent();

		for (int i = 1; i < size; i++) {
			DefaultMutableTreeNode parentOfSelectedNode = (DefaultMutableTreeNode) selectedPaths[i]
					.getParentPath().getLastPathComponent();
			if (!parentOfSelectedNode.equals(parentOfFirstSelectedNode)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * ドロップ時の処理．同一ディレクトリ内でノードとリソースを並べ替える．
	 */
	@Override
	public void drop(DropTargetDropEvent dtde) {
		Object droppedObject;

		try {
			// The dragged node is fetched again, because the drop event carries its own
			// Transferable.
			droppedObject = dtde.getTransferable().getTransferData(
					(SpreadTree.localObjectFlavor));
		} catch (Exception e) {
			e.printStackTrace();
			dtde.dropComplete(false);
			return;
		}

		DefaultTreeModel model = (DefaultTreeModel) this.getModel();

		// drop 対象の path(ノード)を求める．
		Point p = dtde.getLocation();
		TreePath targetPath = getPathForLocation(p.x, p.y);

		// Fails without changes when there is no row under the cursor or the payload is not a tree
		// node.
		if (targetPath == null || !(droppedObject instanceof MutableTreeNode)) {
			dtde.dropComplete(false);
			return;
		}

		DefaultMutableTreeNode droppedNode = (DefaultMutableTreeNode) droppedObject;
		DefaultMutableTreeNode targetNode = (DefaultMutableTreeNode) targetPath
				.getLastPathComponent();
		// dragOver has already ensured this parent is also the dropped node's parent, so both
		// indexes below refer to the same child list.
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) targetNode
				.getParent();

		// Dropping an item onto itself changes nothing and is reported as failed.
		if (targetNode.equals(droppedNode)) {
			dtde.dropComplete(false);
			return;
		}
		else {
			// ディレクトリやファイルの並べ替えを有効にする．
			dtde.acceptDrop(DnDConstants.ACTION_MOVE);

			// ドラッグされたノードが選択中のノードに含まれるかどうかで，動作を区別する．
			TreePath pathOfDroppedNode = new TreePath(droppedNode.getPath());
			boolean droppedNodeIsSelected = false;
			int droppedNodeIndexInSelection = -1;

			// size is -1 when there is no selection snapshot, which sends the drop down the
			// single-node branch.
			int size = (selectedPaths == null) ? -1 : selectedPaths.length;
			if (selectedPaths != null) {
				for (int i = 0; i < size; i++) {
					if (pathOfDroppedNode.equals(selectedPaths[i])) {
						droppedNodeIsSelected = true;
						droppedNodeIndexInSelection = i;
						break;
					}
				}
			}
			// Position i in this list must correspond to child i of parentNode; every step below
			// moves nodes and resources in pairs to keep that.
			List<GSResource> resources = ((SpreadDirectory) parentNode
					.getUserObject()).getResources();

			int droppedNodeIndex = model.getIndexOfChild(parentNode,
					droppedNode);
			int targetNodeIndex = model.getIndexOfChild(parentNode, targetNode);

			// A single node moves when it is outside the selection or is the only selected item.
			if ((!droppedNodeIsSelected) || (size == 1)) {
				model.removeNodeFromParent(droppedNode); // 単一のノードを tree model から削除．
				GSResource elm = resources.get(droppedNodeIndex);
				resources.remove(droppedNodeIndex);

				int insertionPointIndex = 0;
				// The node lands just before the target: dropped at 1 with target at 4, the target
				// shifts to 3 after the removal and the node is inserted at 3; dropped at 5 with
				// target at 2, it is inserted at 2.
				if (droppedNodeIndex < targetNodeIndex) { // 削除で位置がずれる分の調整
					insertionPointIndex = targetNodeIndex - 1;
				} else if (droppedNodeIndex > targetNodeIndex) {
					insertionPointIndex = targetNodeIndex;
				}

				resources.add(insertionPointIndex, elm); // 移動先に resource を復帰．
				model.insertNodeInto(droppedNode, parentNode,
						insertionPointIndex); // 移動先に node を復帰．
				// The path was built before the move, and the node keeps the same parent, so it
				// still identifies the node.
				this.setSelectionPath(pathOfDroppedNode);
				((SpreadDirectory) parentNode.getUserObject())
						.setResources(resources);
			} else {

				// アクセスに必要な配列
				MutableTreeNode[] tmpForJTree = new MutableTreeNode[size];
				GSResource[] tmpForSpreadTree = new GSResource[size];
				int offset = 0;

				for (int i = 0; i < size; i++) {
					MutableTreeNode selectedNode = (MutableTreeNode) selectedPaths[i]
							.getLastPathComponent();
					tmpForJTree[i] = selectedNode;
					tmpForSpreadTree[i] = resources.get(model
							.getIndexOfChild(parentNode, selectedNode));
					// 挿入位置より前のノードが削除された分だけ挿入位置をずらす
					if (model.getIndexOfChild(parentNode, selectedNode) < targetNodeIndex) {
						// offset counts the selected items ahead of the target: selected at 1 and
						// 3 with target 5 gives offset 2, and after removal the target sits at 5 -
						// 2 = 3.
						offset++;
					}
				}
				/* 選択ノードをすべて取り除く． */
				int insertionPointIndex = -1;
				for (int i = 0; i < size; i++) {
					// Reassigned with the same value on every pass; it only needs to hold
					// targetNodeIndex before the subtraction below.
					insertionPointIndex = targetNodeIndex;

					MutableTreeNode selectedNode = (MutableTreeNode) selectedPaths[i]
							.getLastPathComponent();
					// Each index is looked up again, because every earlier removal shifts the
					// children behind it.
					int selectedNodeIndex = model.getIndexOfChild(selectedPaths[i]
							.getParentPath().getLastPathComponent(), selectedNode);

					model.removeNodeFromParent(selectedNode);
					resources.remove(selectedNodeIndex);
				}
				insertionPointIndex -= offset;

				// Inserting in reverse at one fixed index keeps selectedPaths order: tmp[1] at 3,
				// then tmp[0] at 3, gives tmp[0] followed by tmp[1].
				for (int i = size - 1; i >= 0; i--) {
					resources.add(insertionPointIndex, tmpForSpreadTree[i]); // 移動先に resource を復帰．
					model.insertNodeInto(tmpForJTree[i], parentNode,
							insertionPointIndex); // 移動先に node を復帰．
				}
				this.setSelectionPaths(selectedPaths); // 選択を再現．
				((SpreadDirectory) parentNode.getUserObject())
						.setResources(resources); // リソースの再配置情報を更新．
			}

			// ページ番号を振りなおし，SpreadSelectionList を調整する
			new AutomaticNumbering().execAndAdjustSpreadSelectionLists(rootNode);
			WorkspaceWindow.getInstance().updateMoveToolBar();

			WorkspaceWindow.setUpdated(true);
			repaint();
			dtde.dropComplete(true);
		}
	}

	// 未実装
	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	/**
	 * ドラッグ開始時の処理．
	 */
	@Override
	public void dragGestureRecognized(DragGestureEvent dge) {
		// click 位置のノードをドラッグ元とする．
		Point clickPoint = dge.getDragOrigin();
		// A press on empty space or on the root, which has no parent path, starts no drag.
		TreePath path = getPathForLocation(clickPoint.x, clickPoint.y);

		// root はドラッグできない
		if ((path == null) || (path.getParentPath() == null)) {
			return;
		}

		// ドラッグ元を格納しておく．
		dragsourceTreePath = path;
		draggedNode = (TreeNode) path.getLastPathComponent();

		if (draggedNode instanceof DefaultMutableTreeNode) {
			// The Transferable carries a reference to the node itself under the JVM-local flavor.
			Transferable trans = new SpreadTreeTransferable(draggedNode);
			dragSource.startDrag(dge, Cursor.getDefaultCursor(), trans, this);
		}
		return;
	}

	/**
	 * ドロップを拒否し，dropTargetNode のハイライトを解除する．
	 */
	private void rejectDrag(DropTargetDragEvent dtde) {
		// Besides refusing, clears the highlighted target and repaints so the drop line
		// disappears.
		dtde.rejectDrag();
		dropTargetNode = null;
		repaint();
	}

	/**
	 * ツリー内 DnD でノードを受け渡すための Transferable．
	 */
	class SpreadTreeTransferable implements Transferable {
		/**
		 * The dragged tree node that getTransferData returns.
		 */
		Object object;

		// コンストラクタ
		public SpreadTreeTransferable(Object o) {
			object = o;
		}

		// 渡されたフレーバーに対応するデータを返す．
		public Object getTransferData(DataFlavor df)
				throws UnsupportedFlavorException, IOException {
			if (isDataFlavorSupported(df)) {
				return object;
			} else {
				throw new UnsupportedFlavorException(df);
			}
		}

		// Humanized Name でフレーバーを判別する．
		public boolean isDataFlavorSupported(DataFlavor df) {
			// Any flavor whose presentable name is "SpreadTree" is accepted, whatever its MIME
			// type.
			return df.getHumanPresentableName().equals(NAME);
		}

		public DataFlavor[] getTransferDataFlavors() {
			// Returns the shared static array.
			return supportedFlavors;
		}
	}

	/**
	 * ドロップ先のノードの上に線を描き，フォルダには開いたアイコンを使うレンダラー．
	 */
	class SpreadTreeCellRenderer extends DefaultTreeCellRenderer {
		/**
		 * DefaultTreeCellRenderer paints every row with one component, so flags set in
		 * getTreeCellRendererComponent apply to the paintComponent call that follows for the same
		 * row.
		 */
		boolean isTargetNode;
		boolean isTargetNodeLeaf;
		boolean isLastItem;
		Insets normalInsets;
		Insets lastItemInsets;
		/**
		 * Extra bottom space added to the normal insets to form lastItemInsets.
		 */
		int BOTTOM_PAD = 30;

		public SpreadTreeCellRenderer() {
			// Taken once at construction, before any row is configured.
			normalInsets = super.getInsets();
			lastItemInsets = new Insets(normalInsets.top, normalInsets.left,
					normalInsets.bottom + BOTTOM_PAD, normalInsets.right);
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean isSelected, boolean isExpanded, boolean isLeaf, int row,
				boolean hasFocus) {
			// Compared by reference with the node dragOver picked as the drop target.
			isTargetNode = (value == dropTargetNode);
			isTargetNodeLeaf = isTargetNode
					&& ((TreeNode) value).isLeaf();

			boolean showSelected = isSelected & (dropTargetNode == null);

			DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) super
					.getTreeCellRendererComponent(tree, value, isSelected,
							isExpanded, isLeaf, row, hasFocus);

			// SpreadDirectory のノードには開いたフォルダのアイコンを使う
			if ((value != null) && (value instanceof DefaultMutableTreeNode)) {
				DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) value;
				Object obj = defaultMutableTreeNode.getUserObject();
				if ((obj != null) && (obj instanceof SpreadDirectory)) {
					Icon icon = renderer.getOpenIcon();
					renderer.setIcon(icon);
				}
			}
			return renderer;
		}

		// ドロップ先のノードの上端に黒線を描く．
		public void paintComponent(Graphics g) {
			// The line runs along the top edge because a drop inserts before the target node.
			super.paintComponent(g);

			if (isTargetNode) {
				g.setColor(Color.black);
				g.drawLine(0, 0, getSize().width, 0);
			}
		}
	}

	/**
	 * ファイルをパス名の順に並べ替えるための比較クラス．
	 */
	class SpreadFileComparator implements Comparator<File> {
		public int compare(File o1, File o2) {
			// Orders files by their path names through File.compareTo.
			return o1.compareTo(o2);
		}
	}

	/*
	 * ツリー順にスプレッドのページ番号を振りなおし，旧番号と新番号の対応を記録する．
	 */
	class AutomaticNumbering {
		/**
		 * Counter and table start fresh, so each renumbering uses a new instance.
		 */
		private int counter = 0;
		int ict_max = Spread.getCurrentMaxPageIndex();
		/**
		 * Sized from the maximum page index known when the instance is made.
		 */
		IndexChangeTable ict = new IndexChangeTable(ict_max);

		/*
		 * parentNode 以下のスプレッドを再帰的に番号付けする．
		 */
		private void exec(DefaultMutableTreeNode parentNode) {
			// Depth-first in child order, so numbers follow tree order: root [A, dir[B, C], D]
			// numbers A 0, B 1, C 2, D 3.
			Enumeration<DefaultMutableTreeNode> enumeration = parentNode.children();

			while (enumeration.hasMoreElements()) {
				DefaultMutableTreeNode childrenNode = enumeration
						.nextElement();
				childrenNode.toString();
				if (childrenNode.getUserObject() instanceof Spread) {
					Spread spread = (Spread) childrenNode.getUserObject();
					// Old-to-new pairs are recorded only while the counter stays within the table
					// size taken at construction.
					if (counter <= ict_max) {
						ict.set(spread.getPageViewIndex(), this.counter);
					}
					spread.setPageViewIndex(counter);
					counter++;
				} else if (childrenNode.getUserObject() instanceof SpreadDirectory) {
					this.exec(childrenNode);
				}
			}
			// Runs at the end of every recursive call, not just the outermost one.
			WorkspaceWindow.setUpdated(true);
		}

		/*
		 * 番号付けを行い，その結果で SpreadSelectionList を調整する．
		 */
		public void execAndAdjustSpreadSelectionLists(
				DefaultMutableTreeNode rootNode) {
			exec(rootNode);

			// The recorded old-to-new mapping lets the selection lists follow the renumbered
			// spreads.
			SpreadSelectionListManager.getInstance().adjustSpreadSelctionLists(
					ict);
		}
	}

	/**
	 * int値から、スプレッドを取得
	 */
	public Spread getSpreadByIndex(Integer index) {
		// Scanning backwards without a break leaves the earliest registered spread whose
		// getPageIndex matches; null when none does.
		List<Spread> toseek = getSpreads();
		Spread result = null;
		for (int i = toseek.size() - 1; i >= 0; i--) {
			if (toseek.get(i).getPageIndex() == index.intValue()) {
				result = toseek.get(i);
			}
		}
		return result;
	}

	/**
	 * ブックマークリソースのみを取得
	 */
	public List<GSResource> getBookmarks() {
		// Collects regions whose view type is BOOKMARK, spread by spread in registration order.
		ArrayList<GSResource> bookmarks = new ArrayList<GSResource>();

		for (Spread spread : registeredSpreads) {
			for (Region region : spread.getRegions()) {
				if (region.getView().getType() == View.BOOKMARK) {
					bookmarks.add(region);
				}
			}
		}
		return bookmarks;
	}

	/**
	 * 同一ディレクトリ内で連続して選択されたアイテムを名前順に並べ替え，ページ番号を振りなおす．
	 */
	public void sortSelectedItemsByName() {
		int size;

		DefaultTreeModel model = (DefaultTreeModel) this.getModel();

		// With nothing selected the method returns silently.
		selectedPaths = null;
		selectedPaths = getSelectedPaths();
		if (selectedPaths == null) {
			return;
		}
		size = selectedPaths.length;
		if (size == 0) {
			return;
		}

		// 選択されたアイテムは，すべて同一ディレクトリになければならない．
		if (!areSelectedPathsInSameNode(selectedPaths)) {
			JOptionPane.showMessageDialog(singleton, "Items must be in the same directory");
			return;
		}
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedPaths[0]
				.getParentPath().getLastPathComponent();
		List<GSResource> resources = ((SpreadDirectory) parentNode
				.getUserObject()).getResources();

		// 選択されたアイテムが連続しているかを確認する
		int[] indexes = new int[size];
		for (int i = 0; i < size; i++) {
			indexes[i] = parentNode
					.getIndex((DefaultMutableTreeNode) (selectedPaths[i]
							.getLastPathComponent()));
		}

		Arrays.sort(indexes);

		for (int i = 0; i < size - 1; i++) {
			if (indexes[i + 1] > indexes[i] + 1) {
				JOptionPane.showMessageDialog(singleton, "Items must be consective:"
						+ indexes[i] + "," + indexes[i + 1] + "\n");
				return;
			}
		}

		// The sorted block is written back starting at the lowest selected position.
		int insertionPointIndex = indexes[0];

		// アクセスに必要な配列
		MutableTreeNode[] tmpForJTree = new MutableTreeNode[size];
		GSResource[] tmpForSpreadTree = new GSResource[size];

		for (int i = 0; i < size; i++) {
			MutableTreeNode selectedNode = (MutableTreeNode) selectedPaths[i]
					.getLastPathComponent();
			tmpForJTree[i] = selectedNode;
			// Each node's resource is taken from the same index, relying on resources matching the
			// child order.
			tmpForSpreadTree[i] = resources.get(model
					.getIndexOfChild(parentNode, selectedNode));
		}
		/* リソースの削除および並べ替えを実行． */
		Arrays.sort(tmpForJTree, new DefaultMutableTreeNodeNameComparator());
		Arrays.sort(tmpForSpreadTree, new GSResourceNameComparator());
		// Removing from the highest position down keeps the lower positions valid;
		// parentNode.remove bypasses the model, which updateUI later makes up for.
		for (int i = size - 1; i >= 0; i--) {
			parentNode.remove(insertionPointIndex + i);
			resources.remove(insertionPointIndex + i);
		}

		// Reverse insertion at the block start leaves the items in sorted order.
		for (int i = size - 1; i >= 0; i--) {
			resources.add(insertionPointIndex, tmpForSpreadTree[i]); // 移動先に resource を復帰．
			model.insertNodeInto(tmpForJTree[i], parentNode,
					insertionPointIndex); // 移動先に node を復帰．
		}

		((SpreadDirectory) parentNode.getUserObject()).setResources(resources); // リソースの再配置情報を更新．

		// Renumbering
		new AutomaticNumbering().execAndAdjustSpreadSelectionLists(rootNode);

		WorkspaceWindow.setUpdated(true);
		this.updateUI();
		this.repaint();
	}

	/**
	 * parentTreeNode の下に，name という名前の新しい SpreadDirectory を作成する．
	 */
	public DefaultMutableTreeNode makeNewSpreadDirectory(
			DefaultMutableTreeNode parentTreeNode, String name) {
		// Normal mode: a name that already exists on disk is refused.
		return makeNewSpreadDirectory(parentTreeNode, name, false);
	}
	public DefaultMutableTreeNode makeNewSpreadDirectoryImportMode(
			DefaultMutableTreeNode parentTreeNode, String name) {
		// Import mode skips the disk check, so an existing folder can be adopted as it is.
		return makeNewSpreadDirectory(parentTreeNode, name, true);
	}		
	public DefaultMutableTreeNode makeNewSpreadDirectory(
			DefaultMutableTreeNode parentTreeNode, String name, boolean importMode) {
		// Names failing GSPathStringGrammarChecker are refused with a message and null.
		if (!GSPathStringGrammarChecker.isFileDirIdentifier(name)) {
			JOptionPane.showMessageDialog(null, String.format(
					"Error: name %s cannot be used in SMART-GS.", name));
			return null;
		}

		// According to least-surprise principle, we do not allow names that
		// user might not expect (such "." or "..").
		if (name.equals(".") || name.equals("..")) {
			JOptionPane.showMessageDialog(null, String.format(
					"Error: name %s is not allowed to avoid confusion.", name));
			return null;			
		}
		// This name is reserved and refused.
		if (name.equals("DscLocation")) {
			JOptionPane.showMessageDialog(null, String.format(
				"Error: name %s is used by SMART-GS system, and so cannot be used.", 
				name));
			return null;
		}

		// Check whether the name already exists, or not,
		// in case of that, we do not make that directory.
		Enumeration<DefaultMutableTreeNode> enm = parentTreeNode.children();
		// Sibling names are compared ignoring case, and every child's user object is cast to
		// GSResource.
		while (enm.hasMoreElements()) {
			DefaultMutableTreeNode nextNode = enm.nextElement();
			GSResource rsrc = (GSResource) nextNode.getUserObject();
			String tmp = rsrc.getName();

			// if both names are equivalent under system ignoring their cases
			if (tmp.equalsIgnoreCase(name)) {
				JOptionPane
						.showMessageDialog(
								null,
								String
										.format(
												"Error: new directory " +
												"  %s  " +
												" cannot be made, since name " +
												"  %s  " +
												" already exists in %s\n" + 
												"Remark: name equality check is case-senseless " +
												"for Windows File Systems",
												name, tmp,
												makePathString(parentTreeNode.getPath())));
				return null;
			}
		}

		SpreadDirectory parentSpreadDir = (SpreadDirectory) parentTreeNode.getUserObject();

		// Parallel to the above check, 
		// Check whether the name already exists onto the file system, or not,
		// in case of that, we do not make that directory, AS WELL.
		if (importMode == false) {
			// Any file or folder on disk whose name matches ignoring case blocks the creation.
			String[] children = parentSpreadDir.getFile().list();
			for ( int i = 0; i < children.length; ++i ) {
				String tmp = children[i];
				// if both names are equivalent under system ignoring the cases
				if (tmp.equalsIgnoreCase(name)) {
					JOptionPane
					.showMessageDialog(
						null,
						String
							.format(
								"Error: new directory " +
								"  %s  " +
								" cannot be made, since name " +
								"  %s  " +
								" already exists in the file system %s." + 
								" Consider to import it" + 
								"\nRemark: name equality check is case-senseless " +
								"for Windows File Systems",
								name, tmp,
								parentSpreadDir.getFile().getPath()));
					return null;
				}
			}
		}

		File newDir;
		
		// In import mode the folder usually exists already and is reused without making a dsc
		// subfolder.
		newDir = new File(parentSpreadDir.getFile(), name);
		
		// If the directory is existing, then we use the existing directory.
		// Otherwise, make a new directory with its dsc directory.
		if (!newDir.exists()) {
			// A new folder gets a "dsc" subfolder; if either mkdir fails, null is returned before
			// anything is registered.
			boolean check = newDir.mkdir();
			if (!check) {
				System.out.printf("Error: directory %s could not be made.\n", CanonicalPathString
						.get(newDir));
				return null;
			}
			
			File newDscDir = new File(newDir, "dsc");
			check = newDscDir.mkdir();
			if ( !check ) {
				System.out.printf("Error: dsc directory %s could not be made.\n", CanonicalPathString
						.get(newDscDir));
				return null;
			}
		}

		// The directory is registered in the flat list, in the parent's resources, and as a new
		// last child node.
		SpreadDirectory directory = new SpreadDirectory(parentSpreadDir, name, newDir);
		this.registeredSpreadDirectories.add(directory);

		parentSpreadDir.addResource(directory);

		DefaultMutableTreeNode directoryNode = new DefaultMutableTreeNode(directory);
		// The node is added directly to the parent node rather than through the model, so updateUI
		// is needed to show it.
		parentTreeNode.add(directoryNode);

		this.updateUI();
		this.repaint();
		
		return directoryNode;

	}

	/**
	 * TreeNode の配列を / 区切りのパス文字列にする
	 */
	public static String makePathString(TreeNode[] array_path) {
		// Each node's toString gets a leading "/": nodes root, a, b give "/root/a/b".
		StringBuffer tmp = new StringBuffer();
		int size = array_path.length;
		for (int i = 0; i < size; ++i) {
			tmp.append("/");
			tmp.append(array_path[i]);
		}
		return tmp.toString();
	}

	/**
	 * file に対応する SpreadDirectory のノードを返す．未登録なら新たに作成して treeNode に追加する．
	 */
	public DefaultMutableTreeNode addSpreadDirectory(
			DefaultMutableTreeNode treeNode, SpreadDirectory parent,
			File file) {
		Enumeration<DefaultMutableTreeNode> e;
		file.isDirectory();
		if (file.isDirectory()) {
			// For a known directory, only the direct children of treeNode are searched; if it is
			// not among them, control falls through to the message and null.
			if (this.isRegistered(file)) {
				e = treeNode.children();
				while (e.hasMoreElements()) {
					DefaultMutableTreeNode child = e.nextElement();
					GSResource r = (GSResource) child.getUserObject();
					if (r instanceof SpreadDirectory) {
						SpreadDirectory d = (SpreadDirectory) r;
						if (d.getFile().equals(file)) {
							return child;
						}
					}
				}
			} else {
				// An unknown directory is registered, attached to parent and given a new child
				// node, which is returned.
				SpreadDirectory directory = new SpreadDirectory(parent, file.getName(),
						file);
				this.registeredSpreadDirectories.add(directory);
				parent.addResource(directory);

				DefaultMutableTreeNode directoryNode = new DefaultMutableTreeNode(
						directory);
				treeNode.add(directoryNode);

				return directoryNode;
			}
		}
		// Reached for a non-directory, or for a registered directory not found under treeNode.
		System.out.print("Something wrong with SpreadTree.addDirectory()\n");
		return null;
	}

	/**
	 * 未登録の画像ファイルを Spread として登録し，treeNode の下に追加する．
	 *
	 * @param treeNode
	 *            : 追加先のツリーノード
	 * @param parent
	 *            : 追加先の SpreadDirectory
	 * @param file
	 *            : 追加する画像ファイル
	 */
	public void addLoadImage(DefaultMutableTreeNode treeNode, SpreadDirectory parent,
			File file) {
		// Only an unregistered, non-directory image is added, and pages are renumbered after each
		// one; updateUI runs in every case.
		if (file.isDirectory() == false) {
			if (this.isRegistered(file) == false)
			{
				if (isImage(file)) {
					Spread spread = new Spread(parent, file);
					parent.addResource(spread);
					this.registeredSpreads.add(spread);
					treeNode.add(new DefaultMutableTreeNode(spread));

					// ページ番号を振りなおす
					new AutomaticNumbering().execAndAdjustSpreadSelectionLists(rootNode);
				}
			}
		}
		this.updateUI();
	}

	/**
	 * 現在選択されているノードに画像ファイルを追加する．
	 */
	public void addImage(File file) {
		// The singleton is the same object as this, since the constructor is private.
		SpreadTree tree = SpreadTree.getInstance();

		if (file != null) {
			if (tree.isRegistered(file)) {
				return;
			}
			// The selected node, or rootNode with no selection, must hold a SpreadDirectory for
			// the cast below.
			DefaultMutableTreeNode spreadTreeNode = tree.getSelectedNode(); // 現在選択されているノードを保持
			SpreadDirectory spreadDirectory = (SpreadDirectory) spreadTreeNode.getUserObject();
			tree.addLoadImage(spreadTreeNode, spreadDirectory, file);
		}
	}

	/**
	 * 指定されたノードに画像ファイルを追加する．
	 *
	 * @param spreadTreeNode
	 *            : SpreadTree 上の追加先 node
	 * @param file
	 *            : 追加するファイル
	 */
	public void addImage(DefaultMutableTreeNode spreadTreeNode, File file) {
		SpreadTree tree = SpreadTree.getInstance();

		if (file != null) {
			if (tree.isRegistered(file)) {
				return;
			}
			// The given node must hold a SpreadDirectory; registered files are skipped before it
			// is read.
			SpreadDirectory spreadDirectory = (SpreadDirectory) spreadTreeNode
					.getUserObject();

			tree.addLoadImage(spreadTreeNode, spreadDirectory, file);
		}
	}

	/**
	 * 画像ファイルを SpreadTree に読み込む．<br>
	 * 開いているディレクトリとルートが異なる場合，画像ファイルのパスに合わせて SpreadDirectory ノードを作成し，そこに追加する．
	 */
	public void addImageFile(String rootDir, String openDirectoryPathInString,
			SpreadDirectory openDirectory, File imageFile) {
		// Already registered images are left alone.
		if ( this.isRegistered(imageFile) ) {
			return;
		}
		
		String imageFilePath = CanonicalPathString.get(imageFile);

		// Starts at the selected node while the directory starts at openDirectory, so the
		// selection should be that directory's node.
		DefaultMutableTreeNode treeNode = this.getSelectedNode();
		SpreadDirectory parent = openDirectory;
		
		// Takes the folder part between the open directory and the file name: open "/img/a" and
		// file "/img/a/x/y/p.png" give "/x/y/".
		if (!rootDir.equals(openDirectoryPathInString)) {
			// 開いているディレクトリとimageFileが保持しているパスの差分を抽出する．
			String dir = imageFilePath.substring(openDirectoryPathInString
					.length(), imageFilePath.length()
					- imageFile.getName().length());
			dir = GSStandardPath.win2standard(dir);

			// The separator-normalized part splits on "/" into "x" and "y", from which dirBuf
			// builds "/img/a/x/" and then "/img/a/x/y/".
			StringTokenizer st = new StringTokenizer(dir, "/");
			StringBuffer dirBuf = new StringBuffer();

			if (!openDirectoryPathInString.endsWith("/")) {
				openDirectoryPathInString = openDirectoryPathInString + "/";
			}
			dirBuf.append(openDirectoryPathInString);

			// SpreadTree 上でSpreadDirectory ノードを作成．
			while (st.hasMoreTokens()) {
				dirBuf.append(st.nextToken() + "/");
				File newDir = new File(dirBuf.toString());

				// Each level reuses an existing child directory node or creates one, and the next
				// level descends into it.
				treeNode = this.addSpreadDirectory(treeNode, parent, newDir);
				parent = (SpreadDirectory) treeNode.getUserObject();
			}
		}
		this.addLoadImage(treeNode, parent, imageFile);
	}

	/**
	 * ファイルシステム上のディレクトリを，その中の画像とサブディレクトリごと再帰的に取り込む．
	 */
	public void addDir(DefaultMutableTreeNode theTargetNode, File parentDirectory, String newDirName) {
		// SpreadDirectory を追加して，そのノードを取得する．
		DefaultMutableTreeNode newDirNode = this.makeNewSpreadDirectoryImportMode(theTargetNode,
				newDirName);
		// Null, for instance because of a name clash in the tree, stops the import of this folder
		// and its contents.
		if (newDirNode == null) {
			return;
		}

		File newDirOnFileSystem = new File(parentDirectory, newDirName);
		// Subfolders are imported recursively and files go through addImage, which skips
		// registered files and non-images and renumbers after each image.
		File[] list = newDirOnFileSystem.listFiles(new ImageFileDirFilterForSpreadTree());
		for (int i = 0; i < list.length; i++) {
			if (list[i].isDirectory()) {
				String dirName = list[i].getName();
				addDir(newDirNode, newDirOnFileSystem, dirName);
			} else {
				this.addImage(newDirNode, list[i]);
			}
		}
	}

	/**
	 * 選択されたノードをツリーから削除する．選択によっては，画像フォルダと dsc フォルダの対応ファイルも削除する．
	 */
	public void removeSelectedItems() {
		// Null when nothing is selected.
		TreePath[] paths = this.getSelectedPaths();
		int size = paths.length;

		Object[] options = {"delete the items", "don't delete the items", "Cancel"};
		// Choice 0 removes items and deletes their files, 1 removes only from the tree, 2 cancels;
		// closing the dialog returns -1, which acts like choice 1.
		int selectedProcessOption = JOptionPane.showOptionDialog(WorkspaceWindow.getInstance().getFrame(), "From Image Folder,",
				"Deletion options", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		if (selectedProcessOption == 2) {
			return;
		} // 2 == cancel

		// GUIのリソースリストツリーから削除
		for (int i = 0; i < size; i++) {
			GSResource item = (GSResource) (((DefaultMutableTreeNode) paths[i]
					.getLastPathComponent()).getUserObject());
			if (item == null) {
				break;
			}
			if (item instanceof Spread) {
				this.removeSpread(paths[i]);
			} else if (item instanceof SpreadDirectory) {
				this.removeDirectory(paths[i]);
			} else {
				System.out.print("Bug in SpreadTree");
			}
			// Renumbering
			new AutomaticNumbering().execAndAdjustSpreadSelectionLists(rootNode);

			WorkspaceWindow.setUpdated(true);
			repaint();
		}

		// 実際に対応するファイルを削除

		if (selectedProcessOption == 0) { // 0 == delete the items
			for (int i = 0; i < size; i++) {
				GSResource item = (GSResource) (((DefaultMutableTreeNode) paths[i]
						.getLastPathComponent()).getUserObject());
				if (item == null) {
					break;
				}
				if (item instanceof Spread) {
					Spread spread = (Spread) item;
					// 画像ファイルと関連ファイルを削除
					File imageFile = spread.getImageFile();
					File dscFile = spread.getDscFile();
					File dscLineSegFile = spread.getDscLineSegFile();
					File lineSegFile = spread.getLineSegFile();

					if (imageFile.exists()) {
						imageFile.delete();
					}
					if (dscFile != null) {
						if (dscFile.exists()) {
							dscFile.delete();
						}
					}
					if (dscLineSegFile.exists()) {
						dscLineSegFile.delete();
					}
					if (lineSegFile.exists()) {
						lineSegFile.delete();
					}
				} else {
					/*
					 * 画像フォルダ内の対応ディレクトリを削除する．
					 */
					Object[] nodes = paths[i].getPath();
					File image_fileDir_path = IMAGE_FOLDER_PATH; // 絶対パス
					for (int j = 1; j < nodes.length; j++) {
						image_fileDir_path = new File(image_fileDir_path, nodes[j]
								.toString());
					}
					deleteDir(image_fileDir_path);

					/*
					 * dsc フォルダ内の対応ディレクトリも削除する．
					 */
					if (!IMAGE_FOLDER_PATH_STRING.equals(DSC_FOLDER_PATH_STRING)) {
						File dsc_fileDir_path = DSC_FOLDER_PATH; // 絶対パス
						for (int j = 1; j < nodes.length; j++) {
							dsc_fileDir_path = new File(dsc_fileDir_path, nodes[j]
									.toString());
						}
						deleteDir(dsc_fileDir_path);
					}
				}
			}
		}
	}

	/**
	 * ディレクトリを中身ごと再帰的に削除する．すべて削除できたら true を返す．
	 */
	private static boolean deleteDir(File dir) {
		// 子要素から先に削除する．
		if (dir.isDirectory()) {
			// Children go first, because File.delete removes only empty folders; the first failure
			// returns false and leaves the rest.
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// A path that does not exist counts as deleted.
		if (dir.exists()) {
			return dir.delete();
		}

		return true;
	}

	/**
	 * 指定されたパスのスプレッドをツリーから削除し，そのリンクを解消する
	 */
	public void removeSpread(TreePath path) {
		if (path == null) {
			return;
		}
		Object obj = path.getLastPathComponent();
		if (obj == null) {
			return;
		}
		Spread deletespread = (Spread) ((DefaultMutableTreeNode) obj).getUserObject();
		if (deletespread == null) {
			return;
		}
		// The spread's display text; the sibling removed below is found by matching this text.
		String nameStr = deletespread.toString();

		DefaultMutableTreeNode targetNode = (DefaultMutableTreeNode) path.getLastPathComponent();
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) targetNode.getParent();

		int smallest = java.lang.Integer.MAX_VALUE;
		if (nameStr.indexOf(":") != -1) {
			String numberStr = nameStr.substring(0, nameStr.indexOf(":"));
			try {
				smallest = java.lang.Integer.parseInt(numberStr);
			} catch (NumberFormatException e) {
				// 処理分岐無し．
			}
		}

		// deletecount ends as the index of the first Spread sibling whose text equals nameStr,
		// which is the child removed below.
		Enumeration<DefaultMutableTreeNode> enumeration = parentNode.children();
		SpreadDirectory spreadDirectory = (SpreadDirectory) parentNode.getUserObject();

		int deletecount = 0;
		boolean deleteflg = false;
		while (enumeration.hasMoreElements()) {
			DefaultMutableTreeNode childrenNode = enumeration.nextElement();
			String childrenStr = childrenNode.toString();
			if ((childrenNode.getUserObject() instanceof Spread)
					&& childrenStr.equals(nameStr)) {
				deleteflg = true;
				// Links to the spread are cleared before it leaves the registry and its
				// directory's resources.
				removeLink(((Spread) childrenNode.getUserObject()).getURI());
				registeredSpreads.remove(childrenNode.getUserObject());
				spreadDirectory.remove((Spread) childrenNode.getUserObject());
				break;
			}
			deletecount++;
		}
		// When no sibling matches, the tree is left unchanged.
		if (deleteflg) // スプレッドが見つかった場合のみ，ノードを削除する．
		{
			parentNode.remove(deletecount);
			updateUI();
			repaint();
		}
	}

	/**
	 * 指定されたパスのスプレッドディレクトリを削除し，その中の要素のリンクを解消する
	 */
	public void removeDirectory(TreePath path) {
		if (path == null) {
			return;
		}
		Object obj = path.getLastPathComponent();
		if (obj == null) {
			return;
		}
		SpreadDirectory deleteDirectory = (SpreadDirectory) ((DefaultMutableTreeNode) obj)
				.getUserObject();
		if (deleteDirectory == null) {
			return;
		}

		// スプレッドディレクトリ以下の要素のリンク解消
		List<SpreadDirectory> listdir = deleteDirectory.getSpreadDirectorys();
		for (int i = 0; i < listdir.size(); i++) {
			SpreadDirectory spreadDirectory = listdir.get(i);
			removeLink(spreadDirectory.getURI());
			this.registeredSpreadDirectories.remove(spreadDirectory);
		}
		// スプレッドディレクトリに含まれる要素のリンク解消２
		List<Spread> listfile = deleteDirectory.getSpreads();
		for (int i = 0; i < listfile.size(); i++) {
			Spread spread = listfile.get(i);
			removeLink(spread.getURI());
			this.registeredSpreads.remove(spread);
		}

		// The directory's own contents are cleared, then it is unregistered and its own links
		// removed.
		deleteDirectory.removeAllChildren();
		this.registeredSpreadDirectories.remove(deleteDirectory);
		// スプレッドディレクトリ自身のノードのリンク解消
		removeLink(deleteDirectory.getURI());

		DefaultMutableTreeNode targetNode = (DefaultMutableTreeNode) path.getLastPathComponent();
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) targetNode.getParent();

		// The parent directory's resources and the parent node drop it; the node removal bypasses
		// the model, so updateUI refreshes the view.
		Object parentObject = parentNode.getUserObject();
		((SpreadDirectory) parentObject).removeDirectory(deleteDirectory);

		parentNode.remove(targetNode);

		this.updateUI();
		this.repaint();
	}

	private void removeLink(String url) {
		// Link removal is handed to LinkRemover, keyed by the resource URI.
		LinkRemover.removeLinksOf(url);
	}

	/**
	 * 登録されているリソースとツリーのノードをすべて消去する．
	 */
	public void clear() {
		// Registries, child nodes and root's contents are cleared, while root and rootNode
		// themselves stay in place.
		registeredSpreads.clear();
		registeredSpreadDirectories.clear();

		rootNode.removeAllChildren();

		root.clear();

		this.updateUI();
		this.repaint();
	}
}
