/*
 * Shows one image in a panel titled Query Image; the constructors differ only in where the image
 * comes from (given directly, taken from a query, or cropped from a region), and each then builds
 * the same layout.
 */
package selletec.dictionary.viewer;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import selletec.image_search.logical.GSQuery;
import selletec.logical.Region;
import selletec.util.ImageCropper;

public class QueryPanel extends JPanel {
	
	private Image image;
	public QueryPanel(Image image){
		this.image = image;
		buildGUI();
	}
	public QueryPanel(GSQuery query){
		this.image = query.getQueryImage();
		buildGUI();
	}
	public QueryPanel(Region region){
		ImageCropper cropper = new ImageCropper(region);
		this.image = cropper.crop();
		buildGUI();
	}

	private void buildGUI() {

		JPanel panel = new JPanel();
		JLabel label = new JLabel(new ImageIcon(image));
		panel.add(label);

		panel.setBorder(new TitledBorder("Query Image"));
		add(panel);
	}

}
