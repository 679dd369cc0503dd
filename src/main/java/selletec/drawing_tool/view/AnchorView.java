/*
 * Models an anchor as a small coloured rectangle marked with a pilcrow glyph, and handles its
 * drawing, hit testing, moving, colour changes and XML round trip. Drawing goes through drawShape,
 * which picks fill, frame and glyph colours from the selected and protected flags and from the
 * color, stroke_color and transparency fields. transparentise, opaque and setViewColor keep those
 * three fields in step. enlargedView builds a display copy at a scaled position and records the
 * ratio on the receiver, so contains can shrink its hit area. createXMLElement and restore
 * exchange geometry, title, colour name, transparency and protection as view attributes.
 */
package selletec.drawing_tool.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * アンカー用の図形オブジェクト.
 */
public class AnchorView extends View {
  /**
   * Offset of the glyph inside the rectangle; TOP_MARGIN is the baseline, since drawString places
   * text by its baseline.
   */
  private static int LEFT_MARGIN = 6;
  private static int TOP_MARGIN = 16;
  private static int DEFAULT_FONT_SIZE = 15;
  /**
   * Built once when the class initialises, so a later change to DEFAULT_FONT_SIZE leaves this font
   * unchanged.
   */
  private static Font DEFAULT_FONT = new Font("Serif", Font.BOLD, DEFAULT_FONT_SIZE);
  private static int id = 0;
  public static double WIDTH = 20.0;
  public static double HEIGHT = 25.0;
  public enum AnchorColor { YELLOW, CYAN, MAGENTA, GREEN, RED, TRANSPARENT, OPAQUE }
  public static Color ANCHOR_YELLOW = new Color(0xFF, 0xFF, 0x99);
  public static Color ANCHOR_CYAN = new Color(0xCC, 0xFF, 0xFF);
  public static Color ANCHOR_MAGENTA = new Color(0xFF, 0x99, 0xFF);
  public static Color ANCHOR_GREEN = new Color(0x99, 0xFF, 0x00);
  public static Color ANCHOR_RED = new Color(0xFF, 0x33, 0x33);
  /**
   * Each new anchor copies this into color when it is constructed, so a change affects only
   * anchors created afterwards; restore then overwrites it with the stored name.
   */
  public static Color DEFAULT_COLOR = ANCHOR_YELLOW;
  protected Rectangle2D rectangle;
  protected Font font = DEFAULT_FONT;
  /**
   * color, stroke_color and transparency change together: transparentise sets the fill alpha to
   * 120 and the frame to the fill's RGB at full alpha, and opaque restores alpha 255 and a black
   * frame.
   */
  private Color color = DEFAULT_COLOR;
  private Color stroke_color = Color.BLACK;
  private boolean transparency = false;
  /**
   * Only enlargedView sets this, and it sets it on the receiver; contains divides the stored size
   * by it. It is 1 until then, and on the copies, whose size is already in displayed pixels.
   */
  private double imageScale = 1;

  /**
   * コンストラクタ.
   */
  public AnchorView(Rectangle2D rectangle) {
    this.rectangle = rectangle;
    defaultColor = Color.yellow;
  }

  /**
   * コンストラクタ.
   */
  public AnchorView(Rectangle2D rectangle, boolean isProtected) {
    // Chains to the one-argument constructor, so the rectangle and colours are set before the
    // flag.
    this(rectangle);
    this.isProtected = isProtected;
  }

  /**
   * コンストラクタ.
   */
  public AnchorView(Rectangle2D rectangle, boolean isSelected, boolean isEmphasized, boolean isProtected) {
    this(rectangle);
    this.isSelected = isSelected;
    this.isEmphasized = isEmphasized;
    this.isProtected = isProtected;
  }

  /**
   * 指定された座標を含むかどうかを返す.
   */
  public boolean contains(Point2D point) {
    double x = rectangle.getX();
    double y = rectangle.getY();
    // Only the size is divided; the corner stays as stored. Example: after enlargedView(2, ...), a
    // 20 by 25 anchor at (10, 10) is hit only inside (10, 10) to (20, 22.5).
    double w = rectangle.getWidth() / imageScale;
    double h = rectangle.getHeight() / imageScale;
    Rectangle2D newRectangle = new Rectangle2D.Double(x, y, w, h);
    return newRectangle.contains(point);
  }

