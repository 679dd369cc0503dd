package reasoning_web.logical.inter_face;

/**
 * An element of the reasoning web: anything that has a type and a URI.
 */
public interface RWElement {
	String getTypeString();

	String getURI();
}
