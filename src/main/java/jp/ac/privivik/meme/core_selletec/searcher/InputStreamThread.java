/*
 * Drains one stream of the external search engine on its own thread, line by line until the stream
 * ends. Lines of kind 0 go to the owning search thread's addSearchResult, and lines of any other
 * kind are echoed to standard error.
 */
package jp.ac.privivik.meme.core_selletec.searcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import selletec.image_search.ExternalSearchEngineController;

/**
 * 外部検索器の出力を一行ずつ読む．kind 0 (標準出力) の行は検索スレッドに渡し，
 * kind 1 (標準エラー出力) の行はそのまま標準エラー出力に書く．
 */
public class InputStreamThread extends Thread {
	private InputStream in;
	private int kind;
	private ExternalSearchEngineController.DscSearchThread owner;

	public InputStreamThread(InputStream in, int kind, ExternalSearchEngineController.DscSearchThread owner) {
		this.in = in;
		this.kind = kind;
		this.owner = owner;
	}

	public void run() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = reader.readLine()) != null) {
				if (kind == 0) {
					owner.addSearchResult(line);
				} else {
					System.err.println(line);
				}
			}
		} catch (IOException e) {
			// A read failure ends this thread with an unchecked exception.
			throw new RuntimeException(e);
		}
	}
}
