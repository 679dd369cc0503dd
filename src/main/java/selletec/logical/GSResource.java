package selletec.logical;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import reasoning_web.logical.NotMarkupException;
import reasoning_web.logical.inter_face.NoWayToShowException;

import selletec.GSVersion;
import selletec.logical.visitor.Acceptor;
import selletec.logical.visitor.CreateXMLElementVisitor;
import selletec.logical.visitor.ShowResourceVisitor;
import selletec.logical.visitor.Visitor;
import selletec.reasoning_web.URIBearer;
import selletec.reasoning_web.logical.GS_RWElement;

/**
 * The <code>GSResource</code> represents a general resource in the system.
 * Stored resource have an id, file URI and original file URI. 
 *
 */
public abstract class GSResource implements GS_RWElement, Acceptor, URIBearer {

    protected String uri; // URI associated with current version
    protected String originalURI; // base URI associated with original version
    protected String oldVersionURI; // URI associated with old version
    protected String name = "";
    /**
     * hashCode may be negative, so the default id lies between -999 and 999. It is not guaranteed
     * unique.
     */
    protected int id = hashCode() % 1000;
    /**
     * New resources are stamped with the running version unless setVersion overrides it.
     */
    protected String version = GSVersion.getVersion();
    
    public static final String NAME = "name";
    public static final String ID = "id";
    public static final String URI = "uri";
    public static final String ORIGINAL_URI = "originalURI";
    public static final String VERSION = "version";
    public static final String OLD_VERSION_URI = "oldVersionURI";
    
    public void setId(int id) {
        this.id = id;
    }
    
    public int getId(){
        return id;
    }
    
    public String getURI(){
        return uri;
    }

    public void setURI(String uri) {
        this.uri = uri;
    }
    
    public void extendURIBy(String extension) {
        uri += extension;
    }

    public void extendURIBy(int extension) {
        // The int is appended in decimal: "a" plus 3 gives "a3". A null uri gives "null3".
        uri += extension;
    }
    
    public void extendOriginalUriBy(String extension) {
        originalURI += extension;
    }

    public void extendOriginalUriBy(int extension) {
        originalURI += extension;
    }

    public String getName() {
        return name;
    }    
    
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * The method does not 'return' anything. Instead it creates a visitor for
     * showing the resource and lets the visitor decide what this action means.
     */
    public final void show() {
        ShowResourceVisitor visitor = new ShowResourceVisitor();
        // The visitor decides what showing means for each concrete type.
        accept(visitor);
    }
    
    public String getSource() throws NotMarkupException {
        // Subclasses that have markup source override this. The default always throws.
        throw new NotMarkupException();
    }
    
    public JPanel createElementViewPanel() throws NoWayToShowException {
        throw new NoWayToShowException();
    }
    
    public JPanel createElementViewPanel(int width, int height) throws NoWayToShowException {
        throw new NoWayToShowException();
    }

    /**
     * Every subclass of GSResource must provide implementation
     * of the <code>accept(Visitor)</code> method as is required by the Visitor
     * pattern.
     */
    public abstract void accept(Visitor visitor);

    public String toString(){
        // This returns null until a URI has been set.
        return uri;
    }
    
    /**
     * Called by the concrete classes to create an XML element according to their type.
     * @param document The owner document
     * @return The newly created XML element representing this resource
     */
    public final Element createXMLElement(Document document) {
        // Create an instance of the visitor for resource XML creation
        CreateXMLElementVisitor visitor = new CreateXMLElementVisitor(document);
        // let the resource accept the visitor
        this.accept(visitor);
        // The visitor keeps the element it built while visiting this resource, and that element is
        // returned.
        return visitor.getLastElement();
    }

    public void setOriginalURI(String originalURI) {
        this.originalURI = originalURI;
    }

    public String getOriginalURI() {
        return originalURI;
    }    
    
    public abstract String createURI();
    public abstract String getTypeString();

    public void setURIs(){
        // Both URIs become equal, derived from the subclass's createURI.
        originalURI = createURI();
        uri = originalURI;
    }
    
    public void setURIs(String uri, String originalURI) {
        this.uri = uri;
        this.originalURI = originalURI;
    }

    /**
     * @uml.property  name="version"
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the version associated with this resource.
     * @param version   new version name
     * @uml.property  name="version"
     */
    public void setVersion(String version) {
        this.version = version;
    }
    
    public boolean isZombie() {
        String type = getTypeString();
        // A missing type string is logged and treated as not a zombie.
        if (type == null) {
            System.out.printf("For %s getTypeString is not defined",this);
            return false;
        }
        if (type == "zombie") {
            return true;
        }
        return false;
    }

    /**
     * @uml.property  name="oldVersionURI"
     */
    public String getOldVersionURI() {
        return oldVersionURI;
    }

    /**
     * @param oldVersionURI  The oldVersionURI to set.
     * @uml.property  name="oldVersionURI"
     */
    public void setOldVersionURI(String oldVersionURI) {
        this.oldVersionURI = oldVersionURI;
    }    
}
