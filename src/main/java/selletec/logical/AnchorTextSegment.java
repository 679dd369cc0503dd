/*
 * An "anchor" text segment that is linked to an AnchorRegion. restore rebuilds it from an XML
 * element's id, URI, original URI and version attributes, then finds its region in the given
 * spread by URI.
 */
package selletec.logical;

import org.w3c.dom.Element;

import selletec.logical.region.AnchorRegion;

public class AnchorTextSegment extends TextSegment {
    private AnchorRegion anchorRegion;
    
    public AnchorTextSegment(int id, String uri, String originalURI,
                             String version) {
        super("anchor", id, uri, originalURI, version);
    }
    /**
     * Builds both URIs through createURI and makes them equal.
     */
    public AnchorTextSegment(SmartDocument document, int id) {
        super("anchor", document, id);
        this.document = document;
        setId(id);
        setURIs();
    }    

    public static AnchorTextSegment restore(Element element, Spread spread){
        String id = element.getAttribute(GSResource.ID);
        String uri = element.getAttribute(GSResource.URI);
        String originalURI = element.getAttribute(GSResource.ORIGINAL_URI);
        String version = element.getAttribute(GSResource.VERSION);
        // A non-numeric id attribute makes the Integer constructor throw NumberFormatException.
        AnchorTextSegment segment = new AnchorTextSegment(new Integer(id),
                                                          uri, originalURI, 
                                                          version);
        // Keeps the URI from just after the '@' of "@anchor" and puts the header in front. For
        // example, "x@anchor3" becomes HEADER + "anchor3". If "@anchor" is absent, indexOf gives
        // -1 and the whole URI is kept.
        String anchorURI = URICreator.HEADER + uri.substring(uri.indexOf("@anchor") + 1);
        Region region = spread.getRegionByURI(anchorURI);
        // A region that is not an AnchorRegion throws ClassCastException here, while a null lookup
        // result is stored as null.
        segment.setAnchorRegion((AnchorRegion)region);
        return segment;
    }
    
    public AnchorRegion getAnchorRegion() {
        return anchorRegion;
    }
    
    public void setAnchorRegion(AnchorRegion anchorRegion) {
        this.anchorRegion = anchorRegion;
    }
}
