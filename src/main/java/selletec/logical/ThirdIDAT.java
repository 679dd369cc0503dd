/*
 * An IDAT variant with type 3, file extension "trsl" and type string "thirdIdat", whose
 * constructors pass their arguments straight to IDAT.
 */
package selletec.logical;

public class ThirdIDAT extends IDAT {
	public ThirdIDAT(Spread spread, String uri, String originalURI, String version) {
		super(spread, uri, originalURI, version);
	}
	public ThirdIDAT(String uri, String originalURI, String version){
		super(uri, originalURI, version);
	}
	public ThirdIDAT(Spread spread) {
		super(spread);
	}
	public int getType(){
		return 3;
	}
	public String getExtension(){
		return "trsl";
	}
	public String getTypeString() {
		return "thirdIdat";
	}
}
