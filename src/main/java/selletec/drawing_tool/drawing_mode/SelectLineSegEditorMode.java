package selletec.drawing_tool.drawing_mode;

public class SelectLineSegEditorMode {

	public static LineSegEditorMode getInstance() {
		// This always returns null, so callers must not call methods on the result.
		return null;
	}
}
