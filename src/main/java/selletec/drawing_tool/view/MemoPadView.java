/*
 * Models a memo pad: a rectangle holding wrapped text, a fill color that can be made translucent,
 * and arrows that run from the rectangle's outline out to free points. drawShape paints the fill
 * and frame, splits the text with wrap and prints it with drawStringList, then draws each arrow
 * whose head lies outside the rectangle and a frame when protected. Each arrow's tail is derived
 * from its head through getDirection and getArrowPort, so arrowTo, moveBy and enlargedView
 * re-anchor tails whenever the head or the rectangle changes. createXMLElement and restore
 * round-trip the state as XML attributes, with arrows packed as "tx,ty,hx,hy,bl" joined by "/" and
 * colors stored as names. The fill and stroke colors derive from the current fill's RGB through
 * transparentise and opaque, which must run after any color change.
 */
package selletec.drawing_tool.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import selletec.drawing_tool.ExLine2D;
import selletec.logical.Preference;
import selletec.swingui.WorkspaceWindow;

/**
 * MemoPadViewクラス
 * メモパッドビューを表すクラス
 */
public class MemoPadView extends View{

	// デフォルト設定
	// デフォルトのマージン
    private static int LEFT_MARGIN = 10;
    /**
     * LEFT_MARGIN applies on both sides when wrapping, so text gets the rectangle width minus 20;
     * TOP_MARGIN sits above the first line's ascent.
     */
    private static int TOP_MARGIN = 5;
	private static int DEFAULT_FONT_SIZE = 15;  // デフォルトのフォントサイズ
	private static Font DEFAULT_FONT 	// デフォルトのフォント
	= new Font("Serif", Font.BOLD, DEFAULT_FONT_SIZE);
	private static int id = 0;  // ビューIDカウンタ変数
	/**
	 * Lower bounds that resize clamps the width and height to.
	 */
	private static double MIN_WIDTH = 30; // 最小幅
	private static double MIN_HEIGHT = 20; // 最小高さ
	/**
	 * Side of the bottom-right triangle drawn when selected and of the square that
	 * containsInCorner accepts; enlargedView scales it.
	 */
	private static double DEFAULT_CORNER_SIZE = 17; // デフォルトのコーナーサイズ
	/**
	 * Degrees each barb turns away from the shaft in getBarb.
	 */
	private static int BARB_ANGLE = 20; // 矢じりの角度
	private static final double DEFAULT_BARB_LENGTH = 12.0; // 矢じりの長さ

	// フォントサイズ
	public static final int FONT_SIZE_TINY = DEFAULT_FONT_SIZE - 4;
	/**
	 * Offsets from the default size 15 give 11, 13, 15, 18 and 21 points.
	 */
	public static final int FONT_SIZE_SMALL = DEFAULT_FONT_SIZE - 2;
	public static final int FONT_SIZE_NORMAL = DEFAULT_FONT_SIZE;
	public static final int FONT_SIZE_LARGE = DEFAULT_FONT_SIZE + 3;
	public static final int FONT_SIZE_HUGE = DEFAULT_FONT_SIZE + 6;

	// その他
	public static String defaultMemoPadText = "Double click to input a text.";

	public enum MemoPadColor {
		YELLOW, CYAN, MAGENTA, GREEN, TRANSPARENT, OPAQUE
	}
	
	// 特殊変数
	public static Color MEMOPAD_YELLOW = new Color(255, 255, 153);
	public static Color MEMOPAD_CYAN = new Color(204, 255, 255);
	public static Color MEMOPAD_MAGENTA = new Color(255, 153, 255);
	public static Color MEMOPAD_GREEN = new Color(153, 255, 0);

	/**
	 * Eight regions around the rectangle plus CENTER for points inside its one-pixel inset;
	 * getDirection picks one and getArrowPort maps it to a port.
	 */
	private enum Direction {
		NORTH, NORTH_EAST, EAST, SOUTH_EAST, SOUTH, SOUTH_WEST, 
		WEST, NORTH_WEST, CENTER;
	}
	
	/**
	 * Only RESIZE is read here, by isResizable; the setters switch between one mode and NORMAL.
	 */
	private enum Mode {
		NORMAL, RESIZE, DELETE_ARROW, MOVE_ARROW
	}

