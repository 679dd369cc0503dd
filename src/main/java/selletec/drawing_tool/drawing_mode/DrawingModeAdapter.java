/*
 * Gives every Mode method a base behaviour for a SpreadCanvas. Each mouse handler only sets the
 * canvas image label's cursor to the one DefaultState supplies. paint, cancel and setTemporary do
 * nothing, and isTemporary reports false. Subclasses override the handlers they need and can call
 * setCursor to restore the default cursor.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Graphics;

import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.state.DefaultState;
import selletec.swingui.GSMouseEvent;

/**
 * 基本的なDrawingModeの実装をおこなうクラス。
 * 継承クラス精練用のクラスであるので、インスタンスを一般に用いることはない。
 * DrawingModeを新たに作る際の基底クラスとして用いる。
 *
 */
public class DrawingModeAdapter implements Mode {

	@Override
	public void mouseClicked(GSMouseEvent e, SpreadCanvas canvas) {
		this.setCursor(canvas);
	}

	@Override
	public void mouseDragged(GSMouseEvent e, SpreadCanvas canvas) {
		this.setCursor(canvas);
	}

	@Override
	public void mouseEntered(GSMouseEvent e, SpreadCanvas canvas) {
		this.setCursor(canvas);
	}

	@Override
	public void mouseExited(GSMouseEvent e, SpreadCanvas canvas) {
		this.setCursor(canvas);
	}

	@Override
	public void mouseMoved(GSMouseEvent e, SpreadCanvas canvas) {
		this.setCursor(canvas);
	}

	@Override
	public void mousePressed(GSMouseEvent e, SpreadCanvas canvas) {
		this.setCursor(canvas);
	}

	@Override
	public void mouseReleased(GSMouseEvent e, SpreadCanvas canvas) {
		this.setCursor(canvas);
	}

	@Override
	public void paint(Graphics g, SpreadCanvas canvas) {

	}

	public void cancel() {

	}

	public void setCursor(SpreadCanvas canvas) {
		canvas.getImageLabel().setCursor(DefaultState.getInstance().getCursor());
	}

	public void setTemporary(boolean sw) {

	}

	/**
	 * Always false here because setTemporary ignores its argument; a subclass that tracks
	 * temporary use must override both.
	 */
	public boolean isTemporary() {
		return false;
	}
}
