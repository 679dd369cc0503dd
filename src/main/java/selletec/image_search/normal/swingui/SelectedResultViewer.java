/*
 * Modal dialog for adjusting the rectangle of one query with four spinners, while it previews the
 * matching crop of the query's spread image. Each spinner change crops the image again and repacks
 * the dialog. OK writes the spinner values into the query and closes the dialog. Cancel closes it
 * and leaves the query as it was.
 */
package selletec.image_search.normal.swingui;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import selletec.image_search.logical.GSQuery;
import selletec.util.ImageCropper;

/**
 * バケツの問い合わせ一つを見せ，その矩形を直す (モーダル)．OK で問い合わせの矩形を変える．
 */
public class SelectedResultViewer extends JDialog {
	/**
	 * The query changes only when OK is pressed; spinner edits stay in the spinners until then.
	 */
	private GSQuery query;
	private JSpinner[] spinners = new JSpinner[4];
	private JLabel imageLabel = new JLabel();

	public SelectedResultViewer(GSQuery q) {
		setTitle("Selected Result: " + q.getSpread().getViewName());
		setModal(true);
		query = q;
		Rectangle rect = query.getRectangle();
		int[] values = { rect.x, rect.y, rect.width, rect.height };
		String[] names = { "x", "y", "width", "height" };
		JPanel spinnerPanel = new JPanel();
		for (int i = 0; i < 4; i++) {
			// x and y may be 0 but width and height must be at least 1, and all four are capped at
			// 100000. For example, a rectangle (10, 20, 300, 40) starts the spinners at those four
			// values.
			spinners[i] = new JSpinner(new SpinnerNumberModel(values[i], i < 2 ? 0 : 1, 100000, 1));
			spinners[i].addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					showImage();
				}
			});
			spinnerPanel.add(new JLabel(names[i]));
			spinnerPanel.add(spinners[i]);
		}
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				query.setRectangle(getRectangle());
				dispose();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(ok);
		buttonPanel.add(cancel);
		JPanel imagePanel = new JPanel();
		imagePanel.add(imageLabel);
		getContentPane().add(spinnerPanel, BorderLayout.NORTH);
		getContentPane().add(imagePanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Called once here so the dialog opens with the preview in place; the pack inside
		// showImage sizes the window to it.
		showImage();
	}

	/**
	 * Reads the spinners in the order x, y, width, height, which is the order the constructor
	 * filled them.
	 */
	private Rectangle getRectangle() {
		int[] v = new int[4];
		for (int i = 0; i < 4; i++) {
			v[i] = ((Integer) spinners[i].getValue()).intValue();
		}
		return new Rectangle(v[0], v[1], v[2], v[3]);
	}

	private void showImage() {
		// Crops with the current spinner values, not the query's stored rectangle, so the preview
		// shows the edit before it is committed.
		imageLabel.setIcon(new ImageIcon(new ImageCropper(query.getSpread().getImage(), getRectangle()).crop()));
		pack();
	}
}
