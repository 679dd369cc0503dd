package selletec.logical;

import java.util.ArrayList;
import java.util.List;

/**
 * A text document: its HTML source and the numbered text segments that links point to.
 */
public abstract class SmartDocument extends GSResource {

	protected String source = "";
	protected List<TextSegment> segments = new ArrayList<TextSegment>();

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public List<TextSegment> getSegments() {
		return segments;
	}

	public void addSegment(TextSegment segment) {
		segments.add(segment);
	}

	/**
	 * The segment whose id is the number in an <code>&lt;a href="N"&gt;</code> of the text, or
	 * null.
	 */
	public TextSegment getSegmentByID(int id) {
		// The first segment with a matching id wins when ids repeat.
		for (int i = 0; i < segments.size(); i++) {
			if (segments.get(i).getId() == id) {
				return segments.get(i);
			}
		}
		return null;
	}

	/**
	 * Every segment must have a URI, since each one's URI is compared by equals. Returns null when
	 * none matches.
	 */
	public GSResource getTextSegmentByURI(String uri) {
		for (int i = 0; i < segments.size(); i++) {
			if (segments.get(i).getURI().equals(uri)) {
				return segments.get(i);
			}
		}
		return null;
	}
}
