/*
 * The IDAT kind identified by type code 2, file extension "ant" and type string "secondIdat". Each
 * constructor passes its arguments straight to IDAT.
 */
package selletec.logical;

public class SecondIDAT extends IDAT {
    public SecondIDAT(Spread spread, String uri, String originalURI, String version){
        super(spread, uri, originalURI, version);
    }
    public SecondIDAT(String uri, String originalURI, String version) {
        super(uri, originalURI, version);
    }
    public SecondIDAT(Spread spread) {
        super(spread);
    }

    public int getType() {
        return 2;
    }

    public String getExtension() {
        return "ant";
    }

    public String getTypeString() {
        return "secondIdat";
    }
}
