/*
 * Shows a spread image at one of several zoom levels inside the canvas's scroll pane and draws the
 * editable line segments over it. The zoom level `scale` decides the displayed width. Painting
 * maps segments from spread coordinates to label pixels. Mouse events go the other way: they are
 * converted to spread coordinates and passed to the current `LineSegEditorState`, which works with
 * the canvas. Segments are loaded from a per-spread XML file when the label is built, and can
 * later be replaced, appended or re-indexed through the list accessors.
 */
package selletec.drawing_tool;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import selletec.drawing_tool.drawing_mode.LineSegEditorDefaultMode;
import selletec.drawing_tool.drawing_mode.LineSegEditorMode;
import selletec.drawing_tool.state.LineSegEditorDefaultState;
import selletec.drawing_tool.state.LineSegEditorState;
import selletec.drawing_tool.view.LineSegView;
import selletec.drawing_tool.view.View;
import selletec.logical.LineSegmentForEdit;
import selletec.logical.Preference;
import selletec.logical.Spread;
import selletec.swingui.GSMouseEvent;
import selletec.swingui.WorkspaceWindow;
import selletec.util.XMLToLineConverter;

/**
 * 線分編集ワークスペースのScrollPane内に貼り付けるJLabel。Imageが表示される。
 *
 */
