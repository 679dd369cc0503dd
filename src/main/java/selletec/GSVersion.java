package selletec;

/**
 * The running version, stamped on every new resource.
 */
public class GSVersion {
	private static final String VERSION = "1.0";

	public static String getVersion() {
		return VERSION;
	}
}
