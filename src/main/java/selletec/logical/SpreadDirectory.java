/*
 * Tree node of the workspace that mirrors an image folder. Each directory holds an ordered list of
 * spreads and subdirectories, plus a link to its parent. Paths and old-style URIs are built by
 * walking parent links up to the root, and the lists of spreads or directories by walking children
 * down. restore rebuilds the children from a saved XML element, setTree copies them into Swing
 * tree nodes, and accept lets visitors walk the same structure.
 */
package selletec.logical;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import selletec.logical.visitor.Visitor;

/**
 * 画像フォルダに対応する GS 資源．子として Spread と SpreadDirectory をツリーの並び順に保持する．
 */
public class SpreadDirectory extends GSResource {

	/**
	 * Null for the root, which is where getPath and createOldVersionURI stop recursing. The
	 * read-back constructor also leaves it null until restore assigns it.
	 */
	private SpreadDirectory parent;
	private File file;
	/**
	 * Children in display order; getSpreads and getSpreadDirectorys look only at the Spread and
	 * SpreadDirectory entries.
	 */
	private List<GSResource> resources = new ArrayList<GSResource>();

	/**
	 * The root directory.
	 */
	public SpreadDirectory(String name, File file) {
		this.name = name;
		this.file = file;
		setURIs();
	}

	/**
	 * A directory read back from a GS file.
	 */
	public SpreadDirectory(String name, File file, String uri, String originalURI, String version) {
		this.name = name;
		this.file = file;
		setURIs(uri, originalURI);
		setVersion(version);
	}

	public SpreadDirectory(SpreadDirectory parent, String name, File file) {
		this.parent = parent;
		this.name = name;
		this.file = file;
		setURIs();
	}

	public SpreadDirectory getParent() {
		return parent;
	}

	public File getFile() {
		return file;
	}

	/**
	 * The path below the root folder, ending with "/": "" for the root, "book1/" below it.
	 */
	public String getPath() {
		if (parent == null) {
			return "";
		}
		// For root, then book1, then vol2, this gives "" + "book1/" + "vol2/" = "book1/vol2/".
		return parent.getPath() + name + "/";
	}

	public String createOldVersionURI() {
		// Same walk as getPath, except that the root contributes "root/", so book1 below the root
		// gives "root/book1/".
		if (parent == null) {
			return "root/";
		}
		return parent.createOldVersionURI() + name + "/";
	}

	public void addResource(GSResource resource) {
		resources.add(resource);
	}

	public List<GSResource> getResources() {
		return resources;
	}

	/**
	 * Keeps the given list itself, so the caller and this directory share it afterwards.
	 */
	public void setResources(List<GSResource> resources) {
		this.resources = resources;
	}

	public void remove(Spread spread) {
		resources.remove(spread);
	}

	public void removeDirectory(SpreadDirectory directory) {
		resources.remove(directory);
	}

	public void removeAllChildren() {
		resources.clear();
	}

	public void clear() {
		resources.clear();
	}

	/**
	 * All spreads below this directory, in tree order.
	 */
	public List<Spread> getSpreads() {
		List<Spread> spreads = new ArrayList<Spread>();
		for (GSResource resource : resources) {
			if (resource instanceof Spread) {
				spreads.add((Spread) resource);
			} else if (resource instanceof SpreadDirectory) {
				// Depth-first, so a subdirectory's spreads take its place in the order; for
				// example, [s1, d(s2, s3), s4] gives s1, s2, s3, s4.
				spreads.addAll(((SpreadDirectory) resource).getSpreads());
			}
		}
		return spreads;
	}

	/**
	 * All directories below this one, not counting itself.
	 */
	public List<SpreadDirectory> getSpreadDirectorys() {
		List<SpreadDirectory> directories = new ArrayList<SpreadDirectory>();
		for (GSResource resource : resources) {
			if (resource instanceof SpreadDirectory) {
				directories.add((SpreadDirectory) resource);
				// Pre-order: each directory comes just before its own descendants.
				directories.addAll(((SpreadDirectory) resource).getSpreadDirectorys());
			}
		}
		return directories;
	}

	/**
	 * Rebuilds the tree nodes below node from the resources.
	 */
	public void setTree(DefaultMutableTreeNode node) {
		// Old children are dropped first so that a repeated call does not duplicate nodes.
		node.removeAllChildren();
		for (GSResource resource : resources) {
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(resource);
			node.add(child);
			if (resource instanceof SpreadDirectory) {
				((SpreadDirectory) resource).setTree(child);
			}
		}
	}

	/**
	 * Rebuilds the resources below this directory from its element in a GS file.
	 */
	public void restore(Element element, File file) {
		// Existing children are discarded first. Non-element nodes such as whitespace text are
		// skipped, and tags other than directory and spread are ignored.
		resources.clear();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element child = (Element) node;
			String childName = child.getAttribute(NAME);
			String uri = child.getAttribute(URI);
			String originalURI = child.getAttribute(ORIGINAL_URI);
			String version = child.getAttribute(VERSION);
			if (child.getTagName().equals(URICreator.SPREAD_DIRECTORY)) {
				// The child folder is resolved against the file passed in, so the folders nest the
				// way the XML does.
				File dirFile = new File(file, childName);
				SpreadDirectory directory = new SpreadDirectory(childName, dirFile, uri, originalURI, version);
				// Assigned directly because the read-back constructor takes no parent. This lets
				// getPath and createOldVersionURI from this directory and its descendants reach
				// the root.
				directory.parent = this;
				directory.setOldVersionURI(child.getAttribute(OLD_VERSION_URI));
				directory.restore(child, dirFile);
				resources.add(directory);
			} else if (child.getTagName().equals(URICreator.SPREAD)) {
				// The new spread is given this directory as its owner.
				resources.add(Spread.restore(child, this));
			}
		}
	}

	/**
	 * DefaultMutableTreeNode shows its user object's toString, so in the tree built by setTree the
	 * label is the folder name.
	 */
	public String toString() {
		return name;
	}

	public String getTypeString() {
		return URICreator.SPREAD_DIRECTORY;
	}

	public String createURI() {
		return URICreator.createURI(this);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
