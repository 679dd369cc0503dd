/*
 * Shows a search's results as numbered rows with score and spread name. Each row has a Check,
 * Remove and Suspend radio group whose listeners receive this viewer and the result. The viewer
 * keeps the lists those actions fill, plus the bucket size at opening, so later searches can tell
 * which bucket queries are new. Search by Bucket reruns through MultiSearchAction and opens a new
 * viewer; the co-occurrence buttons search each bucket query separately, filter the lists together
 * and open RESearchResultViewer. A second frame shows the bucket with one Edit button per query,
 * rebuilt on each bucket change.
 */
package selletec.image_search.normal.swingui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import selletec.image_search.MultiSearchAction;
import selletec.image_search.SearchQueryAction;
import selletec.image_search.logical.GSQuery;
import selletec.image_search.logical.QueryBucket;
import selletec.image_search.logical.SearchResult;
import selletec.image_search.research.LineFilter;
import selletec.image_search.research.SearchFilter;
import selletec.image_search.research.SpreadFilter;
import selletec.image_search.research.swingui.RESearchResultViewer;
import selletec.logical.Spread;

/**
 * 検索結果の一覧．結果ごとに Check (問い合わせをバケツに入れる)，Remove (除く)，Suspend (保留) を選ぶ．
 * バケツの問い合わせで検索しなおす (Search by Bucket) ことと，バケツの初めの二つの問い合わせの結果が
 * 近くにある所を探す共起検索ができる．
 */
public class SearchResultViewer extends JFrame {

	private QueryBucket bucket;
	private int previousBucketSize;
	private List<SearchResult> results;
	private List<Spread> spreadsToSearch;
	/**
	 * Returned by reference from the getters, so the holder of a list can change it; in this class
	 * only removedResults is read.
	 */
	private List<SearchResult> selectedResults = new ArrayList<SearchResult>();
	private List<SearchResult> removedResults = new ArrayList<SearchResult>();
	/**
	 * One label per result at the same index, which updateRemoved relies on.
	 */
	private List<JLabel> imageLabels = new ArrayList<JLabel>();
	/**
	 * Stays hidden until updateBucket shows it.
	 */
	private JFrame bucketFrame;

	/**
	 * @param bucket 結果を出した問い合わせの入ったバケツ．チェックした結果の問い合わせはその後ろに入る
	 */
	public SearchResultViewer(QueryBucket bucket, List<SearchResult> results, List<Spread> spreadsToSearch) {
		super("Search Result");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.bucket = bucket;
		this.previousBucketSize = bucket.size();
		this.results = results;
		this.spreadsToSearch = spreadsToSearch;

		JPanel queryPanel = new JPanel();
		// The query row is built once here; later bucket changes do not update it.
		for (int i = 0; i < previousBucketSize; i++) {
			queryPanel.add(new QueryPanel(bucket.get(i)));
		}

		// An empty anonymous subclass, needed because the class is abstract, gives access to
		// createResultPanel.
		AbstractSearchResultPanel resultPanel = new AbstractSearchResultPanel() {
		};
		resultPanel.setLayout(new GridLayout(0, 1));
		if (results.isEmpty()) {
			resultPanel.add(new JLabel("No result"));
		}
		for (int i = 0; i < results.size(); i++) {
			SearchResult result = results.get(i);
			JLabel imageLabel = new JLabel();
			imageLabels.add(imageLabel);
			// The title is the 1-based position, the score to six decimals and the spread's view
			// name, e.g. "3.  0.500000  " followed by the name.
			JPanel panel = resultPanel.createResultPanel((i + 1) + ".  " + String.format("%.6f", result.getScore())
					+ "  " + result.getSpread().getViewName(), result, imageLabel);
			JRadioButton check = new JRadioButton("Check");
			JRadioButton remove = new JRadioButton("Remove");
			// Suspend starts selected, so every result begins neither checked nor removed; each
			// listener sees its button turn both on and off.
			JRadioButton suspend = new JRadioButton("Suspend", true);
			ButtonGroup group = new ButtonGroup();
			group.add(check);
			group.add(remove);
			group.add(suspend);
			check.addItemListener(new CheckAction(this, result));
			remove.addItemListener(new RemoveAction(this, result));
			suspend.addItemListener(new SuspendAction(this, result));
			panel.add(check);
			panel.add(remove);
			panel.add(suspend);
			resultPanel.add(panel);
		}
		JScrollPane scrollPane = new JScrollPane(resultPanel);
		// 20 pixels per unit step when scrolling.
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);