	// 変数
	protected Rectangle2D rectangle;
	/**
	 * drawShape rebuilds this from fontSize on every paint, so fontSize is the value that counts
	 * and is saved.
	 */
	protected Font font = DEFAULT_FONT;      // フォント
	private double corner_size = DEFAULT_CORNER_SIZE;
	// corner_size for dislplaying corner when this memo pad is selected and resize mode
	private double barb_length = DEFAULT_BARB_LENGTH;
	// length of barb of arrow
	private ArrayList<Arrow> arrows;   // ArrayList of arrows
	protected String memopadtext; // memo pad text
	private Mode mode; // current mode
	
	/**
	 * -1 means no arrow is being moved.
	 */
	private int index_of_moving_arrow = -1; // index ot moving arrow
	/**
	 * The preference holds a color name; any name other than yellow, cyan or magenta yields green.
	 */
	private Color color = stringToColor(Preference.getInstance().getMemoPadColor());
	/**
	 * Frame color when unselected: black when opaque, the fill's RGB at full alpha when
	 * translucent.
	 */
	private Color stroke_color = Color.BLACK;
    private int fontSize = DEFAULT_FONT_SIZE;
	private boolean transparency = false;
	// if this memo pad is transparentise, its value is true.
	

	public MemoPadView(Rectangle2D rectangle, String memopadtext) {
		this.rectangle = rectangle;
		this.memopadtext = memopadtext;
		setArrows(new ArrayList<Arrow>());
		mode = Mode.NORMAL;
		id++;
	}

	public MemoPadView(Rectangle2D rectangle, String memopadtext, boolean isProtected) {
		this(rectangle, memopadtext);	
		this.isProtected = isProtected;
	}
	
	/**
	 * Carries the selection, emphasis and protection flags over, as enlargedView does.
	 */
	public MemoPadView(Rectangle2D rectangle, String memopadtext, boolean isSelected, boolean isEmphasized, boolean isProtected) {
		this(rectangle, memopadtext);
		this.isSelected = isSelected;
		this.isEmphasized = isEmphasized;
		this.isProtected = isProtected;
	}

	public String getMemoPadText() {
		return memopadtext;
	}


	public void setMemoPadText(String memopadtext) {
		this.memopadtext = memopadtext;
	}

	/**
	 * containsInArrow(Point2D)
	 * 指定した点が矢印に含まれているかを判定
	 * @param point 判定する点
	 * @return 矢印に含まれていればtrueを返す
	 */
	public boolean containsInArrow(Point2D point) {
		// Tests each arrow's shaft, not its head circle; containsInArrowHead does the latter.
		for ( int i = 0; i < arrows.size(); i++ ) {
			if ( arrows.get(i).contains(point) )
				return true;
		}
		return false;
	}

	@Override
	public boolean contains(Point2D point) {
		// Only the rectangle counts; points on arrows outside it are not hits here.
		return rectangle.contains(point);
	}

	@Override
	public void drawShape(Graphics2D g) {
		// 選択アイコンを描画
		if ( isSelected ) {
			drawSelectedIcon(g);
		}
		
		// 背景を描画
		font = new Font("Serif", Font.BOLD, fontSize);		
		g.setFont(font);
		setBackgroundColor(g);
		// Filling before drawing the frame keeps the frame on top of the fill.
		g.fill(rectangle);
		
		// 枠線（選択されたときは太線）
		setFrameStroke(g);
		g.draw(rectangle);

		float x = (float)rectangle.getX();
		float y = (float)rectangle.getY();
		double rect_width = rectangle.getWidth();
		double rect_height = rectangle.getHeight();
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		// For a 200-wide pad the text wraps to 200 - 2 * 10 = 180.
		ArrayList<String> list = wrap(getMemoPadText(), rect_width - LEFT_MARGIN * 2, fm);
		int fm_height = fm.getHeight();
		int asc = fm.getAscent();

		// draw corner 
		if ( isSelected ) {
			// Draws corner_size diagonals, each from the bottom edge d left of the corner to the
			// right edge d above it, which fills a triangle; with 17, the first runs from (x+w-17,
			// y+h) to (x+w, y+h-17).
			for ( double d = corner_size; d > 0; d-- )
				g.draw(new Line2D.Double(new Point2D.Double(x + rect_width - d,
						y + rect_height),
						new Point2D.Double(x + rect_width,
								y + rect_height - d)));
		}
		
		// When translucent the text keeps the color setFrameStroke chose: black if selected, else
		// the opaque stroke color.
		if ( !transparency )
			g.setColor(Color.BLACK);
		// The first baseline sits TOP_MARGIN plus the font ascent below the top edge.
		drawStringList(g, list, (int)x + LEFT_MARGIN, (int)y + TOP_MARGIN + asc, fm_height, rect_height);
		
		
		for ( int i = 0;  i < getArrows().size(); i++ ) {
			// An arrow whose head lies inside the pad is skipped, so it is hidden until the head
			// is dragged out.
			if ( !contains(getArrows().get(i).head) ) {
				// Shaft and barbs use this 2-pixel stroke and the color left by earlier steps;
				// drawArrow can change both, hence the reset on each pass.
				g.setStroke(new BasicStroke(2.0f));
				getArrows().get(i).drawArrow(g, isSelected, stroke_color);

			}
		}

		if ( isProtected ) {
			// The protection frame lies 4 pixels outside each side, so it grows by 8 in width and
			// height.
			double px = x-4f;
			double py = y-4f;
			double pw = rect_width+4*2;
			double ph = rect_height+4*2;
			g.setColor(Color.BLACK);
			g.setStroke(new BasicStroke(1f));
			g.draw(new Rectangle2D.Double(px, py, pw, ph));
		}
	}

