/*
 * Scroll pane that hosts a LineSegEditorImageLabel for one spread, with scrolling in steps of 20
 * pixels. Zoom, fitting, centering, temporary views and the line segment list are all passed to
 * that label; fitWidth and fitHeight hand it this pane's own width or height.
 */
package selletec.drawing_tool;

import java.awt.Point;
import java.util.List;

import javax.swing.ImageIcon;

import selletec.drawing_tool.view.View;
import selletec.logical.LineSegmentForEdit;
import selletec.logical.Spread;

/**
 * LineSegEditorCanvas.java <br>
 * 各LineSegの作成の時に利用されるキャンバス<br>
 */
public class LineSegEditorCanvas extends DrawableCanvas {
	// LineSegmentEditor用のSpread
	private Spread spread;
	
	private LineSegEditorImageLabel lsgImageLabel;
	private ImageIcon imageIcon;

	public LineSegEditorCanvas(Spread spread){
		this.getVerticalScrollBar().setUnitIncrement(20);
		this.getHorizontalScrollBar().setUnitIncrement(20);

		this.spread = spread;

		this.imageIcon = this.spread.getImageIcon();

		this.lsgImageLabel = new LineSegEditorImageLabel(this, imageIcon);
		this.setViewportView(this.lsgImageLabel);
	}

	public Point getCornerPoint(){
		return lsgImageLabel.getCornerPoint();
	}

	public Spread getSpread(){
		return this.spread;
	}

	public LineSegEditorImageLabel getLineSegEditorImageLabel(){
		return this.lsgImageLabel;
	}

	public void addTempView(View view){
		lsgImageLabel.addTempView(view);
	}
	
	public void zoomIn(){
		lsgImageLabel.zoomIn();
	}
	
	public void zoomOut(){
		lsgImageLabel.zoomOut();
	}
	
	public void fullSize(){
		lsgImageLabel.fullSize();
	}
	
	public void fitWidth(){
		lsgImageLabel.fitWidth(this.getWidth());
	}
	
	public void fitHeight(){
		lsgImageLabel.fitHeight(this.getHeight());
	}

	public void setCenterLocation(Point point){
		lsgImageLabel.setCenterLocation(point);
	}

	public void clear (){
		// Removes the label from the viewport and releases the current spread; lsgImageLabel still
		// refers to the removed label.
		this.getViewport().removeAll();
		getCurrentSpread().release();
	}

	public void setCurrentSpread(Spread currentSpread){
		// Only swaps the spread reference, so the label keeps its old image; getSpread and
		// getCurrentSpread both read this field and return the new spread.
		this.spread = currentSpread;
	}

	public Spread getCurrentSpread(){
		return this.spread;
	}
	
	
	/**
	 * 現在のイメージ内のLineSegmentForEditリストを取得する．<br>
	 * @return 現在のイメージ内のLineSegmentForEditリスト
	 */
	public List<LineSegmentForEdit> getLines() {
		return this.getLineSegEditorImageLabel().getLines();
	}
	
	/**
	 * LineSegmentForEditリストを新しいリストにかえる　<br>
	 * @param lines 新しいLineSegmentForEditのリスト
	 */
	public void setLines(List<LineSegmentForEdit> lines) {
		this.getLineSegEditorImageLabel().setLines(lines);
	}
	
	/**
	 * 現在のImageLabel内の各LineSegmentForEditのIndexを書き直す.<br>
	 */
	public void rewriteLineSegIndexes(){
		this.getLineSegEditorImageLabel().rewriteLinesSegIndexes();
	}
	
	/**
	 * 現在のImageLabel内にLineSegmentForEditを追加する.<br>
	 * @param LineSegmentForEdit 追加しようとするLineSegmentForEdit
	 */
	public void addLineSegmentForEdit(LineSegmentForEdit LineSegmentForEdit){
		this.getLineSegEditorImageLabel().addLineSegmentForEdit(LineSegmentForEdit);
	}
}
