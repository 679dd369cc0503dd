/*
 * Lets the user trace a polygon on the line segment editor, then splits the polygon's bounding box
 * into horizontal bands by image brightness. Each left press adds a vertex, and a double click
 * ends the trace and runs automaticSeparation. That method adds one LineSegmentForEdit per band to
 * the canvas and pushes the editor's undo stack before each one. The trace state lives in the
 * single shared instance and is reset after each separation. setEditor must be called before the
 * first double click.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.PixelGrabber;
import java.util.ArrayList;
import java.util.List;

import selletec.drawing_tool.ExLine2D;
import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.view.LineView;
import selletec.logical.LineSegmentForEdit;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.GSMouseEvent;

public class LineSegEditorSemiAutomaticMode extends Frame implements LineSegEditorMode {

	private static LineSegEditorSemiAutomaticMode singleton = new LineSegEditorSemiAutomaticMode();

	private Point2D start, end;

	private List<Point2D> polygon;

	private Rectangle2D rect;

	/**
	 * Edges traced so far, drawn by paint. polygon holds the vertices, and separateLines holds the
	 * band boundaries, starting with the top edge of the box.
	 */
	private List<ExLine2D> lines;

	private List<ExLine2D> separateLines;

	private LineSegEditor editor;

	private boolean isDrawing = false;

	public LineSegEditor getEditor() {
		return editor;
	}

	public void setEditor(LineSegEditor editor) {
		this.editor = editor;
	}

	private LineSegEditorSemiAutomaticMode() {
		lines = new ArrayList<ExLine2D>();
		polygon = new ArrayList<Point2D>();
		separateLines = new ArrayList<ExLine2D>();
	}

	public static LineSegEditorSemiAutomaticMode getInstance() {
		return singleton;
	}

	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas) {
		this.setCursor(canvas);

		// Any other button calls cancel, which is empty here, so the trace in progress is kept.
		if (e.getButton() != MouseEvent.BUTTON1) { // 左クリック以外
			cancel();
			return;
		}

		// The first press only records a vertex; start and end coincide until the pointer moves.
		if (!isDrawing) { // 始点段階
			start = e.getPoint();
			end = e.getPoint();
			polygon.add(start);
			isDrawing = true;
			return;
		}

		end = e.getPoint();
		lines.add(new ExLine2D(start, end));
		polygon.add(end);
		start = end;
		
		// The double-clicked point has already been added as the last vertex. The fresh lists and
		// the cleared flag make the next press begin a new trace.
		if (e.getClickCount() == 2) { // ダブルクリックの場合
			automaticSeparation(canvas);
			isDrawing = false;
			lines = new ArrayList<ExLine2D>();
			polygon = new ArrayList<Point2D>();
			separateLines = new ArrayList<ExLine2D>();
		}
	}

	public void mouseClicked(GSMouseEvent e, LineSegEditorCanvas canvas) {
		this.setCursor(canvas);
	}

	private void automaticSeparation(LineSegEditorCanvas canvas) {
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = 0, maxY = 0;
		for (Point2D point : polygon) { // 多角形の外接矩形の座標を求める
			if (minX > point.getX()) minX = point.getX();
			if (minY > point.getY()) minY = point.getY();
			if (maxX < point.getX()) maxX = point.getX();
			if (maxY < point.getY()) maxY = point.getY();
		}
		
		// For vertices (10,20), (50,20) and (50,80), the box spans x 10..50 and y 20..80, and its
		// top edge becomes the first separator.
		rect = new Rectangle2D.Double(minX, minY, maxX-minX, maxY-minY);
		separateLines.add(new ExLine2D(new Point2D.Double(minX, minY), new Point2D.Double(maxX, minY)));
		
		int w = (int)rect.getWidth();
		int h = (int)rect.getHeight();
		int[] colsum = new int[h]; 
		
		// 外接矩形の各行の色の合計を計算
		Image image = editor.getSpread().getImage();
		PixelGrabber pg = new PixelGrabber(image, (int)minX, (int)minY, w, h, true);
		try {pg.grabPixels();} catch (Exception ex) {ex.printStackTrace();}
		int[] px = (int[])pg.getPixels();
		// With forceRGB the grabbed pixels are packed ARGB ints, so each row sums red, green and
		// blue; a row of two white pixels sums to 1530.
		for (int y=0; y<h; y++) {
			for (int x=0; x<w; x++) {
				int color = px[y*w + x];
				int red   = (color>>16) & 0xff;
				int green = (color>>8 ) & 0xff;
				int blue  = (color    ) & 0xff; 
				colsum[y] += red + green + blue;
			}
		}
		
		// 各行の合計を前後2行との移動平均で平滑化
		int[] smoothed = new int[h];
		// Rows 2 to h-3 become the mean of five rows: sums 10,20,30,40,50 give 30 in the middle.
		// The two end rows on each side keep their raw sums, and a box under five rows tall is not
		// smoothed.
		for (int i=2; i<h-2; i++) {
			smoothed[i] = (colsum[i-2] + colsum[i-1] + colsum[i] + colsum[i+1] + colsum[i+2])/5;
		}
		// Copying only after the first loop finishes keeps every average built from raw sums.
		for (int i=2; i<h-2; i++) { 
			colsum[i] = smoothed[i];
		}
				
	    // 各行の合計値の平均
		double avgcolsum = 0.0;
		for (int x=0; x<h; x++) {
			avgcolsum += colsum[x];
		}		
		avgcolsum /= h;

		// Because maxcolsum starts at Integer.MAX_VALUE, no row is recorded before the first
		// upward crossing. Each crossing resets it to 0, so the brightest row after that crossing
		// is tracked.
		int maxcolsum = Integer.MAX_VALUE;
		int maxcolidx = -1;
		int prevzeroup = -1;
		int MINWIDTH = 0;
		for (int i=1; i<h; i++) {
			// 合計値が最も大きい行をみつける。
			if (colsum[i] > maxcolsum) {
				maxcolsum = colsum[i];
				maxcolidx = i;
			}
			// 平均値を下から上へ横切ったかどうかを調べる
			if (colsum[i-1] < avgcolsum && colsum[i] >= avgcolsum && i > prevzeroup + MINWIDTH) {
				prevzeroup = i;
				if (maxcolidx > 0) {
					// LineSegmentForEdit のインスタンスを生成
					int scaledy = (int)(minY + maxcolidx);
					// Each band runs from the last separator down to the brightest row, offset by
					// minY. Its corners are listed top-left, top-right, bottom-right, bottom-left.
					Point2D p1 = new Point2D.Double(minX, scaledy);
					Point2D p2 = new Point2D.Double(maxX, scaledy);
					List<Point2D> autoLinePolygon = new ArrayList<Point2D>();
					autoLinePolygon.add(separateLines.get(separateLines.size() - 1).getP1());
					autoLinePolygon.add(separateLines.get(separateLines.size() - 1).getP2());
					autoLinePolygon.add(p2);
					autoLinePolygon.add(p1);
					int nextIndex = canvas.getLines().size();
					/*
					 * 作成した線分とUndoLineStackにPush.
					 */
					editor.pushLinestack();
					canvas.addLineSegmentForEdit(new LineSegmentForEdit(autoLinePolygon, editor.getSpread().getLineDirection(), nextIndex));
					separateLines.add(new ExLine2D(p1, p2));
				}
				maxcolsum = 0;
			}
		}

		// 最後の領域を長方形ポリゴンの終点まで追加する

		// LineSegmentForEdit インスタンス生成
		List<Point2D> autoLinePolygon = new ArrayList<Point2D>();
		// The final band runs from the last separator to the bottom of the box, so one more
		// segment is always added.
		autoLinePolygon.add(separateLines.get(separateLines.size() - 1).getP1());
		autoLinePolygon.add(separateLines.get(separateLines.size() - 1).getP2());
		autoLinePolygon.add(new Point2D.Double(maxX, maxY));
		autoLinePolygon.add(new Point2D.Double(minX, maxY));
		// 作成した線分とUndoLineStackにPush
		int nextIndex = canvas.getLines().size();
		editor.pushLinestack();
		canvas.addLineSegmentForEdit(new LineSegmentForEdit(autoLinePolygon, editor.getSpread().getLineDirection(), nextIndex));
	}
	public void mouseMoved(GSMouseEvent e, LineSegEditorCanvas canvas) {
		this.setCursor(canvas);
		// end follows the pointer so that paint shows the pending edge from the last vertex.
		end = e.getPoint();
		this.setCursor(canvas);
	}

	public void paint(Graphics g, LineSegEditorCanvas canvas) {
		// Edges are scaled by the label's ratio and shifted by its gaps so they line up with the
		// displayed image.
		double ratio = canvas.getLineSegEditorImageLabel().getRatio();
		double gapX = canvas.getLineSegEditorImageLabel().getGapWidth();
		double gapY = canvas.getLineSegEditorImageLabel().getGapHeight();
		for (int i = 0; i < lines.size(); i++) {
			ExLine2D line = lines.get(i);
			new LineView(line).enlargedView(ratio, gapX, gapY).draw((Graphics2D)g);
		}
		if (isDrawing) {
			new LineView(new ExLine2D(start, end)).enlargedView(ratio, gapX, gapY).draw((Graphics2D)g);
		}
		this.setCursor(canvas);
	}

	public void cancel() {
		
	}

	public void mouseDragged(GSMouseEvent e, LineSegEditorCanvas canvas) {
		this.setCursor(canvas);
	}

	public void mouseEntered(GSMouseEvent e, LineSegEditorCanvas canvas) {
		this.setCursor(canvas);
	}

	public void mouseExited(GSMouseEvent e, LineSegEditorCanvas canvas) {
		this.setCursor(canvas);
	}

	public void mouseReleased(GSMouseEvent e, LineSegEditorCanvas canvas) {
		this.setCursor(canvas);
	}

	public void setCursor(LineSegEditorCanvas canvas) {
		canvas.getLineSegEditorImageLabel().setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
	}
}
