/*
 * A Query keeps its source image, rectangle and DSC file. The cropped images are built from these
 * lazily by ImageCropper. A Spread-based query can also crop through the spread's DSC-to-image
 * transform. Both crops are cached until setRectangle clears them. The cached crops are not
 * cleared when the spread or image changes.
 */
package image_search;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.io.File;

import selletec.logical.Spread;
import selletec.util.ImageCropper;

import landevan.logical.LineDirection;

/**
 * A rectangle within an image, or within a Spread's image, with cropped images built on first use
 * and then kept until the rectangle is set again.
 */
public class Query {
	protected File dscFile ;
	protected Rectangle rectangle ;
	protected Image image ;
	protected Spread spread;
	protected Image queryImage ;
	protected Image queryImageWithTransformation;  ///< 変換式を適用した画像のキャッシュ

	// 筆記の方向の指定
	protected LineDirection lineDirection ;

	public Spread getSpread() {
		return spread;
	}

	/**
	 * Only the field changes here: the image and cached crops stay the ones taken from the earlier
	 * spread or constructor argument.
	 */
	public void setSpread(Spread spread) {
		this.spread = spread;
	}

	public Query(Image image , LineDirection lineDirection, File dscFile, Rectangle rectangle ) {
		spread = null ;
		this.dscFile = dscFile ;
		this.rectangle = rectangle ;
		this.image = image ;
		queryImage = null ;
		queryImageWithTransformation = null ;
		this.lineDirection = lineDirection ;
	}


	/**
	 * spread must be non-null, since its image is read at once. lineDirection is not assigned
	 * here, so getLineDirection returns null for such queries.
	 */
	public Query(Spread spread , File dscFile, Rectangle rectangle ) {
		this.dscFile = dscFile ;
		this.rectangle = rectangle ;
		this.image = spread.getImage();
		this.spread = spread ;
		queryImage = null ;
		queryImageWithTransformation = null ;
	}
	
	public Image getQueryImage() {
		if( queryImage == null ) {
			ImageCropper crop = new ImageCropper(image, rectangle);
			queryImage = crop.crop();
		}

		return queryImage ;
	}
	
	public Image getQueryImageWithTransformation() {
		// Queries built from a bare image have no transform, so this prints a notice and returns
		// null.
		if( spread == null ) {
			System.out.println("getQueryImageWithTransformation is applicable only to Spread image");
			return null ;
		}

		// When no transform is needed, the result is the plain crop and shares its cache.
		if( ! spread.isTransformationIsNecessary() ) {
			return getQueryImage();
		}

		if( queryImageWithTransformation == null ) {
			AffineTransform affineTransformFromDSCToImage = spread.getAffineTranformFromDscToImg();
			Shape shapeMapped = affineTransformFromDSCToImage.createTransformedShape(rectangle);
			// The mapped rectangle is the integer bounding box of the transformed shape. For
			// example, a scale of 2 maps (10,20,30,40) to (20,40,60,80).
			Rectangle rectangleMapped = shapeMapped.getBounds();
			ImageCropper crop = new ImageCropper(image, rectangleMapped);
			queryImageWithTransformation = crop.crop();
		}

		return queryImageWithTransformation ;
	}

	public Dimension getDimension() {
		if( rectangle == null ) return null ;
		return new Dimension( (int)rectangle.getWidth() ,  (int)rectangle.getHeight() );
	}

	public File getDSCFile() {
		return dscFile ;
	}

	public Rectangle getRectangle() {
		return rectangle;
	}

	/**
	 * Both caches are cleared so that the next get crops the new area.
	 */
	public void setRectangle(Rectangle rectangle) {
		this.rectangle = rectangle;
		queryImage = null ;
		queryImageWithTransformation = null ;
	}
	
	public LineDirection getLineDirection() {
		return lineDirection ;
	}

}
