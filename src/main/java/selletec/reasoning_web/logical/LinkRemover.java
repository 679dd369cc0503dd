package selletec.reasoning_web.logical;

/**
 * Removes the links of a resource that is going away.
 */
public class LinkRemover {
	public static void removeLinksOf(String uri) {
		GS_RWRepository.getInstance().removeLinksOf(uri);
	}
}