  /**
   * アンカーを描画する.
   */
  protected void drawShape(Graphics2D g) {
    if (isSelected)
      drawSelectedIcon(g);
    // Fill is red when selected; otherwise it is color, which already carries alpha 120 when
    // transparent.
    setBackgroundColor(g);
    g.fill(rectangle);
    // setFrameStroke also leaves the graphics colour in place for the glyph below.
    setFrameStroke(g);
    g.draw(rectangle);
    
    float x = (float)rectangle.getX();
    float y = (float)rectangle.getY();
    double rect_width = rectangle.getWidth();
    double rect_height = rectangle.getHeight();
    
    g.setFont(font);
    // When transparent, the glyph keeps the frame colour from setFrameStroke: black if selected,
    // otherwise the fill's RGB at full alpha.
    if (!transparency)
      g.setColor(Color.BLACK);
    g.drawString("¶", x + LEFT_MARGIN, y + TOP_MARGIN);
    
    // Protected anchors get an extra 1-unit black outline 4 units outside each side; for a 20 by
    // 25 anchor at (10, 10) it spans (6, 6) to (34, 39).
    if (isProtected) {
      double px = x - 4;
      double py = y - 4;
      double pw = rect_width + 8;
      double ph = rect_height + 8;
      g.setColor(Color.BLACK);
      g.setStroke(new BasicStroke(1.0F));
      g.draw(new Rectangle2D.Double(px, py, pw, ph));
    }
  }

  /**
   * アンカーの色を設定.
   */
  public void setBackgroundColor(Graphics2D g) {
    // Selection overrides the stored colour, including its transparency alpha.
    if (isSelected) 
      g.setColor(ANCHOR_RED);
    else
      g.setColor(color);
  }

  /**
   * ストロークの色を設定.
   */
  public void setStrokeColor(Graphics2D g) {
    if (isProtected)
      g.setColor(new Color(0x33, 0x66, 0x00));
    else
      g.setColor(Color.BLACK);
  }

  /**
   * 枠線の色とストロークの設定.
   */
  public void setFrameStroke(Graphics2D g) {
    // A selected anchor always gets a 2-unit black frame, even when transparent.
    if (isSelected) {
      g.setColor(Color.BLACK);
      g.setStroke(new BasicStroke(2.0f));
    }
    else {
      g.setColor(stroke_color);
      g.setStroke(new BasicStroke(1.0f));
    }
    if (isProtected) {
    }
  }
  
  /**
   * アンカーを示す値を返す.
   */
  public int getType() {
    return ANCHOR;
  }

  /**
   * アンカーを指定された量だけ移動する.
   */
  public void moveBy(Point2D offset) {
    double x = rectangle.getX();
    double y = rectangle.getY();
    double width = rectangle.getWidth();
    double height = rectangle.getHeight();
    // A new rectangle is assigned instead of changing the old one, so a Rectangle2D that
    // getRectangle2D returned earlier keeps the old position.
    rectangle = new Rectangle2D.Double(x + offset.getX(), y + offset.getY(), width, height);
  }

  /**
   * 引数で指定された倍率で位置を拡大したアンカーを返す.
   */
  public AnchorView enlargedView(double ratio, double gapX, double gapY) {
    // The receiver, not the copy, records the ratio; its contains then keeps the stored corner and
    // divides the size by ratio.
    imageScale = ratio;
    double x = rectangle.getX();
    double y = rectangle.getY();
    double w = rectangle.getWidth();
    double h = rectangle.getHeight();
    // Only the position is scaled and shifted; the size stays in display units. Example: x = 10,
    // ratio 2 and gapX 5 give x = 25, with width still 20.
    Rectangle2D rect = new Rectangle2D.Double(x * ratio + gapX, y * ratio + gapY, w, h);
    // The copy gets the flags, font and colour state but not the title, and its own imageScale
    // stays 1.
    AnchorView view = new AnchorView(rect, isSelected, isEmphasized, isProtected);
    view.font = font;
    view.color = color;
    view.stroke_color = stroke_color;
    view.transparency = transparency;
    return view;
  }

  /**
   * アンカーの矩形を返す.
   */
  public Rectangle2D getRectangle2D() {
    // Returns the field itself, not a copy.
    return rectangle;
  }

  /**
   * このクラスがアンカーであることを示す文字列を返す.
   */
  public String getTypeString() {
    return "anchor";
  }

  /**
   * リンク中のアンカーを描画する.
   */
  public void drawLinkedShape(Graphics2D g, Image image) {
    // Calls drawShape directly instead of View.draw, so the caller's graphics colour and stroke
    // are left as drawShape set them.
    drawShape(g);
    drawLinkIcon(g, image);
  }
  