	public void setBackgroundColor(Graphics2D g) {
		g.setColor(color);

	}
	
	/**
	 * Dark green when protected, black otherwise.
	 */
	public void setStrokeColor(Graphics2D g) {
		if ( isProtected ) {
			g.setColor(new Color(51, 102, 0));
		}
		else {
			g.setColor(Color.BLACK);
		}
	}
	
	/**
	 * A selected pad always gets a 2-pixel black frame; otherwise stroke_color with 1 pixel.
	 */
	public void setFrameStroke(Graphics2D g) {
		if ( isSelected ) {
			g.setColor(Color.BLACK);
			g.setStroke(new BasicStroke(2.0f));
		}
		else {
			g.setColor(stroke_color);
			g.setStroke(new BasicStroke(1.0f));
		}
		if ( isProtected ) {
		}
	}
	

	@Override
	public int getType() {
		return MEMOPAD;
	}

	@Override
	public void moveBy(Point2D d) {
		double x = rectangle.getX();
		double y = rectangle.getY();
		double width = rectangle.getWidth();
		double height = rectangle.getHeight();
		// A new rectangle replaces the old one instead of shifting it in place.
		rectangle = new Rectangle2D.Double(x + d.getX(), 
				y + d.getY(),
				width, 
				height);
		// Heads stay fixed and tails are recomputed, so each arrow keeps its target and leaves
		// from the port facing it after the move.
		for ( int i = 0; i < arrows.size(); i++ ) {
			arrows.get(i).tail = getArrowPort(arrows.get(i).head);
		}
	}

	@Override
	public MemoPadView enlargedView(double ratio, double gapX, double gapY) {
		// 古い値を取得
		double x = rectangle.getX();
		double y = rectangle.getY();
		double w = rectangle.getWidth();
		double h = rectangle.getHeight();
		String t = memopadtext;
		// Every coordinate maps as value * ratio + gap; with x 10, ratio 2 and gapX 5 the copy
		// starts at 25.
		double c = corner_size * ratio;
		double l = barb_length * ratio;			
		
		// 生成オブジェクト
		Rectangle2D r = new Rectangle2D.Double((x * ratio) + gapX,
				(y * ratio) + gapY,
				w * ratio, 
				h * ratio);
		MemoPadView view 
		= new MemoPadView(r, t, this.isSelected, this.isEmphasized, this.isProtected);
		view.corner_size = c;
		view.barb_length = l;
		view.mode = this.mode;
		// The font is copied but drawShape rebuilds it from fontSize, so text size does not scale
		// with ratio.
		view.font = this.font;
		view.fontSize = this.fontSize;
		view.color = this.color;
		view.stroke_color = this.stroke_color;
		view.transparency = this.transparency;
		
		// 矢印配列をコピー
		ArrayList<Arrow> list = new ArrayList<Arrow>();
		// view.arrowTo reads the copy's scaled rectangle and barb_length, so this loop must come
		// after those fields are set; heads are scaled and tails re-derived.
		for ( int i = 0; i < getArrows().size(); i++ ) {
			Arrow arrow = getArrows().get(i);
			list.add(view.arrowTo(new Point2D.Double((arrow.head.getX() * ratio) + gapX,
					(arrow.head.getY() * ratio) + gapY)));
		}
		view.setArrows(list);

		return view;
	}

