/*
 * Base class for drawable figures. It holds type codes, selection, emphasis and protection flags
 * and a title, and declares the geometry, drawing, XML and icon operations that each figure
 * supplies. draw is the fixed entry point: it picks a colour and stroke from the flags, lets the
 * subclass's drawShape paint, then restores the caller's graphics state. restore reads the type
 * attribute written by createXMLElement and hands the element to the matching subclass, and
 * lineContains supports hit testing near a line segment.
 */
package selletec.drawing_tool.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import selletec.drawing_tool.ExLine2D;

public abstract class View {
  /**
   * Codes returned by getType; AnchorView returns ANCHOR.
   */
  public static final int RECTANGLE = 0;
  public static final int MARKER = 1;
  public static final int POLYGON = 2;
  public static final int LINE_SEGMENT = 3;
  public static final int LINE = 4;
  public static final int MEMOPAD = 5;
  public static final int BOOKMARK = 6;
  public static final int ANCHOR = 7;
  
  public enum ViewColor { YELLOW, CYAN, MAGENTA, GREEN, TRANSPARENT, OPAQUE }
  
  protected boolean isSelected, isEmphasized, isProtected;

  protected boolean isSelectable = true;
  protected Color defaultColor;
  /**
   * Stays null unless a subclass sets it, in which case draw keeps the caller's stroke.
   */
  protected Stroke defaultStroke;

  protected Color selectionColor = Color.RED;
  protected Stroke selectionStroke = new BasicStroke();

  protected Color emphasizeColor = Color.RED;
  protected Stroke emphasizeStroke = new BasicStroke(5.0F);

  protected Color protectedColor = new Color(0x32, 0x96, 0x64);
  protected Stroke protectedStroke = new BasicStroke(2.0f);

  protected String title;

  protected View() {
    // Subclasses can replace this; AnchorView sets yellow in its constructor.
    defaultColor = Color.black;
  }

  public abstract void moveBy(Point2D offset);

  public abstract boolean contains(Point2D point);

  public abstract View enlargedView(double ratio, double gapX, double gapY);
  
  public boolean isSelected() {
    return isSelected;
  }

  public void setIsSelected(boolean isSelected) {
    this.isSelected = isSelected;
  }
  
  public void setIsEmphasized(boolean isEmphasized) {
    this.isEmphasized = isEmphasized;
  }
  
  public void setIsProtected(String protection) {
    // Case-sensitive: only the exact text "protected" sets the flag, any other text clears it, and
    // null throws NullPointerException.
    this.isProtected = (protection.equals("protected")) ? true: false;
  }

  public final void draw(Graphics2D g) {
    // Saved so that the colour and stroke chosen below do not leak into later drawing on the same
    // Graphics2D.
    Color oldColor = g.getColor();
    Stroke oldStroke = g.getStroke();
    // When several flags are set, emphasis wins over selection and selection wins over protection.
    if (isEmphasized) {
      g.setColor(emphasizeColor);
      g.setStroke(emphasizeStroke);
    }
    else if (isSelected) {
      g.setColor(selectionColor);
      g.setStroke(selectionStroke);
    }
    else if (isProtected) {
      g.setColor(protectedColor);
      g.setStroke(protectedStroke);
    }
    else {
      g.setColor(defaultColor);
      if ( defaultStroke != null ) {
        g.setStroke(defaultStroke);
      }
    }

    drawShape(g);

    g.setColor(oldColor);
    g.setStroke(oldStroke);
  }

  protected abstract void drawShape(Graphics2D g);

  public Color getSelectionColor() {
    return selectionColor;
  }

  public Stroke getSelectionStroke() {
    return selectionStroke;
  }

  public Color getProtectedColor() {
    return protectedColor;
  }

  public Stroke getProtectedStroke() {
    return protectedStroke;
  }
  public void setSelectionColor( Color color ) {
    selectionColor = color;
  }

  public void setSelectionStroke( Stroke stroke ) {
    selectionStroke = stroke;
  }

  public void setProtectedColor( Color color ) {
    protectedColor = color;
  }

