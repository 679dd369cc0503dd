/*
 * Checks that the spread has a selected region and a DSC file, builds a query from the first
 * selected region's view rectangle, and shows a dialog that combines a preview of the query, a
 * scope panel and search options. Pressing Search narrows the scope to spreads with DSC files,
 * runs a SearchQueryAction, closes the dialog and opens a SearchResultViewer over a bucket that
 * holds this one query. Each check that fails shows a message and stops there.
 */
package selletec.swingui.toolbar.action;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import selletec.image_search.SearchQueryAction;
import selletec.image_search.logical.GSQuery;
import selletec.image_search.logical.QueryBucket;
import selletec.image_search.normal.swingui.QueryPanel;
import selletec.image_search.normal.swingui.SearchResultViewer;
import selletec.image_search.normal.swingui.SetSearchOptionPanel;
import selletec.logical.Region;
import selletec.logical.Spread;
import selletec.smleditor.swingui.GSEditorFrame;
import selletec.spread_selection.SetScopePanel;

/**
 * 検索ダイアログを開く．問い合わせは画像上で選択した領域の矩形．範囲とオプションを選んで検索し，結果の一覧を開く．
 */
public class SearchActionListener implements ActionListener {
	private GSEditorFrame parent;

	public SearchActionListener(GSEditorFrame parent) {
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent e) {
		final Spread spread = parent.getSpread();
		if (spread == null || spread.getSelectedRegions().isEmpty()) {
			JOptionPane.showMessageDialog(parent.getFrame(), "Select a region on the image as the query");
			return;
		}
		File dscFile = spread.getDscFile();
		if (dscFile == null) {
			JOptionPane.showMessageDialog(parent.getFrame(), spread.getViewName() + " has no DSC file and cannot be searched");
			return;
		}
		// Only the first selected region becomes the query; any other selected regions are
		// ignored.
		Region region = spread.getSelectedRegions().get(0);
		final GSQuery query = new GSQuery(spread, dscFile, region.getView().getRectangle());
		final SetScopePanel scopePanel = new SetScopePanel();
		// JDialog(Frame, String) is not modal, so actionPerformed returns as soon as the dialog is
		// shown, and the listeners below work on the final locals captured here.
		final JDialog dialog = new JDialog(parent.getFrame(), "Search");
		JButton search = new JButton("Search");
		search.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				List<Spread> spreads = scopePanel.getSpreadsToSearch();
				// A null scope ends the click with no message and leaves the dialog open, so the
				// scope can be changed and Search pressed again.
				if (spreads == null) {
					return;
				}
				// The list is narrowed again here so that a scope holding only spreads without a
				// DSC file gives a message instead of an empty search.
				spreads = scopePanel.getDSCSpreads(spreads);
				if (spreads.isEmpty()) {
					JOptionPane.showMessageDialog(dialog, "There is no spread with a DSC file in the scope");
					return;
				}
				scopePanel.getSelectedPage();
				// execute() is called on the event thread and its results are read right after it.
				// The wait cursor is never reset because the dialog is disposed next.
				dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				SearchQueryAction action = new SearchQueryAction(query, spreads);
				action.execute();
				dialog.dispose();
				QueryBucket bucket = new QueryBucket();
				bucket.add(query);
				new SearchResultViewer(bucket, action.getResults(), spreads).setVisible(true);
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		JPanel optionPanel = new JPanel(new BorderLayout());
		optionPanel.add(new SetSearchOptionPanel(), BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(search);
		buttonPanel.add(cancel);
		optionPanel.add(buttonPanel, BorderLayout.SOUTH);
		// The content pane's default BorderLayout stacks the query preview, the scope panel and
		// the options with their buttons from top to bottom.
		dialog.getContentPane().add(new QueryPanel(query), BorderLayout.NORTH);
		dialog.getContentPane().add(scopePanel, BorderLayout.CENTER);
		dialog.getContentPane().add(optionPanel, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setVisible(true);
	}
}
