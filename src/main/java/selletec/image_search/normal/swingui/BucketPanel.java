/*
 * Shows the queries of a QueryBucket as a grid of bordered thumbnails and rebuilds the grid
 * whenever update is called. The constructor registers this panel with the bucket and then builds
 * the grid once. Each rebuild resizes and raises the parent frame.
 */
package selletec.image_search.normal.swingui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import selletec.GSConstants;
import selletec.image_search.logical.GSQuery;
import selletec.image_search.logical.QueryBucket;
import selletec.logical.Preference;
import selletec.util.ImageAdjuster;

import landevan.logical.LineDirection;

public class BucketPanel extends JPanel implements Observer{

	private QueryBucket bucket;
	private JFrame parent;

	public BucketPanel(JFrame parent, QueryBucket b){
		this.parent = parent;
		bucket = b;
		bucket.addObserver(this);
		// Horizontal text gets a maximum size of 600 by 800, and any other text type gets 800 by
		// 600.
		if (Preference.getInstance().getTextType() == GSConstants.TEXT_TYPE_HORIZONTAL)
			setMaximumSize (new Dimension(600,800));
		else setMaximumSize (new Dimension(800,600));
		updateGUI();
	}
	
	public void updateGUI() {
		removeAll();
		// An empty bucket only clears and repaints the panel and returns before the parent frame
		// is validated or packed.
		if (bucket.size()<1) {
			repaint();
			return;
		}
		// Horizontal lines fill three columns with as many rows as needed; other directions fill
		// three rows with as many columns as needed.
		if (bucket.getLineDirection() == LineDirection.HORIZONTAL)
			setLayout(new GridLayout(0,3));
		else setLayout (new GridLayout(3,0));
		for (int i = 0; i < bucket.size(); ++i) {
			GSQuery query = bucket.get(i);
			Image image;
			// Only the first query is drawn with its transformation; the others use the plain
			// query image.
			if (i==0) image = query.getQueryImageWithTransformation();
			else image = query.getQueryImage();
			image = ImageAdjuster.adjust(image,bucket.getLineDirection(),50);
			JLabel label = new JLabel(new ImageIcon(image));
			// Each thumbnail opens or jumps to its query's region when clicked.
			label.addMouseListener(new ShowQueryAction(query));
			JPanel panel = new JPanel();
			panel.setBorder(new LineBorder(Color.BLACK));
			panel.add(label);
			add (panel);
		}
		parent.validate();
		parent.toFront();
		parent.pack();
	}
	
	public void update(){
		updateGUI();
	}
	
	public QueryBucket getBucket(){
		return this.bucket;
	}
}
