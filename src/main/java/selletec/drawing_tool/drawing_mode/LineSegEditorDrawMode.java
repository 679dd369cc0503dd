package selletec.drawing_tool.drawing_mode;

/**
 * The mode of the line segment editor that draws a segment by hand.
 */
public class LineSegEditorDrawMode extends LineSegEditorModeAdapter {
	private static LineSegEditorDrawMode singleton = new LineSegEditorDrawMode();

	private LineSegEditorDrawMode() {
	}

	public static LineSegEditorDrawMode getInstance() {
		return singleton;
	}
}