		JButton multiSearch = new JButton("Search by Bucket");
		multiSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				searchByBucket();
			}
		});
		// Line distance for the line filter: starts at 1, ranges from 0 to 100 in steps of 1, and
		// is read only when the button is pressed.
		final JSpinner lines = new JSpinner(new SpinnerNumberModel(1, 0, 100, 1));
		JButton lineFilter = new JButton("Co-occurrence within Lines");
		lineFilter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				searchCooccurrence(new LineFilter(((Integer) lines.getValue()).intValue()));
			}
		});
		JButton spreadFilter = new JButton("Co-occurrence in Spread");
		spreadFilter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				searchCooccurrence(new SpreadFilter());
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(multiSearch);
		buttonPanel.add(lineFilter);
		buttonPanel.add(lines);
		buttonPanel.add(spreadFilter);

		getContentPane().add(queryPanel, BorderLayout.NORTH);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setSize(750, 700);

		// Created but not shown here; updateBucket packs and shows it at x 750, right of this
		// 750-pixel-wide frame.
		bucketFrame = new JFrame("Bucket");
		final BucketPanel bucketPanel = new BucketPanel(bucketFrame, bucket);
		final JPanel editPanel = new JPanel();
		// On each bucket change the Edit buttons are rebuilt, numbered from 0 in bucket order,
		// each tied to the query at that index; no layout is redone here, so the pack in
		// updateBucket lays them out.
		bucket.addObserver(new Observer() {
			public void update() {
				editPanel.removeAll();
				for (int i = 0; i < SearchResultViewer.this.bucket.size(); i++) {
					JButton edit = new JButton("Edit " + i);
					edit.addActionListener(new EditAction(bucketPanel, SearchResultViewer.this.bucket.get(i)));
					editPanel.add(edit);
				}
			}
		});
		bucketFrame.getContentPane().add(bucketPanel, BorderLayout.CENTER);
		bucketFrame.getContentPane().add(editPanel, BorderLayout.SOUTH);
		bucketFrame.setLocation(750, 0);
	}

	public List<SearchResult> getRemovedResults() {
		return removedResults;
	}

	public List<SearchResult> getSelectedResults() {
		return selectedResults;
	}

	public QueryBucket getBucket() {
		return bucket;
	}

	/**
	 * この一覧を開いたときのバケツの大きさ．この一覧でチェックした結果の問い合わせはその後ろに並ぶ．
	 */
	public int getPreviousBucketSize() {
		return previousBucketSize;
	}

	/**
	 * バケツの窓を見せ，描きなおす (中身は BucketPanel がバケツの変化ごとに作りなおす)．
	 */
	public void updateBucket(boolean removed) {
		bucketFrame.pack();
		bucketFrame.setVisible(true);
		bucketFrame.repaint();
	}

	/**
	 * 除いた結果の画像を薄く見せる．
	 */
	public void updateRemoved() {
		// A result in removedResults is shown disabled and any other enabled, so switching away
		// from Remove restores it after this runs again.
		for (int i = 0; i < results.size(); i++) {
			imageLabels.get(i).setEnabled(!removedResults.contains(results.get(i)));
		}
	}

	/**
	 * 除いたものを除くこの一覧の結果と，この一覧を開いてからバケツに入った問い合わせの結果を合わせる．
	 */
	private void searchByBucket() {
		// A copy, so removing the removed results leaves this viewer's list intact.
		List<SearchResult> previousResults = new ArrayList<SearchResult>(results);
		previousResults.removeAll(removedResults);
		MultiSearchAction action = new MultiSearchAction(bucket, spreadsToSearch);
		// previousBucketSize tells the action which bucket queries came after these results.
		action.setPreviousResults(previousResults, previousBucketSize);
		// The search runs on the calling thread between the two cursor changes.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		action.execute();
		setCursor(Cursor.getDefaultCursor());
		// Opens a new viewer over the same bucket; this one stays open.
		new SearchResultViewer(bucket, action.getResults(), spreadsToSearch).setVisible(true);
	}

	private void searchCooccurrence(SearchFilter filter) {
		// Needs at least two queries; with more, every query in the bucket is searched and
		// filtered.
		if (bucket.size() < 2) {
			JOptionPane.showMessageDialog(this, "Check a result into the bucket: the co-occurrence search needs two queries");
			return;
		}
		List<GSQuery> queries = new ArrayList<GSQuery>();
		List<List<SearchResult>> resultLists = new ArrayList<List<SearchResult>>();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// queries and resultLists are filled at the same index, so list i holds the results of
		// query i.
		for (int i = 0; i < bucket.size(); i++) {
			SearchQueryAction action = new SearchQueryAction(bucket.get(i), spreadsToSearch);
			action.execute();
			queries.add(bucket.get(i));
			resultLists.add(action.getResults());
		}
		setCursor(Cursor.getDefaultCursor());
		// The filter combines the lists, and the new viewer gets the bucket's queries in order
		// with that outcome.
		new RESearchResultViewer(queries, filter.filtering(resultLists)).setVisible(true);
	}
}
