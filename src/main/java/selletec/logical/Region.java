package selletec.logical;

import java.awt.Image;
import java.awt.geom.Point2D;

import javax.swing.ImageIcon;

import selletec.drawing_tool.view.View;
import selletec.logical.visitor.Visitor;

/**
 * A region drawn on a spread. Its view holds the shape in spread coordinates and decides its
 * type.
 */
public class Region extends GSResource {

	protected Spread spread;
	protected View view;

	/**
	 * A new region gets fresh URIs.
	 */
	public Region(Spread spread, View view) {
		this.spread = spread;
		this.view = view;
		setURIs();
	}

	public Spread getSpread() {
		return spread;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Regions are kept; a rectangle shown for a while (a search result) is a temporary view of
	 * the image label instead, which a right press keeps as a region.
	 */
	public boolean isTemporary() {
		return false;
	}

	/**
	 * The icon drawn on a region that has a link.
	 */
	public Image getLinkedImage() {
		// The relative path is resolved against the working directory, and the icon is loaded
		// again on each call.
		return new ImageIcon("./icons/reasoningweb.png").getImage();
	}

	/**
	 * The point is in spread coordinates, like the view's shape.
	 */
	public boolean contains(Point2D point) {
		return view.contains(point);
	}

	/**
	 * "protected" or "normal", as Sheet filters them.
	 */
	public String isProtected() {
		// Returns a word rather than a boolean.
		return view.isProtected() ? "protected" : "normal";
	}

	public String getTypeString() {
		return view.getTypeString();
	}

	public String createURI() {
		return URICreator.createURI(this);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