public class LineSegEditorImageLabel extends JLabel implements MouseListener,
		MouseMotionListener {

	/**
	 * Displayed width in pixels at scale 0.
	 */
	private final int DEFAULT_WIDTH = 1200;

	/**
	 * Pixels added to or removed from the displayed width per zoom step.
	 */
	private final int ZOOM_VALUE = 200;
	/**
	 * Zoom step count: zoomIn, zoomOut and the fit methods keep it within -5..21, so the width
	 * ranges from 200 to 5400 pixels; setScale applies no limit.
	 */
	public int scale = 0;

	/** 線分エディタで表示されるすべての線分 */
	private List<LineSegmentForEdit> lines = new ArrayList<LineSegmentForEdit>();
	/**
	 * Receives every converted mouse event and paints after the segments in paint.
	 */
	private LineSegEditorState state;
	private LineSegEditorMode mode;
	private Cursor cursor = Cursor.getDefaultCursor();

	/**
	 * 線分編集ワークスペース内の線分の表示モード
	 *
	 */
	public enum Show {

		/** すべての線分が線分とその通し番号で表示される */
		LINE_AND_INDEX,

		/** すべての線分が線分のみで表示される */
		LINE
	}

	/** 線分表示モードを表すフィールド・変数 */
	public Show lineSegShowingMode = Show.LINE_AND_INDEX;

	/**
	 * Supplies the spread, viewport size and scroll bars used for every coordinate conversion.
	 */
	private LineSegEditorCanvas canvas;

	private ImageIcon imageIcon;

	/**
	 * Size of the last rendering made by showImage.
	 */
	private int currentWidth;

	private int currentHeight;

	/**
	 * Size of the icon passed to the constructor; it fixes the aspect ratio for all later zoom
	 * levels.
	 */
	private int imageWidth;

	private int imageHeight;

	/**
	 * Every zoom level is rendered from this image rather than from the previous rescaled icon.
	 */
	private Image image;

	private List<View> tempViews;

	/** Mouseドラッグの始点 */
	private Point2D start = null;

	/** Mouseドラッグの終点 */
	private Point2D end = null;

	/**
	 * The `canvas` field must be set before loadLinesFromXMLFile, which reads the spread from it,
	 * and the image size before showImage, which divides by it.
	 */
	public LineSegEditorImageLabel(LineSegEditorCanvas canvas,
			ImageIcon imageIcon) {
		super(imageIcon);

		LineSegEditorDefaultState defaultState = new LineSegEditorDefaultState(
				canvas);
		mode = LineSegEditorDefaultMode.getInstance();
		defaultState.setMode(mode);
		state = defaultState;

		this.canvas = canvas;
		this.imageIcon = imageIcon;
		setImageWidth(this.imageIcon.getIconWidth());
		setImageHeight(this.imageIcon.getIconHeight());
		this.image = this.imageIcon.getImage();
		this.tempViews = new ArrayList<View>();
		this.addMouseListener(this);
		this.addMouseMotionListener(this);

		loadLinesFromXMLFile();// XMLから線分一覧をロード

		showImage();
		this.setLayout(new FlowLayout(FlowLayout.LEFT));

		// Cursor
		if (cursor != null) {
			setCursor(cursor);
		}
	}

	public void showImage() {
		// 現在の幅を取得
		double ratio = (double) getImageWidth() / getImageHeight();
		int w = DEFAULT_WIDTH + scale * ZOOM_VALUE;
		setCurrentWidth(w);
		setCurrentHeight((int) (w / ratio));

		// 現在の大きさで表示
		BufferedImage bufImage = new BufferedImage(getCurrentWidth(),
				getCurrentHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics offg = bufImage.getGraphics();
		offg.drawImage(image, 0, 0, getCurrentWidth(), getCurrentHeight(), this);
		this.setSize(getCurrentWidth(), getCurrentHeight());
		this.setIcon(new ImageIcon(bufImage));

		// 拡大・縮小ボタンを有効化
		WorkspaceWindow.getInstance().getImageToolBar().enableIcons();
	}

	/**
	 *  このJLabelの左上角にあたる点(Canvas座標系の値)
	 * @return
	 */
	public Point getCornerPoint() {
		return this.getLocation();
	}

	/**
	 * 上限に達していなければ画像を一段階拡大する.
	 */
	public void zoomIn() {

		if (scale < 21) {

			scale++;
			showImage();

		}

	}

	/**
	 * 下限に達していなければ画像を一段階縮小する.
	 */
	public void zoomOut() {

		if (scale > -5) {

			scale--;
			showImage();

		}

	}


	/**
	 * 元の大きさに戻す.
	 */
	public void fullSize() {
		scale = 0;
		showImage();
	}

	/**
	 * 表示領域の幅いっぱいに広げる。
	 * @param width 表示領域の幅
	 */
	public void fitWidth(int width){
		// Truncates toward zero and then takes one step less. For example, width 2000 gives
		// (800/200)-1 = 3, so the image becomes 1800 wide. The result is held to the -5..21
		// range that zoomIn and zoomOut use.
		scale = Math.max(-5, Math.min(21, (int)(((double)width - DEFAULT_WIDTH )/ ZOOM_VALUE ) -1));
		showImage();
	}

	/**
	 * 表示領域の高さいっぱいに広げる
	 * @param height 表示領域の高さ
	 */
	public void fitHeight(int height){
		double ratio = (double) getImageWidth() / getImageHeight();
		// ratio*height is the width at which the image fills the height; unlike fitWidth, the -1
		// is applied before truncation, e.g. ratio 1.5 and height 1000 give (1500-1200)/200-1 =
		// 0.5, so scale 0.
		scale = Math.max(-5, Math.min(21, (int)((ratio * height - DEFAULT_WIDTH )/ ZOOM_VALUE -1)));
		showImage();
	}

	/**
	 * Only stores the value, without range limits or redrawing; showImage must be called for it to
	 * take effect.
	 */
	public void setScale(int scale){
		this.scale = scale;
	}

	@Override
	public void paint(Graphics g) {

		super.paint(g);

		int width = canvas.getSpread().getWidth();
		int w = DEFAULT_WIDTH + scale * ZOOM_VALUE;
		// Label pixels per spread pixel, e.g. spread width 3000 at scale 0 gives 0.4; segment
		// coordinates are multiplied by this.
		double ratio = w / (double) width;

		int canvasWidth = canvas.getWidth();

		int canvasHeight = canvas.getHeight();

		int iconHeight = this.getIcon().getIconHeight();
		int iconWidth = this.getIcon().getIconWidth();
		double gapX = 0; // this,canvas間隙間
		double gapY = 0;

		int scrollHeight = canvas.getHorizontalScrollBar().getHeight();
		int scrollWidth = canvas.getVerticalScrollBar().getWidth();

		// When the icon is smaller than the viewport it is centred, so drawings are offset by half
		// the free space, scroll bar excluded; otherwise the offset is 0.
		if (iconWidth < canvasWidth) {
			gapX = ((double) (canvasWidth - scrollWidth - iconWidth)) / 2;
		}
		if (iconHeight < canvasHeight) {
			gapY = ((double) (canvasHeight - scrollHeight - iconHeight)) / 2;
		}

		// lines is null when the XML file could not be read at construction.
		if(lines != null){


		for (int i = 0; i < lines.size(); i++) {
				// 拡大と平行移動は簡便さのためViewのサブクラスでおこなう。

				LineSegView view = (LineSegView) lines.get(i).getView()
						.enlargedView(ratio, gapX, gapY);
					view.drawShapeForLineSegImageLabel((Graphics2D) g, lineSegShowingMode);
		}

		}

		// State drawing comes after the segments so it appears on top of them.
		getState().paint(g, canvas);

	}

	/**
	 * Same horizontal offset as paint computes, for callers outside painting.
	 */
	public double getGapWidth() {
		int canvasWidth = canvas.getWidth();


		int iconWidth = this.getIcon().getIconWidth();
		int scrollWidth = canvas.getVerticalScrollBar().getWidth();
		double gapX = 0; // this,canvas間隙間

		if (iconWidth < canvasWidth) {
			gapX = ((double) (canvasWidth - scrollWidth - iconWidth)) / 2;
		}

		return gapX;
	}

	public double getGapHeight() {
		int canvasHeight = canvas.getHeight();
		int iconHeight = this.getIcon().getIconHeight();

		int scrollHeight = canvas.getHorizontalScrollBar().getHeight();

		double gapY = 0; // this,canvas間隙間

		if (iconHeight < canvasHeight) {
			gapY = ((double) (canvasHeight - scrollHeight - iconHeight)) / 2;
		}

		return gapY;

	}

	public double getRatio(){
		int width = canvas.getSpread().getWidth();
		int w = DEFAULT_WIDTH + scale * ZOOM_VALUE;
		double ratio = w / (double) width;
		return ratio;
	}

	/**
	 * ズームレベルと、キャンバスの位置に応じて、
	 * このラベル上の座標をスプレッド画像の座標に変換する。
	 * @param point　このラベル上の点
	 * @return　それに対応するスプレッド画像の座標
	 */
	public Point getAdjustedPoint(Point point){

		double x = point.getX();
		double y = point.getY();

		int canvasWidth = canvas.getWidth();

		int canvasHeight = canvas.getHeight();

		int iconHeight = this.getIcon().getIconHeight();
		int iconWidth = this.getIcon().getIconWidth();
		double gapX = 0; // this,canvas間隙間
		double gapY = 0;

		int scrollHeight = canvas.getHorizontalScrollBar().getHeight();
		int scrollWidth = canvas.getVerticalScrollBar().getWidth();

		if (iconWidth < canvasWidth) {
			gapX = ((double) (canvasWidth - scrollWidth - iconWidth)) / 2;
		}
		if (iconHeight < canvasHeight) {
			gapY = ((double) (canvasHeight - scrollHeight - iconHeight)) / 2;
		}


		x = x - gapX;
		y = y - gapY;

		int width = canvas.getSpread().getWidth();
		double ratio = iconWidth/(double) width;

		Point p = new Point((int)(x/ratio), (int)(y/ratio));

		return p;
	}

	private GSMouseEvent getAdjustedMouseEvent(MouseEvent e){
		Point p = getAdjustedPoint(e.getPoint());

		GSMouseEvent ge = new GSMouseEvent(e, p);
		return ge;
	}

	/**
	 * Dragging only repaints; the state receives no drag event here.
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		repaint();

	}

	@Override
	public void mouseMoved(MouseEvent e) {
		/*
		 * 座標をスプレッド画像の座標に変換
		 */
		GSMouseEvent ge = getAdjustedMouseEvent(e);

		getState().mouseMoved(ge, canvas);
		repaint();
	}

	@Override
	public void mouseClicked(MouseEvent e) {

		/*
		 * 座標をスプレッド画像の座標に変換
		 */
		Cursor cursor = this.getCursor();
		GSMouseEvent ge = getAdjustedMouseEvent(e);

		getState().mouseClicked(ge, canvas);
		repaint();
		setCursor(cursor);

	}

	@Override
	public void mouseEntered(MouseEvent e) {
		/*
		 * 座標をスプレッド画像の座標に変換
		 */
		GSMouseEvent ge = getAdjustedMouseEvent(e);

		getState().mouseEntered(ge, canvas);
		repaint();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		/*
		 * 座標をスプレッド画像の座標に変換
		 */
		GSMouseEvent ge = getAdjustedMouseEvent(e);

		getState().mouseExited(ge, canvas);
		repaint();
	}

	@Override
	public void mousePressed(MouseEvent e) {

		// Raw label coordinates, unlike the converted point sent to the state.
		start = e.getPoint();

		/* 一時的viewのクリア */
		tempViews.clear();

		/*
		 * 座標をスプレッド画像の座標に変換
		 */
		GSMouseEvent ge = getAdjustedMouseEvent(e);

		getState().mousePressed(ge, canvas);
		repaint();

	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Reset before dispatch, so the state can still set another cursor while handling the
		// release.
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		start = null;
		end = null;

		/*
		 * 座標をスプレッド画像の座標に変換
		 */
		GSMouseEvent ge = getAdjustedMouseEvent(e);

		getState().mouseReleased(ge, canvas);

		repaint();

	}

	/**
	 * 渡された座標が表示領域の左上付近にくるように、このラベルの位置を設定する。
	 * @param point
	 */
	public void setCenterLocation(Point point) {
		double ratio = getRatio();
		int x = (int) (point.x * ratio);
		int y = (int) (point.y * ratio);

		setLocation(-x + 100, -y + 100);


	}
	/**
	 * ScrollBarの値を設定することによって（スクロール）
	 * 引数の点を中央に表示する。
	 * 下限、上限を考慮して位置を決める。
	 * @param point　中央に表示したい点
	 */
	public void moveTo(Point point){





		int locX = (int)getLocation().getX();
		int locY = (int)getLocation().getY();

		int cw = canvas.getWidth();
		int ch = canvas.getHeight();

		int sh = canvas.getHorizontalScrollBar().getHeight();
		int sw = canvas.getVerticalScrollBar().getWidth();

		int iw = this.getIcon().getIconWidth();
		int ih = this.getIcon().getIconHeight();

		double ratio = getRatio();

		// 目標とするこのラベルの位置
		int x, y;

		// An image narrower than the viewport keeps its current position on that axis.
		if(iw < cw){
			x = locX;
		}else{
			// Label offset that puts the point at mid-viewport, clamped between 0 and the offset
			// that shows the image's far edge, e.g. cw 800, ratio 0.5, x 2000 gives -600.
			x = (int)((cw)/2-point.getX()*ratio);
			if(x > 0){
			x = 0;
			}else if(x < cw-(sw+iw)){
				x = cw - (sw+iw);
			}
		}

		if(ih < ch){
			y = locY;
		}else{
			y = (int)((ch)/2-point.getY()*ratio);
			if(y > 0){
			y = 0;
			}else if(y < ch-(sh+ih)){
				y = ch - (sh+ih);
			}
		}

		// 位置が目標との差1以下になるまでスクロールバーを進める
		int hscroll = 0;
		int hmax = canvas.getHorizontalScrollBar().getMaximum();
		// Scrolling always restarts from value 1 and steps by one until the label's location is
		// within 1 pixel of the target, or the bar's maximum is reached.
		while (!neighbor((int) getLocation().getX(), x) && hscroll < hmax) {

			hscroll++;
			canvas.getHorizontalScrollBar().setValue(hscroll);

		}
		int vscroll = 0;
		int vmax = canvas.getVerticalScrollBar().getMaximum();
		while (!neighbor((int) getLocation().getY(), y) && vscroll < vmax) {
			vscroll++;
			canvas.getVerticalScrollBar().setValue(vscroll);

		}

	}

	/**
	 * 差が1以下の数同士はtrue
	 * @param n
	 * @param m
	 * @return
	 */
	private static boolean neighbor(int n, int m) {
		return (n - m) * (n - m) <= 1;
	}



	/**
	 * 一時的なViewをtempViewsに追加する。
	 * @param view　テンポラリViewとしてリストに追加するView
	 */
	public void addTempView(View view) {
		tempViews.add(view);
	}

	public Spread getSpread() {
		return canvas.getSpread();
	}

	public void setCurrentWidth(int currentWidth) {
		this.currentWidth = currentWidth;
	}

	public int getCurrentWidth() {
		return this.currentWidth;
	}

	public void setCurrentHeight(int currentHeight) {
		this.currentHeight = currentHeight;
	}

	public int getCurrentHeight() {
		return this.currentHeight;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageWidth() {
		return this.imageWidth;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public int getImageHeight() {
		return this.imageHeight;
	}

	public LineSegEditorState getState() {
		return this.state;
	}

	public void setState(LineSegEditorState state) {
		this.state = state;
	}

	public void setMode(LineSegEditorMode mode) {
		this.mode = mode;
		state.setMode(mode);
	}

	/**
	 * この線分編集ワークスペース内の線分を表示する方法を返す。
	 * @return 線分編集ワークスペース内の線分を表示する方法
	 */
	public Show getLineSegShowingMode() {
		return lineSegShowingMode;
	}

	/**
	 * この線分編集ワークスペース内の線分を表示する方法を設定する。
	 * @param mode　線分編集ワークスペース内の線分を表示する方法
	 */
	public void setLineSegShowingMode(Show mode) {
		this.lineSegShowingMode = mode;
	}

	/**
	 * この線分編集ワークスペース内の線分の表示モードを切り替える
	 * @param mode　表示モード
	 */
	public void stepLineSegShowingMode(Show mode) {
		if (mode == Show.LINE_AND_INDEX) {
			this.lineSegShowingMode = Show.LINE;
		} else if (mode == Show.LINE) {
			this.lineSegShowingMode = Show.LINE_AND_INDEX;
		}

	}
	/**
	 * LineSegmentForEdit.java listにIndexを付け直す。
	 * Indexがこのリストの並び順を表すようにする
	 */
	public void rewriteLinesSegIndexes() {

		for (int i = 0; i < lines.size(); i++) {
			lines.get(i).setIndex(i);
		}
	}
	/**
	 * 線分をリストに追加する。
	 * @param LineSegmentForEdit 追加する線分
	 */
	public void addLineSegmentForEdit(LineSegmentForEdit LineSegmentForEdit ){
		this.lines.add(LineSegmentForEdit);
	}

	/**
	 * Returns the live list, so changes made by callers show up in the next paint.
	 */
	public List<LineSegmentForEdit> getLines() {
		return lines;
	}

	/**
	 * スプレッドに対応するXMLファイルを読み込み、
	 * linesにロードする。ファイルがなければlinesは空になる。
	 */
	public void loadLinesFromXMLFile(){

		// The parts are concatenated with no separator added, so the folder and directory strings
		// must already end in one.
		String filename = Preference.getInstance().getDscFolderPathString() + canvas.getSpread().getSpreadDirParent().getPath() + canvas.getSpread().getFileNameWithoutExtension() + ".xml";

		File file = new File(filename);

		if(!file.exists()){
			lines = new ArrayList<LineSegmentForEdit>();
			return;
		}
		// Replaces the current list; paint allows this result to be null.
		lines = new XMLToLineConverter(canvas.getSpread()).getLinesForEdit(new File(filename));
	}
	/**
	 * LineSegmentForEditの集合を受け取り、linesにセットする。
	 * @param lines
	 */
	public void setLines(List<LineSegmentForEdit> lines) {
			this.lines = lines;
	}

}