	@Override
	public Rectangle2D getRectangle2D() {
		return rectangle;
	}

	@Override
	public String getTypeString() {
		return "memopad";
	}

	@Override
	public void drawLinkedShape(Graphics2D g, Image image) {
		drawShape(g);
		drawLinkIcon(g, image);
	}

	@Override
	public Element createXMLElement(Document document) {
		// Attributes are written as strings; color is stored by name without alpha, and protection
		// only when set.
		Element element = document.createElement("view");
		element.setAttribute("type", "memopad");
		element.setAttribute("title", title);
		element.setAttribute("x", rectangle.getX() + "");
		element.setAttribute("y", rectangle.getY() + "");
		element.setAttribute("width", rectangle.getWidth() + "");
		element.setAttribute("height", rectangle.getHeight() + "");
		element.setAttribute("text", memopadtext + "");
		element.setAttribute("fontSize", fontSize + "");
		element.setAttribute("arrows", arrowsToString(arrows));
		element.setAttribute("color", colorToString(color));
		element.setAttribute("transparency", transparency + "");
		if (isProtected())	element.setAttribute("protection", "PROTECTED");
		return element;
	}

	/**
	 * A missing attribute reads as an empty string under DOM, so an absent fontSize falls back to
	 * 15, an absent color becomes green and an absent transparency means opaque; missing
	 * coordinates throw NumberFormatException.
	 */
	public static View restore(Element elem) {
		double x = new Double(elem.getAttribute("x"));
		double y = new Double(elem.getAttribute("y"));
		double width = new Double(elem.getAttribute("width"));
		double height = new Double(elem.getAttribute("height"));
		String text = new String(elem.getAttribute("text"));
		boolean isProtected = elem.getAttribute("protection").equals("PROTECTED");
		String title = elem.getAttribute("title");
		int fontSize;
		if ( elem.getAttribute("fontSize").length() > 0 )
		fontSize = new Integer(elem.getAttribute("fontSize"));
		else
		fontSize = DEFAULT_FONT_SIZE;

		MemoPadView view = 
				new MemoPadView(new Rectangle2D.Double(x, y, width, height), 
						text, 
						isProtected);
		// Saved tails are used as stored, not re-derived from the rectangle.
		view.arrows = stringToArrows(elem.getAttribute("arrows"));
		view.color = stringToColor(elem.getAttribute("color"));
		view.setTitle(title);
		view.setFontSize(fontSize);
		
		// Runs after color is set, because transparentise and opaque build the final colors from
		// its RGB.
		if ( new Boolean(elem.getAttribute("transparency")) ) {
			view.transparentise();
		}
		else {
			view.opaque();
		}
		return view;
	}



	public void setRectangle(Rectangle2D rectangle) {
		this.rectangle = rectangle;
	}

	public Font getFont() {
		return font;
	}

	/**
	 * Greedily adds characters while the measured width is still below width; the character that
	 * reaches it is kept, so a line can be one character wider than width. A newline ends a line
	 * and is consumed: "ab\ncd" gives ["ab", "cd"], a trailing newline adds no empty line, and
	 * empty text gives an empty list.
	 */
	public static ArrayList<String> wrap(String text, double width, FontMetrics fm) {
	    ArrayList<String> list = new ArrayList<String>();
	    // Below 10, meaning a pad under 30 wide after margins, no lines are returned and nothing
	    // is drawn.
	    if ( width < 10 ) return list;
	    
		for ( int i = 0; i < text.length(); ) {
			String s = "";
			int w = 0;
			for ( ; w < width && i < text.length(); i++ ) {
				// A newline ends the line and is skipped.
				if ( text.substring(i, i+1).equals("\n") ) {
					i++;
					break;
				}
				s += text.charAt(i);
				w = fm.stringWidth(s);
			}
			list.add(s);
		}
		return list;
	}
	
