/*
 * Visitor that turns a resource tree into DOM elements of the given document. Each visit builds
 * one element, visits the children through accept, and leaves the finished element in lastElement.
 * A caller reads lastElement right after accept returns. Because every nested visit overwrites
 * that same field, a parent appends each child's element immediately after that child's accept,
 * before visiting the next one.
 */
package selletec.logical.visitor;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import selletec.logical.GSResource;
import selletec.logical.IDAT;
import selletec.logical.Region;
import selletec.logical.Sheet;
import selletec.logical.Spread;
import selletec.logical.SpreadDirectory;
import selletec.logical.TextSegment;

/**
 * Builds the XML element of a resource and of everything below it: directories hold their
 * spreads and directories, a spread its three notes and its sheets, a sheet its regions.
 */
public class CreateXMLElementVisitor implements Visitor {

	private Document document;
	/**
	 * Result of the most recent visit; nested visits overwrite it, so it is valid only straight
	 * after an accept call returns.
	 */
	private Element lastElement;

	public CreateXMLElementVisitor(Document document) {
		this.document = document;
	}

	public Element getLastElement() {
		return lastElement;
	}

	private Element createElement(String tagName, GSResource resource) {
		Element element = document.createElement(tagName);
		element.setAttribute(GSResource.NAME, resource.getName());
		element.setAttribute(GSResource.URI, resource.getURI());
		element.setAttribute(GSResource.ORIGINAL_URI, resource.getOriginalURI());
		element.setAttribute(GSResource.VERSION, resource.getVersion());
		// The old version URI is optional and is written only when set, while the other four
		// attributes are always written.
		if (resource.getOldVersionURI() != null) {
			element.setAttribute(GSResource.OLD_VERSION_URI, resource.getOldVersionURI());
		}
		return element;
	}

	public void visit(SpreadDirectory directory) {
		Element element = createElement(directory.getTypeString(), directory);
		for (GSResource resource : directory.getResources()) {
			// The child's element must be appended before the next child's visit overwrites
			// lastElement.
			resource.accept(this);
			element.appendChild(lastElement);
		}
		// Assigned last, after the loop, so the children's elements do not take the place of this
		// directory's element as the result.
		lastElement = element;
	}

	public void visit(Spread spread) {
		Element element = createElement(spread.getTypeString(), spread);
		element.setAttribute("file", spread.getFileName());
		element.setAttribute("writer", spread.getWriter());
		element.setAttribute("firstIDATName", spread.getFirstIDATNameToSave());
		element.setAttribute("secondIDATName", spread.getSecondIDATNameToSave());
		element.setAttribute("thirdIDATName", spread.getThirdIDATNameToSave());
		// The notes are written in a fixed order (first, second, third), each appended right after
		// its visit.
		spread.getFirstIDAT().accept(this);
		element.appendChild(lastElement);
		spread.getSecondIDAT().accept(this);
		element.appendChild(lastElement);
		spread.getThirdIDAT().accept(this);
		element.appendChild(lastElement);
		List<Sheet> sheets = spread.getSheets();
		for (Sheet sheet : sheets) {
			Element sheetElement = document.createElement("sheet");
			// Sheets are plain elements without URI or version; a sheet without a name gets no
			// name attribute.
			if (sheet.getSheetName() != null) {
				sheetElement.setAttribute(GSResource.NAME, sheet.getSheetName());
			}
			sheetElement.setAttribute("showRegion", Integer.toString(sheet.getShowRegion()));
			// An identity check marks only the sheet the spread currently shows.
			if (sheet == spread.getCurrentSheet()) {
				sheetElement.setAttribute("current", "true");
			}
			for (Region region : sheet.getAllRegions()) {
				region.accept(this);
				sheetElement.appendChild(lastElement);
			}
			element.appendChild(sheetElement);
		}
		lastElement = element;
	}

	public void visit(IDAT idat) {
		Element element = createElement(idat.getTypeString(), idat);
		Element source = document.createElement("source");
		// The HTML source goes into a text node, so the DOM escapes markup characters when it is
		// serialised.
		source.appendChild(document.createTextNode(idat.getSource()));
		element.appendChild(source);
		for (TextSegment segment : idat.getSegments()) {
			segment.accept(this);
			element.appendChild(lastElement);
		}
		lastElement = element;
	}

	public void visit(TextSegment segment) {
		Element element = createElement(segment.getTypeString(), segment);
		element.setAttribute(GSResource.ID, Integer.toString(segment.getId()));
		lastElement = element;
	}

	public void visit(Region region) {
		// Every region, whatever its subclass, gets the tag "region"; the view's own element
		// nested inside it records the shape.
		Element element = createElement("region", region);
		element.appendChild(region.getView().createXMLElement(document));
		lastElement = element;
	}

	/**
	 * Fallback that writes only the common attributes, with no children.
	 */
	public void visit(GSResource resource) {
		lastElement = createElement(resource.getTypeString(), resource);
	}
}
