package landevan.logical;

/**
 * Specify line direction.
 */
public enum LineDirection {

    /**
     * horizontal
     */
    HORIZONTAL,

    /**
     * vertical
     */
    VERTICAL,

    /**
     * direction is not set
     */
    UNDEFINED
}
