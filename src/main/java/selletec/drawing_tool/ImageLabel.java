/*
 * Displays a spread's image at a zoom scale and passes mouse input to a shared state object after
 * mapping points back to spread coordinates. The displayed width is 1200 plus 200 per scale step,
 * with height following the image's aspect ratio. Painting draws line segments, regions and
 * temporary views over the image, scaled by the displayed width over the spread width and shifted
 * by a centering gap when the image is smaller than the canvas. The state and the line and
 * rectangle visibility flags are static, so every instance shares them. Temporary views are
 * cleared on each press; a right press first turns those containing the point into regions.
 */
package selletec.drawing_tool;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import selletec.drawing_tool.drawing_mode.DefaultDrawingMode;
import selletec.drawing_tool.state.DefaultState;
import selletec.drawing_tool.state.State;
import selletec.drawing_tool.state.UniSelectedState;
import selletec.drawing_tool.view.LineSegView;
import selletec.drawing_tool.view.View;
import selletec.logical.LineSegment;
import selletec.logical.Region;
import selletec.logical.Spread;
import selletec.logical.region.RectangleRegion;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.swingui.GSMouseEvent;
import selletec.swingui.WorkspaceWindow;

import landevan.logical.LineDirection;

/**
 * スプレッドのイメージとそのイメージのズーム率を保持する
 *
 */
public class ImageLabel extends JLabel implements MouseListener, MouseMotionListener {
	private final int DEFAULT_WIDTH = 1200;
	private final int ZOOM_VALUE = 200;
	
	/**
	 * setScale neither redraws nor clamps this value, so a caller that changes it must follow with
	 * showImage to update the icon.
	 */
	public int scale = 0;
	
	private SpreadCanvas canvas;
	private Spread spread;
	
	private ImageIcon imageIcon;
	private int currentWidth;
	private int currentHeight;
	private int imageWidth;
	private int imageHeight;
	private Image image;
	//描画される一時的なRectangle領域
	private List<View> tempViews;
	/**
	 * Static, so setState switches the event handling of every ImageLabel at once.
	 */
	private static State state;
	private final Rectangle rect = new Rectangle();
	private Point2D start = null;
	private Point2D end = null;

	static{
		// Gives events a DefaultState to go to before any other state is set.
		setState(DefaultState.getInstance());
		isLineShown = false;
	}
	public static enum Show{NEITHER, LINE_AND_INDEX, LINE, INDEX};
	private Show lineSegShowingMode = Show.NEITHER;
	
	public ImageLabel(SpreadCanvas canvas, ImageIcon imageIcon){
		super(imageIcon);
		this.canvas = canvas;
		this.spread = this.canvas.getSpread();
		this.imageIcon = imageIcon;
		this.setImageWidth(this.imageIcon.getIconWidth());
		this.setImageHeight(this.imageIcon.getIconHeight());
		this.image = this.imageIcon.getImage();
		this.tempViews = new ArrayList<View>();
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.showImage();
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
	}

	public SpreadCanvas getSpreadCanvas(){
		return this.canvas;
	}
	