  /**
   * 一時的なアンカーを描画する.
   */
  public void drawTemporaryShape(Graphics2D g, Image image) {
    // Same drawing as drawLinkedShape, and it likewise does not restore the graphics state.
    drawShape(g);
    drawLinkIcon(g, image);
  }
  
  /**
   * XMLElementを生成して返す.
   */
  public Element createXMLElement(Document document) {
    Element element = document.createElement("view");
    element.setAttribute("type", "anchor");
    element.setAttribute("title", title);
    // Numbers are written in Double's string form, which restore parses back with new Double.
    element.setAttribute("x", rectangle.getX()+"");
    element.setAttribute("y", rectangle.getY()+"");
    element.setAttribute("width", rectangle.getWidth()+"");
    element.setAttribute("height", rectangle.getHeight()+"");
    // The colour goes out as a name without alpha, and transparency as a separate flag, so restore
    // rebuilds the alpha through transparentise or opaque.
    element.setAttribute("color", colorToString(color));
    element.setAttribute("transparency", transparency+"");
    if (isProtected())
      element.setAttribute("protected", "PROTECTED");
    return element;
  }
  
  /**
   * アンカーを復元し、View型のオブジェクトとして返す.
   */
  public static View restore(Element elem) {
    double x = new Double(elem.getAttribute("x"));
    double y = new Double(elem.getAttribute("y"));
    double width = new Double(elem.getAttribute("width"));
    double height = new Double(elem.getAttribute("height"));
    // A missing protected attribute reads as an empty string, so the anchor comes back
    // unprotected.
    boolean isProtected = elem.getAttribute("protected").equals("PROTECTED");
    String title = elem.getAttribute("title"); 
    AnchorView view =  new AnchorView(new Rectangle2D.Double(x, y, width, height), isProtected);
    view.setTitle(title);
    // Set before transparentise or opaque runs, because both take their RGB from it.
    view.color = stringToColor(elem.getAttribute("color"));
    // new Boolean is true only for the text "true", ignoring case.
    if (new Boolean(elem.getAttribute("transparency")))
      view.transparentise();
    else
      view.opaque();
    return view;
  }

  /**
   * アンカーの矩形を設定する.
   */
  public void setRectangle(Rectangle2D rectangle) {
    this.rectangle = rectangle;
  }

  /**
   * アンカーのフォントを返す.
   */
  public Font getFont() {
    return font;
  }

  /**
   * 長方形内に文字列リストを表示する
   */
  public static void drawStringList(
      Graphics2D g, ArrayList<String> text_list, int x, int y,
      int text_height, double rect_height)
  {
    // current_height counts the height used including the line about to be drawn, while y is that
    // line's baseline.
    int current_height = text_height;
    for (int i = 0; i < text_list.size(); ++i) {
      //ボックス外
      if (current_height >= rect_height) {
          return;
      }
      //描画可能ボックスが終わりそう
      if (i != text_list.size() - 1 
          && current_height + text_height >= rect_height) {
          String s = text_list.get(i);
          int l = s.length();
          // An empty line at that point draws nothing.
          if (l >= 1) {
            String ss = s.substring(0, l-1) + "..";
            g.drawString(ss, x, y);
          }
          return;
      }
      //描画可能ボックスに余裕あり
      g.drawString(text_list.get(i), x, y);
      y += text_height;
      current_height += text_height;
    }
  }
  
  /**
   * アンカーの色を直接指定し、変更する.
   */
  public void setColor(Color c) {
    color = c;
    // Running transparentise again gives the new colour alpha 120 and a matching frame; while
    // opaque, the colour keeps whatever alpha it has and the frame is unchanged.
    if (transparency)
      transparentise();
  }
  
  /**
   * アンカーの色を指定に応じて変化させる.
   */
  public void setViewColor(ViewColor c) {
    // The flag is cleared first, so TRANSPARENT and OPAQUE act on the current color, and choosing
    // a plain color leaves the anchor opaque, with the black frame of an opaque anchor.
    transparency = false;
    stroke_color = Color.BLACK;
    switch (c) {
      case YELLOW:
        color = ANCHOR_YELLOW; break;
      case CYAN:
        color = ANCHOR_CYAN; break;
      case MAGENTA:
        color = ANCHOR_MAGENTA; break;
      case GREEN:
        color = ANCHOR_GREEN; break;
      case TRANSPARENT:
        transparentise();
        break;
      case OPAQUE:
        opaque();
        break;
      default:
        color = ANCHOR_YELLOW; break;
    }
  }
  