	/**
	 * Draws lines downward from baseline y and stops before the box bottom. current_height counts
	 * the line about to be drawn. If a line is not the last and would leave no room for another,
	 * it loses its last character and gets "..", then drawing ends. Example: with text_height 18
	 * and rect_height 50, the first line is drawn (18 + 18 = 36 < 50). A second line that is not
	 * the last becomes truncated (36 + 18 = 54).
	 */
	public static void drawStringList(Graphics2D g, ArrayList<String> text_list, 
			int x, int y, int text_height, double rect_height) {
	    int current_height = text_height;
	    
	    for ( int i = 0; i < text_list.size(); i++ ) {
	    	// If even one line is taller than the pad, nothing is drawn.
	    	if ( current_height >= rect_height ) return;
	    	
	    	if ( i == text_list.size() - 1 || 
	    			current_height + text_height < rect_height ) {
	    		g.drawString(text_list.get(i), x, y);
	    		y += text_height;
	    		current_height += text_height;
	    	}
	    	else {
	    		// 収まらない行は末尾を".."にして打ち切る
	    		String s = text_list.get(i);
	    		int l = s.length();
				// An empty truncated line draws nothing, but drawing still stops.
				if ( l >= 1 ) {
					s = s.substring(0, l - 1) + "..";
					g.drawString(s, x, y);
				}				
				return;
	    	}
	    }
	}

	@Override
	public void resize(Point2D d) {
		// d is the new bottom-right point, not an offset; the top-left stays put. With x 100 and
		// d.x 120, 120 is not above 130, so the width becomes 30.
		double x = rectangle.getX();
		double y = rectangle.getY();
		double width;
		if (d.getX() > x + MIN_WIDTH) {
			width = d.getX() - x;
		} else
			width = MIN_WIDTH;
		double height;
		if (d.getY() > y + MIN_HEIGHT)
			height = d.getY() - y;
		else
			height = MIN_HEIGHT;
		rectangle = new Rectangle2D.Double(x, y, width, height);
	}


	/**
	 * d is the new absolute head position; the arrow at index is rebuilt so its tail is
	 * re-anchored, and the -1 sentinel is ignored.
	 */
	public void arrowMoveBy(int index, Point2D d) {
		if ( index >= 0 ) {
			Point2D point = new Point2D.Double(d.getX(), d.getY());
			arrows.set(index, arrowTo(point));
		}
	}

	@Override
	public boolean containsInCorner(Point2D point) {
		// Accepts the corner_size square at the bottom-right inside the pad; in a 200 by 100 pad
		// at the origin, (190, 90) qualifies.
		if (contains(point)) {
			Rectangle2D rect = rectangle;
			double x = rect.getX();
			double y = rect.getY();
			double w = rect.getWidth();
			double h = rect.getHeight();
			
			// 領域条件
			if ( (x + w) - corner_size <= point.getX()
					&& (y + h) - corner_size <= point.getY() )
				return true;
		}
		return false;
	}

	@Override
	public boolean isResizable() {
		return mode == Mode.RESIZE;
	}

	public void setResizeMode(boolean b) {
		if ( b )
			mode = Mode.RESIZE;
		else mode = Mode.NORMAL;
	}
	
	// get the port on the outline of rectangle (a corner or the middle of an edge)
	// chosen by the direction of the argument point "point"
	// if point is contained in rectangle, 
	// center point of rectangle is returned
	public Point2D getArrowPort(Point2D point) {
		Direction dir = getDirection(point);
		double x = rectangle.getX();
		double y = rectangle.getY();
		double width = rectangle.getWidth();
		double height = rectangle.getHeight();
		
		// For a pad at (0,0) sized 100 by 50, the point (150,-10) is NORTH_EAST and gets the port
		// (100,0).
		switch ( dir ) {
		case NORTH: return new Point2D.Double(x + width / 2, y);
		case NORTH_EAST: return new Point2D.Double(x + width, y);
		case EAST: return new Point2D.Double(x + width, y + height / 2);
		case SOUTH_EAST: return new Point2D.Double(x + width, y + height);
		case SOUTH: return new Point2D.Double(x + width / 2, y + height);
		case SOUTH_WEST: return new Point2D.Double(x, y + height);
		case WEST: return new Point2D.Double(x, y + height / 2);
		case NORTH_WEST: return new Point2D.Double(x, y);
		default: return new Point2D.Double(x + width / 2, y + height / 2);
		}
	}
	
