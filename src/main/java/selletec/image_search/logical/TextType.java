/*
 * Holds one static text type shared by all code in the process, starting as HORIZONTAL;
 * isHorizontal is false for any other stored value.
 */
package selletec.image_search.logical;

import selletec.GSConstants;

public class TextType {
	public static final int HORIZONTAL = GSConstants.TEXT_TYPE_HORIZONTAL;
	public static final int VERTICAL = GSConstants.TEXT_TYPE_VERTICAL;
	
	private static int type = HORIZONTAL;
	
	public static void setTextType(int t) {
		type = t;
	}
	
	public static boolean isHorizontal() {
		if (type == HORIZONTAL)
			return true;
		else return false;
	}

	public static int getTextType() {
		return type;
	}
}
