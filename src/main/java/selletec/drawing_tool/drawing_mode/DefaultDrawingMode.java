/*
 * Supplies the shared default drawing mode: getInstance always returns the one instance created
 * when the class loads, and its handlers come unchanged from DrawingModeAdapter.
 */
package selletec.drawing_tool.drawing_mode;

/**
 * マウスオペレーションの初期状態を表すクラス。
 * 何もせず、カーソルだけをDefaultStateに従って設定する。
 *
 */
public class DefaultDrawingMode extends DrawingModeAdapter {
	//デフォルトのDrawingModeはこのクラスのシングルトンインスタンスで表される。
	private static Mode singleton = new DefaultDrawingMode();

	/**
	 * シングルトンインスタンスを返す。
	 */
	public static Mode getInstance() {
		return singleton;
	}
}