  public void setProtectedStroke( Stroke stroke ) {
    protectedStroke = stroke;
  }

  public abstract Rectangle2D getRectangle2D();

  public final Rectangle getRectangle() {
    Rectangle2D rect = getRectangle2D();
    // Each cast truncates toward zero: x = 10.7 becomes 10 and width 20.9 becomes 20, so the
    // result can be smaller than the exact bounds.
    int x = (int)rect.getX();
    int y = (int)rect.getY();
    int width = (int)rect.getWidth();
    int height = (int)rect.getHeight();
    Rectangle r = new Rectangle(x, y, width, height);
    return r;
  }
  
  public abstract String getTypeString();

  public boolean containsInCorner(Point2D point) {
    // Defaults: no resize corner, not resizable, and resize does nothing.
    return false;
  }

  public boolean isResizable() {
    return false;
  }

  public void resize(Point2D d) {
  }
  
  public abstract int getType();
  public abstract void drawLinkedShape(Graphics2D g, Image image);
  public abstract void drawTemporaryShape(Graphics2D g, Image image);

  /**
   * View に関する情報を持つXMLElement を生成し、返すメソッド.
   * @param document
   * @return Element
   */
  public abstract Element createXMLElement(Document document);

  /**
   * createXMLElement の要素から，その type の View を復元する.
   */
  public static View restore(Element element) {
    String type = element.getAttribute("type");
    // Any type not listed, including a missing type attribute, falls through to RectangleView.
    if (type.equals("memopad"))
      return MemoPadView.restore(element);
    else if (type.equals("anchor"))
      return AnchorView.restore(element);
    else if (type.equals("bookmark"))
      return BookmarkView.restore(element);
    else if (type.equals("marker"))
      return MarkerView.restore(element);
    else if (type.equals("polygon"))
      return PolygonView.restore(element);
    return RectangleView.restore(element);
  }
  
  public boolean isProtected() {
    return isProtected;
  }

  public abstract Point getCenterPoint();
  
  /**
   * View の背景色を設定する為の汎用メソッド.
   */
  public void setViewColor(ViewColor c) {
    //nothing to do
  }

  /**
   * 点 (point) が線分 (line) を中心とする幅 breadth の帯に含まれるかを判断する
   */
  public static boolean lineContains(ExLine2D line, double breadth, Point2D point) {
    double x1, y1, y2;
    // The left endpoint is the pivot, so the x difference is never negative and asin alone gives
    // the correct angle.
    if (line.getP1().getX() < line.getP2().getX()) {
      x1 = line.getP1().getX();
      y1 = line.getP1().getY();
      y2 = line.getP2().getY();
    } else {
      x1 = line.getP2().getX();
      y1 = line.getP2().getY();
      y2 = line.getP1().getY();
    }
    
    double d = line.getP1().distance(line.getP2());
    double y = y2 - y1;
    double theta = Math.asin(y / d);

    // A band of length d and width breadth, centred on the horizontal line through the pivot, is
    // rotated by theta about the pivot. Example: (0, 0) to (3, 4) gives d = 5 and theta =
    // asin(4/5), about 0.93 radians, which turns the band onto the segment.
    AffineTransform rotate = AffineTransform.getRotateInstance(theta, x1, y1);
    Rectangle2D rect = new Rectangle2D.Double(x1, y1 - breadth / 2, d, breadth);
    Shape shape = rotate.createTransformedShape(rect);
    return shape.contains(point);
  }
  
  public abstract String getTypeStringForDisplay();

  public int getIndex() {
    // Default index for figures that define none.
    return 0;
  }

  public String getTitle() {
    // A null or empty title reads as "UNTITLED"; setTitle stores the value as given.
    if (title != null && title.equals("")==false) {
      return title;
    }
    return "UNTITLED";
  }

  public void setTitle(String title) {
    this.title = title;
  }
  
  public abstract void drawLinkIcon(Graphics2D g, Image image);
  public abstract void drawTemporaryIcon(Graphics2D g);
  public abstract void drawSelectedIcon(Graphics2D g);
}