  /**
   * アンカーを半透明化する
   */
  public void transparentise() {
    // Uses only the current RGB, so calling it twice gives the same result as calling it once.
    transparency = true;
    int red = color.getRed();
    int green = color.getGreen();
    int blue = color.getBlue();
    color = new Color(red, green, blue, 120);
    stroke_color = new Color(red, green, blue, 255);
  }
  
  /**
   * アンカーを不透明化する
   */
  public void opaque() {
    // Keeps the current RGB and resets alpha to 255, which undoes transparentise.
    transparency = false;
    int red = color.getRed();
    int green = color.getGreen();
    int blue = color.getBlue();
    color = new Color(red, green, blue, 255);
    stroke_color = Color.BLACK;
  }
  
  /**
   * アンカーが透明かどうかを判断する
   */
  public boolean isTransparent() {
    return transparency;
  }

  public static void setDefaultColor(AnchorColor c) {
    // RED, TRANSPARENT and OPAQUE fall to the default branch and set yellow.
    switch (c) {
      case YELLOW:
        DEFAULT_COLOR = ANCHOR_YELLOW;
        break;
      case CYAN:
        DEFAULT_COLOR = ANCHOR_CYAN;
        break;
      case MAGENTA:
        DEFAULT_COLOR = ANCHOR_MAGENTA;
        break;
      case GREEN:
        DEFAULT_COLOR = ANCHOR_GREEN;
        break;
      default:
        DEFAULT_COLOR = ANCHOR_YELLOW;
    } 
  }
  
  private static String colorToString(Color c) {
    // 半透明化によるアルファ値は無視して比較する
    Color rgb = new Color(c.getRed(), c.getGreen(), c.getBlue());
    // Any other RGB, such as one given through setColor, is written as "green".
    if (rgb.equals(ANCHOR_YELLOW))
      return "yellow";
    else if (rgb.equals(ANCHOR_CYAN))
      return "cyan";
    else if (rgb.equals(ANCHOR_MAGENTA))
      return "magenta";
    else
      return "green";
  }
  
  private static Color stringToColor(String s) {
    // Unknown or empty names also give green, matching the fallback in colorToString.
    if (s.equals("yellow"))
      return ANCHOR_YELLOW;
    else if (s.equals("cyan"))
      return ANCHOR_CYAN;
    else if (s.equals("magenta"))
      return ANCHOR_MAGENTA;
    else
      return ANCHOR_GREEN;
  }

  /**
   * アンカーの中心座標を返す.
   */
  public Point getCenterPoint() {
    // The centre is truncated toward zero: x = 10.5 with width 20 gives centre x 20.
    return new Point((int)(getRectangle2D().getCenterX()), (int)(getRectangle2D().getCenterY()));
  }
  
  /**
   * Accepts any Color and, like the other overload, affects only anchors created afterwards.
   */
  public static void setDefaultColor(Color color) {
    DEFAULT_COLOR = color;
  }
  
  public String getTypeStringForDisplay() {
    return "Anchor";
  }
  
  public void drawLinkIcon(Graphics2D g, Image image) {
    Rectangle rect = getRectangle();
    // The icon is drawn at a third of the image size, overlapping the right edge by a third of its
    // width and rising half its height above the top. Example: a 30 by 30 image on a rectangle at
    // (0, 0) with width 20 gives w = h = 10, drawn at (17, -5).
    int w = image.getWidth(null) / 3;
    int h = image.getHeight(null) / 3;
    int x = (int)(rect.getX() + rect.getWidth() - (w / 3));
    int y = (int)(rect.getY() - h / 2);
    g.drawImage(image, x, y, w, h, null);
  }
  
  public void drawTemporaryIcon(Graphics2D g) {
    // Loaded on every call from a path relative to the working directory.
    Image image = new ImageIcon("./icons/remove.png").getImage();
    Rectangle rect = getRectangle();
    int w = image.getWidth(null) / 3;
    int h = image.getHeight(null) / 3;
    int x = (int)(rect.getX() + rect.getWidth() - (w / 3));
    int y = (int)(rect.getY() - h / 2);
    g.drawImage(image, x, y, w, h, null);
  }

  public void drawSelectedIcon(Graphics2D g) {
    ImageIcon selected = new ImageIcon("./icons/selected_mark.png");
    Image image = selected.getImage();
    Rectangle rect = getRectangle();
    int w = image.getWidth(null) / 3;
    int h = image.getHeight(null) / 3;
    // The mark's bottom-right corner meets the rectangle's top-left corner.
    int x = (int)(rect.getX() - w);
    int y = (int)(rect.getY() - h);
    g.drawImage(image, x, y, w, h, null);
  }
}
