package selletec.reasoning_web.logical;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import selletec.logical.GSResource;
import selletec.logical.Region;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;
import selletec.logical.URICreator;

/**
 * The store of the reasoning web: the registered resources and the links between them.
 */
public class GS_RWRepository {
	/**
	 * Created when the class loads; every caller shares this one store.
	 */
	private static GS_RWRepository singleton = new GS_RWRepository();
	private List<GS_RWElement> elements = new ArrayList<GS_RWElement>();
	private List<GSConnection> connections = new ArrayList<GSConnection>();

	public static GS_RWRepository getInstance() {
		return singleton;
	}

	/**
	 * This is the live list, not a copy, so elements added through it skip the duplicate check in
	 * register.
	 */
	public List<GS_RWElement> getElements() {
		return elements;
	}

	public List<GSConnection> getConnections() {
		return connections;
	}

	/**
	 * Registers a resource, or a link together with its two ends. null and what is already
	 * registered are passed over.
	 */
	public void register(GS_RWElement element) {
		if (element == null) {
			return;
		}
		if (element instanceof GSConnection) {
			GSConnection connection = (GSConnection) element;
			// Links are not checked for duplicates, so registering the same link twice stores it
			// twice.
			connections.add(connection);
			// Both ends are cast to GS_RWElement; an end of another RWElement type throws
			// ClassCastException.
			register((GS_RWElement) connection.getSourceRWElement());
			register((GS_RWElement) connection.getTargetRWElement());
			return;
		}
		// Duplicates are found by URI, not by identity, so a second object for an already
		// registered resource is not added.
		for (GS_RWElement registered : elements) {
			if (registered.getURI().equals(element.getURI())) {
				return;
			}
		}
		elements.add(element);
	}

	/**
	 * True when a link starts or ends at the element.
	 */
	public boolean hasLink(GS_RWElement element) {
		return !getConnectionsOf(element).isEmpty();
	}

	/**
	 * The links that start or end at the element.
	 */
	public List<GSConnection> getConnectionsOf(GS_RWElement element) {
		List<GSConnection> list = new ArrayList<GSConnection>();
		for (GSConnection connection : connections) {
			// Ends are matched by URI, so a link matches an element object it was not built with.
			// A null element throws.
			if (element.getURI().equals(connection.getSourceRWElement().getURI())
					|| element.getURI().equals(connection.getTargetRWElement().getURI())) {
				list.add(connection);
			}
		}
		return list;
	}

	/**
	 * Drops every link whose source or target is the resource with the URI or lies in it (a
	 * region or note of a spread, a spread of a directory), and those resources.
	 */
	public void removeLinksOf(String uri) {
		// The loop runs from the end so that removing index i does not shift entries still to be
		// checked.
		for (int i = connections.size() - 1; i >= 0; i--) {
			GSConnection connection = connections.get(i);
			if (isIn(connection.getSourceRWElement().getURI(), uri)
					|| isIn(connection.getTargetRWElement().getURI(), uri)) {
				connections.remove(i);
			}
		}
		for (int i = elements.size() - 1; i >= 0; i--) {
			if (isIn(elements.get(i).getURI(), uri)) {
				elements.remove(i);
			}
		}
	}

	// a contained resource's URI ends with "^" and its container's URI without the header
	private static boolean isIn(String uri, String containerURI) {
		// For a container with the URI HEADER + "S", any URI ending in SEP2 + "S" counts as
		// inside, and so does the container's own URI. A container URI shorter than HEADER makes
		// substring throw.
		return uri.equals(containerURI)
				|| uri.endsWith(URICreator.SEP2 + containerURI.substring(URICreator.HEADER.length()));
	}

	/**
	 * The resource of the workspace with the URI: a spread, one of its notes or text segments, or
	 * a region of one of its sheets; null when there is none.
	 */
	public static GSResource getResourceByURI(String uri) {
		// an anchor text segment's URI ends with "@" and the URI of its anchor region
		Spread spread = SpreadTree.getInstance().getSpreadByResourceURI(
				uri.indexOf(URICreator.SEP4) < 0 ? uri : uri.substring(0, uri.indexOf(URICreator.SEP4)));
		// No spread owns the URI, so nothing in the workspace has it.
		if (spread == null) {
			return null;
		}
		GSResource resource = spread.getResource(uri);
		// a region that the current sheet does not show
		for (int i = 0; resource == null && i < spread.getSheets().size(); i++) {
			// Every region of the sheet is checked, and a later match replaces an earlier one. The
			// outer loop stops after the first sheet that matched.
			for (Region region : spread.getSheets().get(i).getAllRegions()) {
				if (region.getURI().equals(uri)) {
					resource = region;
				}
			}
		}
		return resource;
	}

	public void save(Document document, Element parentElement) {
		// Only the links are written. restore rebuilds the element list from their ends, so an
		// element without a link is not saved.
		Element element = document.createElement("connections");
		for (GSConnection connection : connections) {
			Element child = document.createElement(URICreator.CONNECTION);
			child.setAttribute(GSResource.NAME, connection.getName());
			child.setAttribute(GSResource.URI, connection.getURI());
			child.setAttribute("source", connection.getSourceRWElement().getURI());
			child.setAttribute("target", connection.getTargetRWElement().getURI());
			element.appendChild(child);
		}
		parentElement.appendChild(element);
	}

	/**
	 * Reads the links back after the spread tree has been restored; a link whose end is not in
	 * the workspace any more is dropped.
	 */
	public void restore(Element parentElement) {
		// Clearing first makes restore replace what is held rather than add to it.
		elements.clear();
		connections.clear();
		// getElementsByTagName finds connection elements at any depth below parentElement, not
		// only direct children.
		NodeList nodes = parentElement.getElementsByTagName(URICreator.CONNECTION);
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			// The ends are looked up in the spread tree, so the tree must be restored before this
			// runs.
			GSResource source = getResourceByURI(element.getAttribute("source"));
			GSResource target = getResourceByURI(element.getAttribute("target"));
			if (source == null || target == null) {
				System.out.println("Link " + element.getAttribute(GSResource.URI) + " has lost an end.");
				continue;
			}
			// The stored URI is passed on, so saving again writes the same link URIs.
			register(new GSConnection(element.getAttribute(GSResource.NAME), source, target,
					element.getAttribute(GSResource.URI)));
		}
	}
}
