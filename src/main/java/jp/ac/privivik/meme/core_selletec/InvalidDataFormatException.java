/*
 * A checked exception for malformed data. It carries a message and an optional file name.
 */
package jp.ac.privivik.meme.core_selletec;

public class InvalidDataFormatException extends Exception {
	private String fileName_;

	public InvalidDataFormatException(String message) {
		super(message);
	}

	/**
	 * @return fileName_を戻します。
	 */
	public String getFileName() {
		return fileName_;
	}

	/**
	 * @param fileName
	 *            fileName_を設定。
	 */
	public void setFileName(String fileName) {
		// Without this call, getFileName returns null.
		fileName_ = fileName;
	}
}
