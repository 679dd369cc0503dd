package selletec.reasoning_web.logical;

import java.util.ArrayList;
import java.util.List;

/**
 * The store of links between resources.
 */
public class GS_RWRepository {
	private static GS_RWRepository singleton = new GS_RWRepository();
	private List<GSConnection> connections = new ArrayList<GSConnection>();

	public static GS_RWRepository getInstance() {
		return singleton;
	}

	public List<GSConnection> getConnections() {
		return connections;
	}

	/**
	 * True when a link starts or ends at the element.
	 */
	public boolean hasLink(GS_RWElement element) {
		for (GSConnection connection : connections) {
			if (element.getURI().equals(connection.getSourceRWElement().getURI())
					|| element.getURI().equals(connection.getTargetRWElement().getURI())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Drops every link whose source or target has the URI.
	 */
	public void removeLinksOf(String uri) {
		for (int i = connections.size() - 1; i >= 0; i--) {
			GSConnection connection = connections.get(i);
			if (uri.equals(connection.getSourceRWElement().getURI())
					|| uri.equals(connection.getTargetRWElement().getURI())) {
				connections.remove(i);
			}
		}
	}
}
