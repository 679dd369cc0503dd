package selletec;

/**
 * Constants shared by the whole program.
 */
public class GSConstants {
	/**
	 * The two text directions.
	 */
	public static final int TEXT_TYPE_HORIZONTAL = 0;
	public static final int TEXT_TYPE_VERTICAL = 1;
}
