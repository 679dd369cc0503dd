package selletec;

import javax.swing.SwingUtilities;

import selletec.logical.Preference;
import selletec.swingui.WorkspaceWindow;

/**
 * プログラムの起動クラス．設定を読み込み，ワークスペースウィンドウを開く．
 */
public class SmartGS {

	public static void main(String[] args) {
		// The window is built and shown on the event dispatch thread, as Swing requires.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				WorkspaceWindow.getInstance().setVisible(true);
			}
		});
	}

	/**
	 * The command line that starts the external image search engine.
	 */
	public static String getImageSearchExefilePathString() {
		return Preference.getInstance().getImageSearchExefilePathString();
	}

	/**
	 * One assign list file per partition, since the engine processes may run at the same time.
	 */
	public static String getImageSearchAssignlistfilePathString(Integer startIndex) {
		// A prefix "list" with startIndex 3 gives "list3.txt"; a null startIndex gives
		// "listnull.txt".
		return Preference.getInstance().getImageSearchAssignlistPathString() + startIndex + ".txt";
	}
}
