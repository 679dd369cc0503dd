package selletec.drawing_tool;

import javax.swing.JScrollPane;

/**
 * DrawableCanvas.java <br>
 * ライン描画や領域設定の際に利用されるキャンバスの基底クラス<br>
 */
public class DrawableCanvas extends JScrollPane {

}
