/*
 * Holds four int header fields, each with a getter and a setter: file type, version, DSC dimension
 * and slit count. Every field starts at 0 and is then set by the constructor.
 */
package jp.ac.privivik.meme.core_selletec;

public class DSCFileHeader {

    public static final int FILE_TYPE_DS = 0x00000001 ;

	protected int fileType_ = 0;
	protected int version_ = 0;
	protected int dscDimension_ = 0;
	protected int slitCount_ = 0;

	
	/**
	 * The arguments are stored in order as file type, version, DSC dimension and slit count.
	 */
	public DSCFileHeader(int fileType ,int version , int dscDimension , int slitCount ) {
		fileType_ = fileType;
		version_ = version ;
		dscDimension_ = dscDimension ;
		slitCount_ = slitCount ;
	}

	public int getDscDimension() {
		return dscDimension_;
	}

	public void setDscDimension(int dscDimension) {
		this.dscDimension_ = dscDimension;
	}

	public int getFileType() {
		return fileType_;
	}

	public void setFileType(int fileType) {
		this.fileType_ = fileType;
	}

	public int getSlitCount() {
		return slitCount_;
	}

	public void setSlitCount(int slitCount) {
		this.slitCount_ = slitCount;
	}

	public int getVersion() {
		return version_;
	}

	public void setVersion(int version) {
		this.version_ = version;
	}


	public static int checkFType(byte[] fileType) {
		return FILE_TYPE_DS;
	}
	public static void main(String[] args) {
	}

}
