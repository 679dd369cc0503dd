/*
 * The IDAT kind identified by type code 1, file extension "trsc" and type string "firstIdat". Each
 * constructor passes its arguments straight to IDAT.
 */
package selletec.logical;

public class FirstIDAT extends IDAT{
    public FirstIDAT(Spread spread, String uri, String originalURI, String version){
        super(spread, uri, originalURI, version);
    }
    public FirstIDAT(String uri, String originalURI, String version){
        super(uri, originalURI, version);
    }
    public FirstIDAT(Spread spread) {
        super(spread);
    }

    public int getType() {
        return 1;
    }

    public String getExtension() {
        return "trsc";
    }

    public String getTypeString() {
        return "firstIdat";
    }

}
