package selletec.image_search.logical;

import java.awt.Rectangle;

import selletec.drawing_tool.view.RectangleView;
import selletec.logical.Region;
import selletec.logical.Spread;

import landevan.logical.LineDirection;

/**
 * <code>SearchResult</code> represents a matched line with its corresponding 
 * score.
 */
public class SearchResult extends Region {
	//the corresponding score of this search result
	private double score;
	
	//The ranking of this search result in all the search results which is sorted
	//according their score
	private int rank;
	
	//The index of a line in its spread.
	private int lineIndex;
	
	//Whether this result is selected.
	private boolean isSelected = false;
	
	//If a result has been shown before, then wasShown should be true.
	private boolean wasShown = false;
	
	/**
	 * Whether this result's query has been put in the bucket; it changes only through
	 * setIsInBucket.
	 */
	private boolean isInBucket = false;
	
	private LineDirection lineDirection;
	
	/**
	 * 
	 * @param spread
	 * @param rectangle
	 * @param score
	 * @param rank
	 * @param lineOrder
	 */
	
	public SearchResult(Spread spread, Rectangle rectangle, double score, 
			int rank, int lineOrder) {
		// The view is always a RectangleView, which the cast in setRectangle
		// depends on.
		super(spread,new RectangleView(rectangle));
		this.spread = spread;
		this.score = score;
		this.rank = rank;
		this.lineIndex = lineOrder;
		// Read once here, so getLineDirection keeps reporting the direction the spread had when
		// this result was built.
		lineDirection = spread.getLineDirection();
	}
	
	public void setWasShown(boolean b){
		wasShown = b;
	}
	
	public boolean wasShown(){
		return this.wasShown;
	}
	
	
	public Spread getSpread() {
		return this.spread;
	}
	
	public int getLineIndex() {
		return lineIndex;
	}
	
	public Rectangle getRectangle() {
		return this.view.getRectangle();
	}
	
	/**
	 * Return the corresponding score of this matched line.
	 * @return
	 */
	public double getScore() {
		return this.score;
	}
	
	/**
	 * Return the ranking of this matched line after sorting according to 
	 * their corresponding scores.
	 * @return
	 */
	public int getRank() {
		return this.rank;
	}
	
	public void setSelected(boolean b) {
		this.isSelected = b;
	}
	
	public boolean isSelected() {
		return this.isSelected;
	}
	
	public GSQuery toQuery() {
		// Each call builds a new GSQuery from the spread, its DSC file and the current rectangle.
		return new GSQuery(spread,spread.getDscFile(),getRectangle());
	}
	
	public void setIsInBucket(boolean b){
		this.isInBucket = b;
	}
	public boolean isInBucket(){
		return isInBucket;
	}
	
	/**
	 * Only valid while the view is still the RectangleView set by the constructor.
	 */
	public void setRectangle(Rectangle rect){
		((RectangleView)view).setRectangle(rect);
	}

	/**
	 * The SearchResult records its Spread's line direction itself.
	 */
	public LineDirection getLineDirection() {
		return lineDirection;
	}
}