	/**
	 * 現在のズーム率でイメージを表示する．
	 */
	public void showImage(){
		// Example: scale 2 gives w = 1600; for a 2000 by 1000 image the ratio is 2 and the height
		// 800. The image is scaled into a new RGB buffer that becomes the icon, so the icon size
		// is the displayed size that paint and getAdjustedPoint read.
		double ratio = (double)getImageWidth() /getImageHeight();
		int w = DEFAULT_WIDTH + scale * ZOOM_VALUE;
		setCurrentWidth(w);
		setCurrentHeight((int)(w / ratio));
		BufferedImage bufImage = new BufferedImage(getCurrentWidth(), getCurrentHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics offg = bufImage.getGraphics();
		offg.drawImage(image, 0, 0, getCurrentWidth(), getCurrentHeight(), this);
		this.setSize(getCurrentWidth(), getCurrentHeight());
		this.setIcon(new ImageIcon(bufImage));
		
		// Workspace Tool bar と スプレッド上のイメージとの関係
		WorkspaceWindow.getInstance().getImageToolBar().enableIcons();
	}
	
	public Point getCornerPoint(){
		return getLocation();
	}
	
	public void zoomIn(){
		// Scale runs from -5 to 21, a displayed width of 200 to 5400 pixels.
		if(scale < 21){
			scale++;
			showImage();
		}
	}
	
	public void zoomOut(){
		if(scale > -5){
			scale--;
			showImage();
		}
	}
	
	public void fullSize(){
		scale = 0;
		showImage();
	}
	
	public void fitWidth(int width){
		// Integer division truncates. A width of 1800 gives (600 / 200) - 1 = 2, a displayed width
		// of 1600. The scale is held to the -5..21 of zoomIn and zoomOut.
		scale = Math.max(-5, Math.min(21, (width - DEFAULT_WIDTH) / ZOOM_VALUE - 1));
		showImage();
	}
	
	public void fitHeight(int height){
		double ratio = (double)getImageWidth() /getImageHeight();
		// Turns the height into the width that keeps the aspect ratio, then applies the fitWidth
		// formula; the int cast truncates toward zero. Example: ratio 1.5 and height 1000 give
		// (1500 - 1200) / 200 - 1 = 0.5, so scale 0.
		scale = Math.max(-5, Math.min(21, (int)(((ratio * height - DEFAULT_WIDTH) / ZOOM_VALUE) - 1)));
		showImage();
	}
	
	public void setScale(int scale){
		this.scale = scale;
	}
	
	public void paint(Graphics g){
		super.paint(g);
		int width = spread.getWidth();
		int w = DEFAULT_WIDTH + scale * ZOOM_VALUE;
		// Scales by displayed width over spread width, the inverse of the mapping in
		// getAdjustedPoint.
		double ratio = (double)w / width;
		List<Region> regions = spread.getRegions();
		int canvasWidth = canvas.getWidth();
		int canvasHeight = canvas.getHeight();
		int iconHeight = getIcon().getIconHeight();
		int iconWidth = getIcon().getIconWidth();
		int scrollHeight = canvas.getHorizontalScrollBar().getHeight();
		int scrollWidth = canvas.getVerticalScrollBar().getWidth();
		double gapX = 0;
		double gapY = 0;
		// Centers a small image: a canvas 1000 wide with a 15 pixel scrollbar and an 800 pixel
		// icon gives gapX = 92.5.
		if (iconWidth<canvasWidth){
			gapX = (canvasWidth-scrollWidth-iconWidth)/2.0;
		}
		if (iconHeight<canvasHeight){
			gapY = (canvasHeight-scrollHeight-iconHeight)/2.0;
		}
		List<LineSegment> lines = spread.getLines();
		// Lines may be null and are then skipped; the regions list is used without such a check.
		if (lines != null)
			for(int i=0;i< lines.size();i++){
				LineSegView view = (LineSegView) lines.get(i).getView().enlargedView(ratio, gapX, gapY);
				view.drawShapeForImageLabel((Graphics2D)g, lineSegShowingMode);
			}
		// 範囲描画処理
		for(int i=0;i< regions.size();i++){
			View view = regions.get(i).getView().enlargedView(ratio, gapX, gapY);
			// A linked region is drawn as linked even when it is also temporary; temporary regions
			// get the remove icon, the rest a plain outline.
			if(GS_RWRepository.getInstance().hasLink(regions.get(i))){
				view.drawLinkedShape((Graphics2D)g, regions.get(i).getLinkedImage());
			}else if(regions.get(i).isTemporary()){
				view.drawTemporaryShape((Graphics2D)g, new ImageIcon("./icons/remove.png").getImage());
			}else{
				view.draw((Graphics2D)g);
			}
		}
		// 一時的なビューの描画処理
		for(int i=0;i< tempViews.size();i++){
			View view = tempViews.get(i).enlargedView(ratio,gapX,gapY);
			view.draw((Graphics2D)g);
		}
		// The state paints last, so its marks lie on top of every view.
		getState().paint(g, canvas);
	}
	
	/**
	 * Same horizontal gap that paint and getAdjustedPoint compute; the three must agree or drawn
	 * shapes and mouse hits drift apart.
	 */
	public double getGapWidth(){
		int canvasWidth = canvas.getWidth();
		int iconWidth = getIcon().getIconWidth();
		int scrollWidth = canvas.getVerticalScrollBar().getWidth();
		double gapX = 0;
		if (iconWidth<canvasWidth){
			gapX = (canvasWidth-scrollWidth-iconWidth)/2.0;
		}
		return gapX;
	}
	
	public double getGapHeight(){
		int canvasHeight = canvas.getHeight();
		int iconHeight = getIcon().getIconHeight();
		int scrollHeight = canvas.getHorizontalScrollBar().getHeight();
		double gapY = 0;
		if (iconHeight<canvasHeight){
			gapY = (canvasHeight-scrollHeight-iconHeight)/2.0;
		}
		return gapY;
	}
	
	/**
	 * Example: a spread 2400 wide at scale 0 gives 1200 / 2400 = 0.5.
	 */
	public double getRatio(){
		int width = spread.getWidth();
		int w = DEFAULT_WIDTH + scale * ZOOM_VALUE;
		double ratio = w/(double)width;
		return ratio;
	}
	
	public void addRegion(Region region){
		View view = region.getView();
		region.setView(view);
		spread.addRegion(region);
	}
	
	/**
	 * Undoes paint's mapping: subtract the centering gap, then divide by icon width over spread
	 * width. Example: icon 1200, spread 2400, no gap, point (100, 50) maps to (200, 100).
	 */
	public Point getAdjustedPoint(Point point){
		// 生のイメージに投影し直した座標を求める
		double x = point.x;
		double y = point.y;
		int canvasWidth = canvas.getWidth();
		int canvasHeight = canvas.getHeight();
		int iconHeight = getIcon().getIconHeight();
		int iconWidth = getIcon().getIconWidth();
		double gapX = 0;
		double gapY = 0;
		int scrollHeight = canvas.getHorizontalScrollBar().getHeight();
		int scrollWidth = canvas.getVerticalScrollBar().getWidth();
		if (iconWidth<canvasWidth){
			gapX = (canvasWidth-scrollWidth-iconWidth)/2.0;
		}
		if (iconHeight<canvasHeight){
			gapY = (canvasHeight-scrollHeight-iconHeight)/2.0;
		}
		x -= gapX;
		y -= gapY;
		int width = spread.getWidth();
		int w = iconWidth;
		double ratio = w/(double)width;
		Point p = new Point((int)(x / ratio), (int)(y / ratio));
		return p;
	}
	
	private GSMouseEvent getAdjustedMouseEvent(MouseEvent e){
		Point p = getAdjustedPoint(e.getPoint());
		GSMouseEvent ge = new GSMouseEvent(e, p);        
		return ge;
	}
	// マウスイベントリスナ
	public void mouseDragged(MouseEvent e){
		// A move of the selected region goes straight to the state and skips the panning below.
		if(getState().getClass().equals(UniSelectedState.getInstance().getClass())){
			// 選択されたRegionを移動中の場合
			if(((UniSelectedState) getState()).isSelectedRegionMoving()){
				GSMouseEvent ge =  getAdjustedMouseEvent(e);
				getState().mouseDragged(ge, canvas);
				this.repaint();
				return;
			}
		}
		
		end = e.getPoint();
		
		// In the default drawing mode a drag pans the view: pressing at x 300 and dragging to 320
		// shifts the visible rectangle 20 left, so the image follows the cursor. This needs start
		// from mousePressed; mouseReleased resets it to null.
		if (DefaultState.getInstance().getMode() == DefaultDrawingMode.getInstance()) {
			Rectangle r = getVisibleRect();		 	
			rect.setRect(r.x + (-end.getX() + start.getX()),
						 r.y + (-end.getY() + start.getY()),
						 r.getWidth(),
						 r.getHeight());
			scrollRectToVisible(rect);
		}		

		GSMouseEvent ge =  getAdjustedMouseEvent(e);
		getState().mouseDragged(ge, canvas);
		this.repaint();
	}
	public void mouseMoved(MouseEvent  e){
		GSMouseEvent ge =  getAdjustedMouseEvent(e);
		getState().mouseMoved(ge, canvas);
		this.repaint();
		
	}
	public void mouseClicked(MouseEvent  e){
		// Restores the cursor held before the state handles the click, undoing any change the
		// handler made.
		Cursor cursor = getCursor();
		GSMouseEvent ge =  getAdjustedMouseEvent(e);
		getState().mouseClicked(ge, canvas);
		this.repaint();
		this.setCursor(cursor);
	}
	
	public void mouseEntered(MouseEvent  e){
		GSMouseEvent ge =  getAdjustedMouseEvent(e);
		getState().mouseEntered(ge, canvas);
		this.repaint();

	}
	public void mouseExited(MouseEvent  e){
		GSMouseEvent ge =  getAdjustedMouseEvent(e);
		getState().mouseExited(ge, canvas);
		this.repaint();
	}
	public void mousePressed(MouseEvent  e){
		start  = e.getPoint();

		// The contains test takes the mapped point, so temporary views hold spread coordinates;
		// each view containing it becomes a RectangleRegion on the canvas.
		if(SwingUtilities.isRightMouseButton(e)) {
			//　右クリック処理
			for(int i=0;i< tempViews.size();i++){
				View view =  tempViews.get(i);
				if(view.contains(getAdjustedPoint(e.getPoint()))){
					RectangleRegion region = new RectangleRegion(this.canvas.getSpread(),view.getRectangle());
					canvas.addRegion(region);
				}
			}
		}
		// 一時的なビューを削除する
		tempViews.clear();
		// The state sees the press only after temporary views are cleared, for every button.
		GSMouseEvent ge =  getAdjustedMouseEvent(e);
		getState().mousePressed(ge, canvas);
		this.repaint();
	}
	public void mouseReleased(MouseEvent  e){
		// Cursor and drag points are reset before the state handles the release.
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		start  = null;
		end  = null;
		GSMouseEvent ge =  getAdjustedMouseEvent(e);
		getState().mouseReleased(ge, canvas);
		this.repaint();
	}
	
	public static void setState(State state){
		ImageLabel.state = state;
	}
	
	// ラインの表示/非表示処理
	private static boolean isLineShown = false;
	public static void setLineVisible(boolean isLineShown){
		ImageLabel.isLineShown = isLineShown;
		WorkspaceWindow.getInstance().repaint();
	}
	
	public static boolean isLineShown(){
		return isLineShown;
	}
	
	// 領域表示処理 
	private static boolean isRectangleShown = true;
	/**
	 * Takes a Boolean, so passing null fails when it is unboxed into the field.
	 */
	public static void setRectangleVisible(Boolean isRectangleShown){
		ImageLabel.isRectangleShown = isRectangleShown;
		WorkspaceWindow.getInstance().repaint();
	}
	
	public static boolean isRectangleShown(){
		return isRectangleShown;
	}

	/**
	 * Puts the scaled point 100 pixels in from the top-left corner: ratio 0.5 and point (400, 200)
	 * give location (-100, 0).
	 */
	public void setCenterLocation(Point point) {
		double ratio = getRatio();
		int x = (int)(point.x * ratio);
		int y = (int)(point.y * ratio);
		this.setLocation(-x+100,-y+100);
	}
	
	/**
	 * 指定した位置をキャンバスの中央へ移動させる
	 * @param point 画像基準の座標
	 */
	public void moveTo(Point point){
		// The target location centers the point and is clamped between cw - (sw + iw) and 0 so no
		// empty space shows past the image; when the icon is smaller than the canvas that axis
		// keeps its current location. Example: cw 1000, ratio 0.5, point.x 600 gives 200, clamped
		// to 0.
		int locX = (int) getLocation().getX();
		int locY = (int) getLocation().getY();
		int cw = canvas.getWidth();
		int ch = canvas.getHeight();
		int sh = canvas.getHorizontalScrollBar().getHeight();
		int sw = canvas.getVerticalScrollBar().getWidth();
		int iw = getIcon().getIconWidth();
		int ih = getIcon().getIconHeight();
		double ratio = getRatio();
		int x,y;
		if(iw < cw){
			x = locX;
		}else{
			x = (int) (cw / 2 - point.x * ratio);
			if(x > 0)	x = 0;
			else if(x < cw - (sw + iw)) x = cw - (sw + iw);
		}
		if(ih < ch){
			y = locY;
		}else{
			y = (int) (ch / 2 - point.y * ratio);
			if(y > 0) y = 0;
			else if(y < ch - (sh + ih)) y = ch - (sh + ih);
		}
		
		JScrollBar hscrollbar = canvas.getHorizontalScrollBar();
		int hscroll = 0;
		int hmax = hscrollbar.getMaximum();
		// Steps the scrollbar up from 1, one unit at a time, until the label's location is within
		// a pixel of the target or the maximum is reached; nothing changes when the label already
		// sits there.
		while(!neighbor((int)getLocation().getX(), x) && hscroll < hmax){
			hscroll++;
			hscrollbar.setValue(hscroll);
		}
		
		JScrollBar vscrollbar = canvas.getVerticalScrollBar();
		int vscroll = 0;
		int vmax = vscrollbar.getMaximum();
		while(!neighbor((int)getLocation().getY(), y) && vscroll < vmax){
			vscroll++;
			vscrollbar.setValue(vscroll);
		}
	}
	
	/**
	 * 指定したlineSegの位置まで移動する
	 * @param point 画像基準の座標
	 */
	public void moveToLine(Point point){
		// When the spread's line direction is HORIZONTAL, x puts the point 10 pixels from the left
		// edge, without clamping; VERTICAL does the same for y. The other axis is centered and
		// clamped as in moveTo, then both are reached by the same scrolling loops.
		int offset = 10;
		int locX = (int) getLocation().getX();
		int locY = (int) getLocation().getY();
		int cw = canvas.getWidth();
		int ch = canvas.getHeight();
		int sh = canvas.getHorizontalScrollBar().getHeight();
		int sw = canvas.getVerticalScrollBar().getWidth();
		int iw = getIcon().getIconWidth();
		int ih = getIcon().getIconHeight();
		double ratio = getRatio();
		int x,y;
		
		if(spread.getLineDirection() == LineDirection.HORIZONTAL){
			x = (int) (offset - point.x*ratio);
		}else{
			if(iw < cw){
				x = locX;
			}else{
				x = (int) (cw / 2 - point.x * ratio);
				if(x > 0)	x = 0;
				else if(x < cw - (sw + iw)) x = cw - (sw + iw);
			}
		}
		
		if(spread.getLineDirection() == LineDirection.VERTICAL){
			y = (int) (offset - point.y*ratio);
		}else{
			if(ih < ch){
				y = locY;
			}else{
				y = (int) (ch / 2 - point.y * ratio);
				if(y > 0) y = 0;
				else if(y < ch - (sh + ih)) y = ch - (sh + ih);
			}
		}
		
		JScrollBar hscrollbar = canvas.getHorizontalScrollBar();
		int hscroll = 0;
		int hmax = hscrollbar.getMaximum();
		while(!neighbor((int)getLocation().getX(), x) && hscroll < hmax){
			hscroll++;
			hscrollbar.setValue(hscroll);
		}
		
		JScrollBar vscrollbar = canvas.getVerticalScrollBar();
		int vscroll = 0;
		int vmax = vscrollbar.getMaximum();
		while(!neighbor((int)getLocation().getY(), y) && vscroll < vmax){
			vscroll++;
			vscrollbar.setValue(vscroll);
		}
	}
	
	private static boolean neighbor(int n, int m){
		// True when the values differ by at most 1: 5 and 6 pass, 5 and 7 do not.
		return (n - m)*(n - m) <= 1;
	}
	
	public void addTempView(View view){
		tempViews.add(view);
	}
	
	/**
	 * スプレッドを返す
	 *
	 */
	public Spread getSpread(){
		return this.spread;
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

	public static State getState() {
		return state;
	}

	public Show getLineSegShowingMode(){
		return lineSegShowingMode;
	}
	public void setLineSegShowingMode(Show mode){
		lineSegShowingMode = mode;
	}
	/**
	 * Steps from the given mode rather than the current one, cycling NEITHER, LINE_AND_INDEX,
	 * LINE, INDEX and back; null leaves the mode unchanged.
	 */
	public void stepLineSegShowingMode(Show mode){
		if(mode == Show.NEITHER){
			lineSegShowingMode = Show.LINE_AND_INDEX;
		}else if(mode == Show.LINE_AND_INDEX){
			lineSegShowingMode = Show.LINE;
		}else if(mode == Show.LINE){
			lineSegShowingMode = Show.INDEX;
		}else if(mode == Show.INDEX){
			lineSegShowingMode = Show.NEITHER;
		}
	}
	
	/**
	 * Tests the views unscaled, unlike paint, so x and y must be in spread coordinates; returns
	 * the first line whose view holds the point, or -1 when none does or lines is null.
	 */
	public int getLineIndex(int x, int y){
		int index = -1;
		List<LineSegment> lines = spread.getLines();
		if (lines != null){
			for(int i=0;i< lines.size();i++){
				final Point REVISED_POINT = new Point(x, y);

				LineSegView view = (LineSegView) lines.get(i).getView();
				if(view.contains(REVISED_POINT)){
					return i;
				}
			}
		}
		return index;
	}
	
	public LineSegment getLineSeg(int n){
		List<LineSegment> lines = spread.getLines();
		// An index outside the list makes List.get throw IndexOutOfBoundsException.
		return lines.get(n);
	}
}
