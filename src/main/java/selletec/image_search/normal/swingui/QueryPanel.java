/*
 * Shows a single query image in a titled panel. The image and its line direction come from a raw
 * image, from a GSQuery, or from a Region. Every constructor sets both fields before buildGUI,
 * because ImageAdjuster needs the direction.
 */
package selletec.image_search.normal.swingui;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import selletec.image_search.logical.GSQuery;
import selletec.logical.Region;
import selletec.util.ImageAdjuster;
import selletec.util.ImageCropper;

import landevan.logical.LineDirection;

public class QueryPanel extends JPanel{

	private Image image;

	private LineDirection lineDirection;

	public QueryPanel(Image queryImage, LineDirection direction){
		image = queryImage;
		lineDirection = direction;
		buildGUI();
	}
	
	public QueryPanel(GSQuery query){
		image = query.getQueryImage();
		lineDirection = query.getLineDirection();
		buildGUI();
	}
	
	/**
	 * The region's image is cut out with ImageCropper, and its direction comes from the region's
	 * spread.
	 */
	public QueryPanel(Region reg){
		ImageCropper cropper = new ImageCropper(reg);
		image = cropper.crop();
		lineDirection = reg.getSpread().getLineDirection();
		buildGUI();
	}

	/**
	 * The image goes through ImageAdjuster with the line direction and 70 before it is wrapped in
	 * a label.
	 */
	private void buildGUI(){
		JPanel queryImagePanel = new JPanel();
		JLabel queryImageLabel = new JLabel(new ImageIcon(ImageAdjuster.adjust(image, lineDirection, 70)));
		queryImagePanel.add(queryImageLabel);
		queryImagePanel.setBorder(new TitledBorder("Query Image"));
		add(queryImagePanel);
	}
}
