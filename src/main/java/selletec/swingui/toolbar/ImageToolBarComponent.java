/*
 * Lets a toolbar component report which of the ten image-tool kinds in the nested enum it is.
 */
package selletec.swingui.toolbar;

public interface ImageToolBarComponent {
	
	public static enum IMAGETOOLBARCOMPONENT_TYPE {
		SELECT,
		ERASER,
		MODE_LIST,
		BASKET,
		ZOOM_IN,
		ZOOM_OUT,
		SHOW_REGION,
		FULL_SIZE,
		FIT_WIDTH,
		FIT_HEIGHT
		};

	public IMAGETOOLBARCOMPONENT_TYPE getImageToolBarComponentType();
}
