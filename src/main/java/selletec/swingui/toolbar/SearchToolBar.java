/*
 * Builds a toolbar whose single visible button hands the given editor frame to a search listener
 * that opens the search dialog.
 */
package selletec.swingui.toolbar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import selletec.smleditor.swingui.GSEditorFrame;
import selletec.swingui.toolbar.action.SearchActionListener;
import selletec.swingui.toolbar.action.Text2ImageActionListener;

/**
 * the tool bar of search
 * 
 */

@SuppressWarnings("serial")
public class SearchToolBar extends JToolBar {

    public SearchToolBar(GSEditorFrame parent) {
		super();

		// search button
		JButton _search = new JButton(new ImageIcon("./icons/search.png"));
		_search.addActionListener(new SearchActionListener(parent));
		_search.setToolTipText("Open Search Dialog");
		add(_search);

		// created but not added to the tool bar
		JButton _text2Image = new JButton("Text-Image");
		_text2Image.addActionListener(new Text2ImageActionListener());
    }

}