	// get direction of point for center point of rectangle
	public Direction getDirection(Point2D point) {
		double x = point.getX();
		double y = point.getY();
		
		Rectangle2D rect = rectangle;
		// The bounds are inset by one pixel, so a point on the outline counts as outside; the
		// checks run in order and the first match wins.
		double w = rect.getX() + 1;
		double e = rect.getX() + rect.getWidth() - 1;
		double n = rect.getY() + 1;
		double s = rect.getY() + rect.getHeight() - 1;
		
		if ( w <= x && x < e && y < n ) return Direction.NORTH;
		if ( e <= x && y < n ) return Direction.NORTH_EAST;
		if ( e <= x && n <= y && y <= s ) return Direction.EAST;
		if ( e <= x && s < y ) return Direction.SOUTH_EAST;
		if ( w <= x && x < e && s < y ) return Direction.SOUTH;
		if ( x < w && s < y ) return Direction.SOUTH_WEST;
		if ( x < w && n < y && y <= s ) return Direction.WEST;
		if ( x < w && y <= n ) return Direction.NORTH_WEST;
		
		return Direction.CENTER; // if point is contained in rectangle
	}
	
	public void addArrow(Arrow arrow) {
		getArrows().add(arrow);
	}

	/**
	 * The tail goes to the port facing head, and the arrow uses this pad's current barb_length.
	 */
	public Arrow arrowTo(Point2D head) {
		Point2D tail = getArrowPort(head);
		return new Arrow(tail, head, barb_length);
	}
	
	// 指定された座標を含む矢じりがあった場合は削除
	// 複数あった場合最後に追加した物からoneが削除される
	public void deleteArrow(Point2D point) {
		// Searches newest first with the head circle of radius barbLength / 1.5, which is 8 for
		// the default 12, and marks the workspace changed only when an arrow is removed.
		for ( int i = getArrows().size() - 1; i >= 0; i-- ) {
			if ( getArrows().get(i).containsInHead(point) ) {
				getArrows().remove(i);
				WorkspaceWindow.setUpdated(true);
				return;
			}
		}
	}
	
	private static boolean neighbour(Point2D p1, Point2D p2, double r) {
		return getDistance(p1, p2) <= r;
	}
	
