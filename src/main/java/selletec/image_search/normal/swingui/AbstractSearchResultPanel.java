/*
 * Gives result panels a helper that lays out one result as a left-aligned row with a title label
 * and a cropped image.
 */
package selletec.image_search.normal.swingui;

import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import selletec.image_search.logical.SearchResult;
import selletec.util.ImageCropper;

/**
 * 検索結果を並べるパネルの基底．結果一つを，題と画像 (クリックで開く，Alt+クリックか右クリックで移動) で見せる．
 */
public abstract class AbstractSearchResultPanel extends JPanel {

	protected JPanel createResultPanel(String title, SearchResult result, JLabel imageLabel) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The label comes from the caller, which keeps it, e.g. to grey it out later; the icon is
		// the area ImageCropper cuts for the result, and ShowQueryAction handles mouse events for
		// the result's query.
		imageLabel.setIcon(new ImageIcon(new ImageCropper(result).crop()));
		imageLabel.addMouseListener(new ShowQueryAction(result.toQuery()));
		panel.add(new JLabel(title));
		panel.add(imageLabel);
		return panel;
	}
}
