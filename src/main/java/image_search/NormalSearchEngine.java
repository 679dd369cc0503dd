/*
 * Gives shared access to one NormalSearchEngine, created eagerly when the class is loaded, through
 * getInstance.
 */
package image_search;

public class NormalSearchEngine extends ImageSearchAdapter { 

	// シングルトンのインスタンス
	private static ImageSearchAdapter singleton= new NormalSearchEngine();
	private NormalSearchEngine(){
	}
	
	/**
	 * SearchEngineのインスタンスを取得する
	 * @return SearchEngine
	 */
	public static ImageSearchAdapter getInstance(){
		return singleton;
	}

	
}