	private static double getDistance(Point2D p1, Point2D p2) {
		double x1 = p1.getX();
		double y1 = p1.getY();
		double x2 = p2.getX();
		double y2 = p2.getY();
		return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	public void setArrows(ArrayList<Arrow> arrows) {
		this.arrows = arrows;
	}

	public ArrayList<Arrow> getArrows() {
		return arrows;
	}

	public void setDeleteArrowPointMode(boolean b) {
		if ( b )
			mode = Mode.DELETE_ARROW;
		else mode = Mode.NORMAL;
	}
	
	public int IndexOfArrowContaining(Point2D point) {
		// Newest first, so the top-most overlapping head wins; -1 when none matches.
		for ( int i = arrows.size()-1; i >= 0; i-- ) {
			if ( arrows.get(i).containsInHead(point) ) return i;
		}
		return -1;
	}

	public void setIndexOfMovingArrow(int index) {
		index_of_moving_arrow = index;
	}
	
	public void setIndexOfMovingArrow(Point2D point) {
		// Same newest-first search; a miss clears the index to -1.
		for ( int i = arrows.size()-1; i >= 0; i-- ) {
			if ( arrows.get(i).containsInHead(point) ) {
				index_of_moving_arrow = i;
				return;
			}
		}
		index_of_moving_arrow = -1;
	}
	
	public int getIndexOfMovingArrow() {
		return index_of_moving_arrow;
	}


	public boolean containsInArrowHead(Point2D point) {
		for ( int i = 0;  i < arrows.size(); i++ ) {
			if ( arrows.get(i).containsInHead(point) )
				return true;
		}
		return false;
	}

	/**
	 * When translucent, alpha 120 is reapplied to the new color; when opaque the color is stored
	 * as given and stroke_color is left alone.
	 */
	public void setColor(Color c) {
		this.color = c;
		if ( transparency ) {
			transparentise();
		}
		WorkspaceWindow.getInstance().repaint();
	}
	
	@Override
	public void setViewColor(ViewColor c) {
		// Each color case re-runs transparentise or opaque so alpha and stroke color match the
		// current flag; TRANSPARENT and OPAQUE keep the RGB.
		switch ( c ) {
		case YELLOW: 
			this.color = MEMOPAD_YELLOW; 
			if ( transparency ) 
				transparentise(); 
			else 
				opaque();
			WorkspaceWindow.getInstance().repaint();
			break;
		case CYAN: 
			this.color = MEMOPAD_CYAN; 
			if ( transparency ) 
				transparentise(); 
			else 
				opaque();
			WorkspaceWindow.getInstance().repaint();
			break;
		case MAGENTA: 
			this.color = MEMOPAD_MAGENTA; 
			if ( transparency ) 
				transparentise(); 
			else 
				opaque();
			WorkspaceWindow.getInstance().repaint();
			break;
		case GREEN: 
			this.color = MEMOPAD_GREEN; 
			if ( transparency ) 
				transparentise(); 
			else 
				opaque();
			WorkspaceWindow.getInstance().repaint();
			break;
		case TRANSPARENT: transparentise();   WorkspaceWindow.getInstance().repaint();break;
		case OPAQUE: opaque();   WorkspaceWindow.getInstance().repaint();break;
		default: this.color = MEMOPAD_GREEN; break;
		}
	}

	/**
	 * Only the RGB is read, so repeated calls give the same result; yellow becomes
	 * (255,255,153,120) with an opaque yellow stroke.
	 */
	public void transparentise() {
			transparency = true;
			int red = color.getRed();
			int green = color.getGreen();
			int blue = color.getBlue();
			color = new Color(red, green, blue, 120);
			stroke_color = new Color(red, green, blue, 255);
	}

	/**
	 * Restores alpha 255 and a black frame.
	 */
	public void opaque() {
			transparency = false;
			int red = color.getRed();
			int green = color.getGreen();
			int blue = color.getBlue();
			color = new Color(red, green, blue, 255);
			stroke_color = Color.BLACK;
	}

	public boolean isTransparent() {
		return transparency;
	}

	public static String colorToString(Color c) {
		// 半透明化によるアルファ値は無視して比較する
		Color rgb = new Color(c.getRed(), c.getGreen(), c.getBlue());
		// Any RGB other than the first three presets saves as "green".
		if ( rgb.equals(MemoPadView.MEMOPAD_YELLOW) )
			return "yellow";
		else if ( rgb.equals(MemoPadView.MEMOPAD_CYAN) )
			return "cyan";
		else if ( rgb.equals(MemoPadView.MEMOPAD_MAGENTA) )
			return "magenta";
		else 
			return "green";
	}

	public static Color stringToColor(String s) {
		// Any other string, including an empty one, gives green; a null string throws.
		if ( s.equals("yellow") )
			return MemoPadView.MEMOPAD_YELLOW;
		else if ( s.equals("cyan") )
			return MemoPadView.MEMOPAD_CYAN;
		else if ( s.equals("magenta") )
			return MemoPadView.MEMOPAD_MAGENTA;
		else 
			return MemoPadView.MEMOPAD_GREEN;
	}

	/**
	 * Two arrows give "t1x,t1y,h1x,h1y,b1/t2x,..." with the trailing slash removed; an empty list
	 * gives "".
	 */
	private static String arrowsToString(ArrayList<Arrow> list) {
		String s = "";
		for ( int i = 0; i < list.size(); i++ ) {
			s += list.get(i).toString() + "/";
		}
		if ( s.length() > 0 )
			s = s.substring(0, s.length() - 1);
		return s;
	}

	private static ArrayList<Arrow> stringToArrows(String s) {
		ArrayList<Arrow> list = new ArrayList<Arrow>();
		// Inverse of arrowsToString; each piece must hold five numbers or parsing throws.
		if ( s.equals("") ) return list;

		String[] slist = s.split("/");
		for ( int i = 0; i < slist.length; i++ ) {
			list.add(Arrow.stringToArrow(slist[i]));
		}
		return list;
	}

	// 矢印クラス
	private static class Arrow {
		private Point2D tail; // 矢印の尻尾にある座標
		private Point2D head; // 矢印の頭にある座標
		private double barbLength; // 矢印の先端の長さ
		
		public Arrow(Point2D tail, Point2D head, double barbLength) {
			this.tail = tail;
			this.head = head;
			this.barbLength = barbLength;
		}
		
		// 左か右か指定されたサイドのバーブ線を取得
		// 矢印の傾きに対して左は+BARB_ANGLE度、右は-BARB_ANGLE度
		public Line2D getBarb(String side) {
			// The barb leaves the head backwards along the shaft angle turned by 20 degrees; a
			// rightward arrow with length 12 has its left barb end about (-11.28, -4.10) from the
			// head.
			double slope = getSlope(tail, head);
			double theta = Math.toRadians(BARB_ANGLE);
			
			if ( side.equals("left") ) {
				// 左
				slope += theta;
			}
			else {
				// 右
				slope -= theta;
			}
			double x = head.getX() - barbLength * Math.cos(slope);
			double y = head.getY() - barbLength * Math.sin(slope);
			return new Line2D.Double(head, new Point2D.Double(x, y));
		}
		
		public double getSlope(Point2D ps, Point2D pe) {
			double dy = pe.getY() - ps.getY();
			double dx = pe.getX() - ps.getX();
			return Math.atan2(dy, dx);
		}
		
		// headが指定された点に近いかneighbourメソッドを用いる
		public boolean containsInHead(Point2D point) {
			// Inclusive distance check; the radius matches the circle drawArrow shows when
			// selected.
			return neighbour(head, point, barbLength / 1.5);
		}
		
		// 矢印線が指定された点を含むかかどうか
		public boolean contains(Point2D point) {
			// Hit-tests the tail-to-head segment through lineContains, passing 5.0.
			ExLine2D line = new ExLine2D(tail, head);
			return lineContains(line, 5.0, point);
		}
		
		public void drawArrow(Graphics2D g, boolean selected, Color strokeColor) {
			// Shaft and barbs use whatever color and stroke the caller left set.
			g.draw(new Line2D.Double(tail, head));
			g.draw(getBarb("left"));
			g.draw(getBarb("right"));

			if ( selected ) {
				// A white disk with a black 1-pixel outline marks the grab area around the head;
				// the stroke and color stay changed afterwards.
				double r = barbLength / 1.5;
				double x = head.getX() - r;
				double y = head.getY() - r;

				// background
				g.setColor(Color.WHITE);
				g.fillOval((int)x, (int)y, (int)(r * 2), (int)(r * 2));
				g.setStroke(new BasicStroke(1f));
				if ( selected )
				g.setColor(Color.BLACK);
				else
					g.setColor(strokeColor);
				g.drawOval((int)x, (int)y, (int)(r * 2), (int)(r * 2));
			}
		}
		
		@Override
		public String toString() {
			String hx = head.getX() + "";
			String hy = head.getY() + "";
			String tx = tail.getX() + "";
			String ty = tail.getY() + "";
			String bl = barbLength + "";
			// Field order must match stringToArrow: tail x and y, head x and y, then barb length.
			return tx + "," + ty + "," +hx + "," + hy + "," + bl;
		}
		
		private static Arrow stringToArrow(String s) {
			String[] list = s.split(",");
			Point2D t = new Point2D.Double(new Double(list[0]), new Double(list[1]));
			Point2D h = new Point2D.Double(new Double(list[2]), new Double(list[3]));
			double bl = new Double(list[4]);
			return new Arrow(t, h, bl);
		}
	}

	@Override
	public Point getCenterPoint() {
		// The center is truncated to whole pixels.
		return new Point((int)getRectangle2D().getCenterX(),
				(int)getRectangle2D().getCenterY());
	}

	@Override
	public String getTypeStringForDisplay() {
		return "MemoPad";
	}

	@Override
	public void drawLinkIcon(Graphics2D g, Image image) {
		Rectangle rect = getRectangle();
		// The image is shrunk to a third and placed with most of it past the right edge,
		// straddling the top edge by half its height.
		int w = image.getWidth(null) / 3;
		int h = image.getHeight(null) / 3;
		int x = (int)(rect.getX() + rect.getWidth() - w / 3);
		int y = (int)rect.getY() - h / 2;
		g.drawImage(image, x, y, w, h, null);
	}

	@Override
	public void drawTemporaryIcon(Graphics2D g) {
	}

	@Override
	public void drawTemporaryShape(Graphics2D g, Image image) {
	}
	
	/**
	 * Takes effect on the next drawShape, which rebuilds the font from this value.
	 */
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getFontSize() {
		return fontSize;
	}
	
	@Override
	public void drawSelectedIcon(Graphics2D g) {
		// Loads the image from a path relative to the working directory on every call, scales it
		// to 40 percent and places its bottom-right corner on the pad's top-left.
		ImageIcon selected = new ImageIcon("./icons/selected_mark.png");
		Image image = selected.getImage();
		Rectangle rect = getRectangle();
		int w = (int)(image.getWidth(null) / 2.5);
		int h = (int)(image.getHeight(null) / 2.5);
		int x = (int)rect.getX() - w;
		int y = (int)rect.getY() - h;
		g.drawImage(image, x, y, w, h, null);
	}
}
