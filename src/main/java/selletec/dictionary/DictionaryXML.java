/*
 * Keeps one eagerly created shared instance; getLoadSpreads hands out the list itself, so anything
 * added through it is seen by every caller.
 */
package selletec.dictionary;

import java.util.ArrayList;
import java.util.List;

import selletec.logical.Spread;

/**
 * 画像辞書．読み込まれたスプレッドを持つ (読み込む処理はないので，いつも空)．
 */
public class DictionaryXML {
	private static DictionaryXML singleton = new DictionaryXML();
	private List<Spread> loadSpreads = new ArrayList<Spread>();

	public static DictionaryXML getInstance() {
		return singleton;
	}

	public List<Spread> getLoadSpreads() {
		return loadSpreads;
	}
}
