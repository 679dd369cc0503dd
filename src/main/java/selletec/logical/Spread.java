/*
 * Models one page image in a SpreadDirectory, together with its line segments, its three IDAT
 * notes, its regions and its sheets. The constructor builds the paths of the line-segment files
 * under DSC_FOLDER_PATH. It then reads the image segments and the DSC segments, and from the first
 * segment of each derives a scale and an offset between the two coordinate systems. The image is
 * loaded lazily by its getters and dropped again by release. Regions belong to sheets, and the
 * regions list is the shown subset of the current sheet, which showRegions rebuilds from that
 * sheet's show mode. restore rebuilds the whole object from a saved XML element.
 */
package selletec.logical;

import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import selletec.drawing_tool.view.View;
import selletec.logical.region.AnchorRegion;
import selletec.logical.region.BookmarkRegion;
import selletec.logical.region.MemoPadRegion;
import selletec.logical.visitor.Visitor;
import selletec.util.Pair;
import selletec.util.SegfoToLineConverter;
import selletec.util.XMLToLineConverter;

import landevan.logical.LineDirection;

/**
 * Spread is a leaf of the document tree.
 * It mainly includes four data objects and the lists of associated sheets and regions.
 * The four data objects are image, dsc, ling_seg and line_seg_dsc.
 */
public class Spread extends GSResource {

	//// data object ////
	private SpreadDirectory spreadDirParent;
	/**
	 * Loaded by loadImage on the first getWidth, getHeight, getImage or getImageIcon call. It is
	 * set back to null by release, or when the loaded image reports a negative size, and the next
	 * getter then loads it again.
	 */
	private ImageIcon imageIcon;
	/**
	 * Copied from the icon by loadImage, so width and height keep the last loaded size, including
	 * -1 after a failed load.
	 */
	private int width;
	private int height;
	private File imageFile;
	/**
	 * Fixed in the constructor: the ".xml" and ".segfo" files for the DSC sit in a "dsc/"
	 * subfolder, and those for the image sit directly in the parent's folder, all under
	 * DSC_FOLDER_PATH.
	 */
	private File dscLineSegXmlFile;
	private File lineSegXmlFile;
	private File dscLineSegSegfoFile;
	private File lineSegSegfoFile;
	/**
	 * Segments in image coordinates; this stays null until loadLines reads a file.
	 */
	private List<LineSegment> lines;
	/**
	 * Segments in DSC coordinates; setTransformations pairs them with lines.
	 */
	private List<LineSegment> linesForDsc;
	/**
	 * The regions currently shown. showRegions replaces this list from the current sheet's mode,
	 * and addRegion and removeRegion change it together with the sheet.
	 */
	private List<Region> regions;
	/**
	 * Set to UNDEFINED by the initializer below and replaced by the direction that loadLines
	 * reads.
	 */
	private LineDirection lineDirection;
	//// view concept ////
	private List<Sheet> sheets;
	/**
	 * The sheet whose regions showRegions exposes; _selectSheet changes it and refreshes regions,
	 * while setCurrentSheet only changes it.
	 */
	private Sheet currentSheet;

	//// initialization ////
	{
		lineDirection = LineDirection.UNDEFINED;
	}

	public LineDirection getLineDirection(){
		return lineDirection;
	}

	//// note ////
	private FirstIDAT firstIDAT;
	private SecondIDAT secondIDAT;
	private ThirdIDAT thirdIDAT;

	/**
	 * Null means the spread has no name of its own: the getter then falls back to the Preference
	 * default, and the save getter returns "". The setter maps "" back to null, so saving and
	 * restoring keeps following the default. The second and third names below work the same way.
	 */
	private String firstIDATName = null;
	public String getFirstIDATName(){
		if(firstIDATName != null)
			return firstIDATName;
		return Preference.getInstance().getFirstIDATName();
	}

	public String getFirstIDATNameToSave(){
		if(firstIDATName != null)
			return firstIDATName;
		return "";
	}

	public void setFirstIDATName(String name){
		if(name.equals(""))
			firstIDATName = null;
		else
			firstIDATName = name;
	}

	private String secondIDATName = null;
	public String getSecondIDATName(){
		if(secondIDATName != null)
			return secondIDATName;
		return Preference.getInstance().getSecondIDATName();
	}

	public String getSecondIDATNameToSave(){
		if(secondIDATName != null)
			return secondIDATName;
		return "";
	}

	public void setSecondIDATName(String name){
		if(name.equals(""))
			secondIDATName = null;
		else
			secondIDATName = name;
	}

	private String thirdIDATName = null;

	public String getThirdIDATName(){
		if(thirdIDATName != null)
			return thirdIDATName;
		return Preference.getInstance().getThirdIDATName();
	}

	public String getThirdIDATNameToSave(){
		if(thirdIDATName != null)
			return thirdIDATName;
		return "";
	}

	public void setThirdIDATName(String name){
		if(name.equals(""))
			thirdIDATName = null;
		else
			thirdIDATName = name;
	}

	public void printGSEditorMemory(){
	}

	/**
	 * Read from Preference once, when the class is initialised. DSC_FOLDER_PATH prefixes every
	 * line-segment and DSC path built in this class.
	 */
	public static String IMAGE_FOLDER_PATH = Preference.getInstance().getImageFolderPathString();
	public static String DSC_FOLDER_PATH = Preference.getInstance().getDscFolderPathString();

	/**
	 * Stays "unknown" unless setWriter runs; restore sets it from the "writer" attribute, which
	 * DOM returns as "" when it is absent.
	 */
	private String writer = "unknown";

	/**
	 * Shared by all spreads: each constructor takes the current value and increments it, so
	 * spreads get 0, 1, 2 in creation order until resetIndex.
	 */
	private static int pageIndex = 0;
	private int _pageIndex;
	/**
	 * The number getViewName shows; it starts equal to _pageIndex, but setPageViewIndex can change
	 * it on its own.
	 */
	private int _pageVIewIndex;

	/**
	 * Scale and offsets set by setTransformations; they stay 0.0 until both segment lists hold a
	 * segment.
	 */
	private double aFromDscToImg;
	private double xFromDscToImg;
	private double yFromDscToImg;
	private double aFromImgToDsc;
	private double xFromImgToDsc;
	private double yFromImgToDsc;

	//// constructor ////
	public Spread(SpreadDirectory parent, File file, String uri, String originalURI, String version){
		regions = new ArrayList<Region>();
		// The parent and the image file must be set before the paths below, because
		// getFileNameWithoutExtension and getPath read them.
		spreadDirParent = parent;
		imageFile = file;
		// Takes the saved URIs and version; the two-argument constructor calls setURIs() with no
		// arguments instead.
		setURIs(uri, originalURI);
		setVersion(version);
		dscLineSegXmlFile = new File(DSC_FOLDER_PATH + spreadDirParent.getPath() + "dsc/" + getFileNameWithoutExtension() + ".xml");
		lineSegXmlFile = new File(DSC_FOLDER_PATH + spreadDirParent.getPath() + getFileNameWithoutExtension() + ".xml");
		dscLineSegSegfoFile = new File(DSC_FOLDER_PATH + spreadDirParent.getPath() + "dsc/" + getFileNameWithoutExtension() + ".segfo");
		lineSegSegfoFile = new File(DSC_FOLDER_PATH + spreadDirParent.getPath() + getFileNameWithoutExtension() + ".segfo");
		//// note ////
		firstIDAT = new FirstIDAT(this);
		secondIDAT = new SecondIDAT(this);
		thirdIDAT = new ThirdIDAT(this);
		// Order matters: loadLines sets lineDirection, which loadLinesForDsc compares against, and
		// setTransformations needs both lists.
		checkDscFile();
		loadLines();
		loadLinesForDsc();
		setTransformations();
		setId(hashCode());
		// sheets must exist before makeSheet reads its size. With zero sheets, the first sheet
		// gets no name and no dialog appears.
		sheets = new ArrayList<Sheet>();
		currentSheet = makeSheet();
		_pageIndex = pageIndex ++;
		_pageVIewIndex = _pageIndex;
		name = getFileNameWithoutExtension();
	}

	protected File dscFile;

	private boolean transformationIsNecessary = false;

	public boolean isTransformationIsNecessary() {
		return transformationIsNecessary;
	}

	public void setTransformationIsNecessary(boolean transformationIsNecessary) {
		this.transformationIsNecessary = transformationIsNecessary;
	}

	// Derives a uniform scale and offset between DSC and image coordinates
	// from the first two points of the first line segment in each file, when both were read and
	// hold a segment.
	public void setTransformations(){
		if(linesForDsc != null && lines != null && !linesForDsc.isEmpty() && !lines.isEmpty()){
			// Only the first two points of the first segment of each list are used, so each of
			// those point lists needs at least two points.
			Point2D u_v_PointOfLines = linesForDsc.get(0).getPoints().get(0);
			Point2D u1_v1_PointOfLines = lines.get(0).getPoints().get(0);
			Point2D s_t_PointOfLines = linesForDsc.get(0).getPoints().get(1);
			Point2D s1_t1_PointOfLines = lines.get(0).getPoints().get(1);

			double u = u_v_PointOfLines.getX();
			double v = u_v_PointOfLines.getY();

			double s = s_t_PointOfLines.getX();
			double t = s_t_PointOfLines.getY();

			double u1 = u1_v1_PointOfLines.getX();
			double v1 = u1_v1_PointOfLines.getY();

			double s1 = s1_t1_PointOfLines.getX();
			double t1 = s1_t1_PointOfLines.getY();

			// The scale comes from the x difference, or from the y difference when both DSC points
			// share an x. Example: DSC points (10,5),(30,5) and image points (20,40),(60,40) give
			// a=(20-60)/(10-30)=2, x offset 60-2*30=0 and y offset 40-2*5=30, so DSC (30,5) maps
			// to (60,40).
			if(u != s)
				aFromDscToImg = (u1 - s1) / (u - s);
			else
				aFromDscToImg = (v1 - t1) / (v - t);
			xFromDscToImg = s1 - aFromDscToImg * s;
			yFromDscToImg = t1 - aFromDscToImg * t;

			// The inverse is worked out the same way from the image side. With the numbers above,
			// a=0.5, the x offset is 30-0.5*60=0 and the y offset is 5-0.5*40=-15, so (60,40) maps
			// back to (30,5).
			if(u1 != s1)
				aFromImgToDsc = (u - s) / (u1 - s1);
			else
				aFromImgToDsc = (v - t) / (v1 - t1);
			xFromImgToDsc = s - aFromImgToDsc * s1;
			yFromImgToDsc = t - aFromImgToDsc * t1;

			// Set only here, so getViewName shows "[**]" only when both segment lists were read.
			setTransformationIsNecessary(true);
		}
	}

	/**
	 * The matrix maps (px,py) to (a*px+x, a*py+y): one scale on both axes, an offset, and no
	 * rotation or shear.
	 */
	public AffineTransform getAffineTranformFromDscToImg(){
		return new AffineTransform(aFromDscToImg, 0, 0, aFromDscToImg, xFromDscToImg ,yFromDscToImg);
	}

	public AffineTransform getAffineTranformFromImgToDsc(){
		return new AffineTransform(aFromImgToDsc, 0, 0, aFromImgToDsc, xFromImgToDsc ,yFromImgToDsc);
	}

	/**
	 * Rebuilds a spread from its element in a GS file, as CreateXMLElementVisitor wrote it.
	 */
	public static Spread restore(Element element, SpreadDirectory parent){
		// The image path is resolved against the parent's file. The constructor already reads the
		// segments and makes one empty sheet.
		Spread spread = new Spread(parent, new File(parent.getFile(), element.getAttribute("file")),
				element.getAttribute(URI), element.getAttribute(ORIGINAL_URI), element.getAttribute(VERSION));
		spread.setOldVersionURI(element.getAttribute(OLD_VERSION_URI));
		spread.setWriter(element.getAttribute("writer"));
		// Absent attributes come back from DOM as "", and the setters turn that into null, so the
		// Preference name applies.
		spread.setFirstIDATName(element.getAttribute("firstIDATName"));
		spread.setSecondIDATName(element.getAttribute("secondIDATName"));
		spread.setThirdIDATName(element.getAttribute("thirdIDATName"));
		NodeList children = element.getChildNodes();
		// sheetCount++ == 0 holds only for the first sheet element, so that element fills the
		// constructor's sheet instead of adding a new one.
		int sheetCount = 0;
		for(int i = 0; i < children.getLength(); i++){
			if(!(children.item(i) instanceof Element))
				continue;
			Element child = (Element)children.item(i);
			String tag = child.getTagName();
			// idat stays null for other tags, so only the three note tags read the text of their
			// first "source" descendant.
			IDAT idat = null;
			if(tag.equals(URICreator.FIRST_IDAT))
				spread.setFirstIDAT((FirstIDAT)(idat = new FirstIDAT(spread, child.getAttribute(URI), child.getAttribute(ORIGINAL_URI), child.getAttribute(VERSION))));
			else if(tag.equals(URICreator.SECOND_IDAT))
				spread.setSecondIDAT((SecondIDAT)(idat = new SecondIDAT(spread, child.getAttribute(URI), child.getAttribute(ORIGINAL_URI), child.getAttribute(VERSION))));
			else if(tag.equals(URICreator.THIRD_IDAT))
				spread.setThirdIDAT((ThirdIDAT)(idat = new ThirdIDAT(spread, child.getAttribute(URI), child.getAttribute(ORIGINAL_URI), child.getAttribute(VERSION))));
			else if(tag.equals("sheet"))
				spread.restoreSheet(child, sheetCount++ == 0);
			if(idat != null)
				idat.setSource(child.getElementsByTagName("source").item(0).getTextContent());
		}
		// Applies the sheet restoreSheet marked current, or the constructor's first sheet when
		// none is marked, and rebuilds regions from its mode.
		spread._selectSheet(spread.currentSheet);
		// the text segments of the notes come after the regions, for their anchor regions
		NodeList segments = element.getElementsByTagName(URICreator.TEXT_SEGMENT);
		for(int i = 0; i < segments.getLength(); i++){
			Element segmentElement = (Element)segments.item(i);
			String tag = ((Element)segmentElement.getParentNode()).getTagName();
			// The parent tag picks the note: any parent that is not the first or second note tag
			// falls to the third note.
			IDAT idat = tag.equals(URICreator.FIRST_IDAT) ? spread.getFirstIDAT()
					: tag.equals(URICreator.SECOND_IDAT) ? spread.getSecondIDAT() : spread.getThirdIDAT();
			AnchorTextSegment segment = AnchorTextSegment.restore(segmentElement, spread);
			segment.setDocument(idat);
			idat.addSegment(segment);
		}
		return spread;
	}

	/**
	 * The first sheet element fills the sheet the constructor made; each later one adds a sheet.
	 */
	private void restoreSheet(Element element, boolean first){
		// The sheet created by makeSheet in the constructor.
		Sheet sheet = sheets.get(0);
		if(!first){
			sheet = new Sheet(new ArrayList<Region>(), this);
			sheets.add(sheet);
		}
		sheet.setSheetName(element.hasAttribute(NAME) ? element.getAttribute(NAME) : null);
		// showRegion must hold an integer; otherwise Integer.parseInt throws
		// NumberFormatException.
		sheet.setShowRegion(Integer.parseInt(element.getAttribute("showRegion")));
		// If several sheets say current="true", the last one read wins.
		if(element.getAttribute("current").equals("true"))
			currentSheet = sheet;
		// A descendant search, so region elements at any depth under the sheet are added.
		NodeList regionElements = element.getElementsByTagName("region");
		for(int i = 0; i < regionElements.getLength(); i++){
			Element regionElement = (Element)regionElements.item(i);
			View view = View.restore((Element)regionElement.getElementsByTagName("view").item(0));
			// The view type picks the Region subclass, and any other type gets a plain Region.
			Region region = view.getType() == View.MEMOPAD ? new MemoPadRegion(this, view)
					: view.getType() == View.ANCHOR ? new AnchorRegion(this, view)
					: view.getType() == View.BOOKMARK ? new BookmarkRegion(this, view) : new Region(this, view);
			region.setURIs(regionElement.getAttribute(URI), regionElement.getAttribute(ORIGINAL_URI));
			region.setVersion(regionElement.getAttribute(VERSION));
			region.setName(regionElement.getAttribute(NAME));
			if(regionElement.hasAttribute(OLD_VERSION_URI))
				region.setOldVersionURI(regionElement.getAttribute(OLD_VERSION_URI));
			// The region is added to the sheet only; _selectSheet in restore later rebuilds the
			// spread's shown list.
			sheet.addRegion(region);
		}
	}

	/**
	 * Does the same steps as the constructor above, for a spread with no saved URIs or version.
	 */
	public Spread(SpreadDirectory parent, File file){
		regions = new ArrayList<Region>();
		spreadDirParent = parent;
		imageFile = file;
		setURIs();
		dscLineSegXmlFile = new File(DSC_FOLDER_PATH + spreadDirParent.getPath() + "dsc/" + getFileNameWithoutExtension() + ".xml");
		lineSegXmlFile = new File(DSC_FOLDER_PATH + spreadDirParent.getPath() + getFileNameWithoutExtension() + ".xml");
		dscLineSegSegfoFile = new File(DSC_FOLDER_PATH + spreadDirParent.getPath() + "dsc/" + getFileNameWithoutExtension() + ".segfo");
		lineSegSegfoFile = new File(DSC_FOLDER_PATH + spreadDirParent.getPath() + getFileNameWithoutExtension() + ".segfo");
		// note //
		firstIDAT = new FirstIDAT(this);
		secondIDAT = new SecondIDAT(this);
		thirdIDAT = new ThirdIDAT(this);
		checkDscFile();
		loadLines();
		System.out.println();
		loadLinesForDsc();
		setTransformations();
		setId(hashCode());
		sheets = new ArrayList<Sheet>();
		currentSheet = makeSheet();
		_pageIndex = pageIndex ++;
		_pageVIewIndex = _pageIndex;
		name = getFileNameWithoutExtension();
	}

	//// utilities ////
	public static String getFileNameWithoutExtension(File file){
		String str = file.getName();
		// Cuts at the last dot, so "scan.01.tif" gives "scan.01". A name with no dot gives -1, and
		// substring then throws StringIndexOutOfBoundsException.
		int index = str.lastIndexOf('.');
		return str.substring(0, index);
	}

	public File getFile() {
		return imageFile;
	}

	public File getImageFile() {
		return imageFile;
	}

	public File getDscLineSegFile() {
		return dscLineSegXmlFile;
	}

	public File getLineSegFile() {
		return lineSegXmlFile;
	}

	/**
	 * Returns at once when lines is already loaded. The XML file wins over the segfo file: if the
	 * XML converter yields null, lines stays null and the segfo file is not tried. With neither
	 * file, lineDirection keeps its value.
	 */
	public void loadLines(){ // for image
		if(lines != null)
			return;
		String filenameXml = DSC_FOLDER_PATH + spreadDirParent.getPath() + getFileNameWithoutExtension() + ".xml";
		File fileXml = new File(filenameXml);
		String filenameSegfo = DSC_FOLDER_PATH + spreadDirParent.getPath() + getFileNameWithoutExtension() + ".segfo";
		File fileSegfo = new File(filenameSegfo);
		if(fileXml.exists()){
			Pair<LineDirection, List<LineSegment>> tmp = new XMLToLineConverter(this).getLines(new File(filenameXml));
			if(tmp == null)
				return;
			lineDirection = tmp.getLeft();
			lines = tmp.getRight();
			return;
		}
		else if(fileSegfo.exists()){
			Pair<LineDirection, List<LineSegment>> tmp = new SegfoToLineConverter(this).getLines(new File(filenameSegfo));
			lineDirection = tmp.getLeft();
			lines = tmp.getRight();
			return;
		}
		lines = null;
	}

	/**
	 * Reads the DSC segments from the "dsc/" subfolder, XML before segfo. A null result returns
	 * early, leaving linesForDsc as it was.
	 */
	public void loadLinesForDsc(){ // for DSC
		if(linesForDsc != null) {
			linesForDsc = null;
			return;
		}
		String filenameXml = DSC_FOLDER_PATH + spreadDirParent.getPath() + "dsc/" + getFileNameWithoutExtension() + ".xml";
		File fileXml = new File(filenameXml);
		String filenameSegfo = DSC_FOLDER_PATH + spreadDirParent.getPath() + "dsc/" + getFileNameWithoutExtension() + ".segfo";
		File fileSegfo = new File(filenameSegfo);
		Pair<LineDirection, List<LineSegment>> tmp = null;

		if(fileXml.exists()){
			tmp = new XMLToLineConverter(this).getLines(fileXml);
		}else if(fileSegfo.exists()){
			tmp = new SegfoToLineConverter(this).getLines(fileSegfo);
		}
		if(tmp == null)
			return;
		// This only warns; the image's lineDirection is kept even when the DSC file gives another
		// direction.
		if(!tmp.getLeft().equals(lineDirection))
			System.out.printf("Warning: line Direction is %s, but, in DSC lineSegment File %s, line direction is %s%n", lineDirection.equals(LineDirection.HORIZONTAL)? "horizontal": lineDirection.equals(LineDirection.VERTICAL)? "vertical" : "undefined", filenameSegfo, tmp.getLeft().equals(LineDirection.HORIZONTAL)? "horizontal" : "vertical");
		linesForDsc = tmp.getRight();
	}

	/**
	 * When the image file is missing, it falls back to a "no image" icon path relative to the
	 * working directory. ImageIcon reports -1 for width or height when loading fails, and
	 * imageIcon is then cleared.
	 */
	void loadImage(){
		File file = new File(imageFile.getAbsolutePath());
		if(file.exists() && file.isFile())
			imageIcon = new ImageIcon(imageFile.getAbsolutePath());
		else
			/* TODO harded coded icon path */
			imageIcon = new ImageIcon(new File("./icons/no_image_found_large.png").getAbsolutePath());
		width = imageIcon.getIconWidth();
		height = imageIcon.getIconHeight();
		if(width < 0 || height < 0)
			imageIcon = null;
	}

	public int getWidth() {
		// After a failed load imageIcon stays null, so each call tries loading again.
		if(imageIcon == null)
			loadImage();
		return width;
	}
	public int getHeight() {
		if(imageIcon == null)
			loadImage();

		return height;
	}

	public Image getImage(){
		if(imageIcon == null)
			loadImage();
		// Null only when the image and the fallback icon both failed to load.
		if(imageIcon != null)
			return imageIcon.getImage();
		else
			return null;
	}

	public ImageIcon getImageIcon() {
		if(imageIcon == null) {
			loadImage();
		}
		return imageIcon;
	}

	//// region ////
	public void addRegion(Region region){
		// Added to the shown list and to the current sheet, whatever the sheet's show mode is.
		regions.add(region);
		currentSheet.addRegion(region);
	}

	public List<Region> getRegions(){
		return regions;
	}

	/**
	 * Every region of the current sheet, unlike getRegions, which returns only the shown subset.
	 */
	public List<Region> getAllRegions(){
		return currentSheet.getAllRegions();
	}

	//// line ////
	public void addLineSegment(LineSegment line){
		// lines must already be loaded; it stays null when no segment file was found.
		lines.add(line);
	}

	public List<LineSegment> getLines(){
		if(lines == null)
			loadLines();
		return lines;
	}

	public void setLines(List<LineSegment> lines){
		this.lines = lines;
	}

	/**
	 * Renumbers the segments so that each index equals the segment's position after the list has
	 * changed.
	 */
	public void rewriteLineSegIndexes() {
		for(int i = 0; i < lines.size(); i++) {
			lines.get(i).setIndex(i);
		}
	}


	public List<LineSegment> getLinesForDsc(){
		if(linesForDsc == null)
			loadLinesForDsc();
		return linesForDsc;
	}

	public SpreadDirectory getSpreadDirParent(){
		return spreadDirParent;
	}

	/**
	 * The same cut as the static version, applied to the image file.
	 */
	public String getFileNameWithoutExtension(){
		int index = imageFile.getName().lastIndexOf('.');
		return imageFile.getName().substring(0, index);
	}

	/**
	 * The text after the last dot, so "scan.01.tif" gives "tif"; with no dot, index+1 is 0 and the
	 * whole name comes back.
	 */
	public String getFileNameExtension(){
		int index = imageFile.getName().lastIndexOf('.');
		return imageFile.getName().substring(index + 1);
	}

	public String getFileName(){
		return imageFile.getName();
	}

	public String toString(){
		return this.getViewName();
	}

	public String getViewName(){
		// Example: view index 3 and name "scan01" give "3: scan01  [**]" when a DSC file and a
		// transformation exist, "  [*]" with the DSC file only, and no mark otherwise.
		String str = _pageVIewIndex + ": " + name;
		if(this.isSearchable() && isTransformationIsNecessary())
			str += "  [**]";
		else if(this.isSearchable())
			str += "  [*]";
		return  str;
	}

	public FirstIDAT getFirstIDAT(){
		return firstIDAT;
	}

	public SecondIDAT getSecondIDAT(){
		return secondIDAT;
	}

	public ThirdIDAT getThirdIDAT(){
		return thirdIDAT;
	}

	public void setFirstIDAT(FirstIDAT fstidat){
		firstIDAT = fstidat;
	}

	public void setSecondIDAT(SecondIDAT sndidat){
		secondIDAT = sndidat;
	}

	public void setThirdIDAT(ThirdIDAT thdidat){
		thirdIDAT = thdidat;
	}

	public boolean hasDscFile(){
		// Reflects the last disk check made by checkDscFile or getDscFile.
		if(dscFile == null)
			return false;
		return true;
	}

	//grab selected regions
	public List<Region> getSelectedRegions(){
		List<Region> results = new ArrayList<Region>();
		// Only regions in the shown list are checked.
		for(int i = 0; i < regions.size(); i++){
			View view = regions.get(i).getView();
			if(view.isSelected() == true){
				results.add(regions.get(i));
			}
		}
		return results;
	}

	public void clearSelection(){
		// Clears selection and emphasis on shown regions only.
		for(int i = 0; i < regions.size(); i++){
			View view = regions.get(i).getView();
			view.setIsSelected(false);
			view.setIsEmphasized(false);
		}
	}

	public void checkDscFile(){
		// Keeps "<name>.dsc" from the dsc folder only when it exists on disk; isSearchable depends
		// on this.
		String folderPath = DSC_FOLDER_PATH + spreadDirParent.getPath() + "/dsc/";
		dscFile = new File(folderPath + this.getFileNameWithoutExtension() + ".dsc");
		if(!dscFile.exists()){
			dscFile = null;
		}
	}

	public boolean isSearchable(){
		return (dscFile != null);
	}

	public File getDscFile(){
		// Checks the disk again on each call, so it also updates dscFile and therefore
		// isSearchable.
		String folderPath = DSC_FOLDER_PATH + spreadDirParent.getPath() + "/dsc/";
		dscFile = new File(folderPath + this.getFileNameWithoutExtension() + ".dsc");
		if(!dscFile.exists()){
			dscFile = null;
			return null;
		}
		else{
			return dscFile;
		}
	}

	public void removeRegion(Region region){
		// Removes the region from the shown list and from the current sheet; other sheets are not
		// touched.
		regions.remove(region);
		currentSheet.getAllRegions().remove(region);
	}

	public void release(){
		// With the Preference set to load everything, the image stays in memory; otherwise it is
		// flushed and dropped, and the next getter reloads it.
		if(Preference.getInstance().shouldLoadAll() == true)
			return;
		if(imageIcon == null)
			return;
		imageIcon.getImage().flush();
		imageIcon = null;
	}

	public Region getRegionByURI(String uri){
		// Returns the first shown region with an equal URI, or null.
		for(int i = 0; i < regions.size(); i++){
			if(regions.get(i).getURI().equals(uri)){
				return regions.get(i);
			}
		}
		return null;
	}

	public GSResource getResource(String uri){
		// Checks in this order: the spread, the first, third and second notes, text segments by
		// URI pattern, and then shown regions; it yields null when nothing matches.
		if(this.uri.equals(uri))
			return this;
		if(firstIDAT.uri.equals(uri))
			return firstIDAT;
		if(thirdIDAT.uri.equals(uri))
			return thirdIDAT;
		if(secondIDAT.uri.equals(uri))
			return secondIDAT;
		if(URIObject.isATextSegmentFromFirstIDAT(uri))
			return firstIDAT.getTextSegmentByURI(uri);
		if(URIObject.isATextSegmentFromSecondIDAT(uri))
			return secondIDAT.getTextSegmentByURI(uri);
		if(URIObject.isATextSegmentFromThirdIDAT(uri))
			return thirdIDAT.getTextSegmentByURI(uri);
		return getRegionByURI(uri);
	}

	public String getFolderPath(){
		return spreadDirParent.getPath();
	}

	public void accept(Visitor v){
		v.visit(this);
	}

	public String getWriter() {
		return writer;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}


	public void showRegions() {
		// Rebuilds the shown list from the mode: protected regions, none, or a copy of all
		// regions. Any other mode leaves the list unchanged.
		if(currentSheet.getShowRegion() == Sheet.SHOW_PROTECTED_REGIONS) {
			this.regions =  currentSheet.getProtectedRegions();
		}
		else if(currentSheet.getShowRegion() == Sheet.SHOW_NO_REGIONS) {
			this.regions = new ArrayList<Region>();
		}
		else if(currentSheet.getShowRegion() == Sheet.SHOW_ALL_REGIONS) {
			this.regions =  new ArrayList<Region>(currentSheet.getAllRegions());
		}
	}


	public void changeShowRegionAttribute() {
		// Cycles none → all → protected → none. It doesn't call showRegions, so the shown list
		// changes only on a later showRegions, for example through _selectSheet.
		if(currentSheet.getShowRegion() == Sheet.SHOW_NO_REGIONS) {
			currentSheet.setShowRegion(Sheet.SHOW_ALL_REGIONS);
		}
		else if(currentSheet.getShowRegion() == Sheet.SHOW_ALL_REGIONS) {
				currentSheet.setShowRegion(Sheet.SHOW_PROTECTED_REGIONS);
		}
		else if(currentSheet.getShowRegion() == Sheet.SHOW_PROTECTED_REGIONS) {
			currentSheet.setShowRegion(Sheet.SHOW_NO_REGIONS);
		}
	}

	public void changeShowRegion(int showRegion) {
		currentSheet.setShowRegion(showRegion);
		showRegions();
	}


	////sheet
	public Sheet makeSheet(){
		List<Region> regions = new ArrayList<Region>();
		Sheet sheet = new Sheet(regions, this);
		// Only the first sheet skips the name prompt; later sheets block on a dialog.
		if(sheets.size() != 0){
			setNewSheetName(sheet);
		}
		sheets.add(sheet);
		return sheet;
	}

	public void _selectSheet(Sheet sheet){
		currentSheet = sheet;
		// Keeps regions in step with the newly selected sheet.
		showRegions();
	}

	public void roundSheet(){
		// Wraps around: with 3 sheets and the current one at index 2, 3 is not below 3, so sheet 0
		// is chosen. A sheet that is not in the list gives -1, which also leads to sheet 0.
		int i = sheets.indexOf(currentSheet);
		if( i + 1 < sheets.size()){
			_selectSheet(sheets.get(i + 1));
		}
		else{
			_selectSheet(sheets.get(0));
		}
	}

	public void setNewSheetName(Sheet sheet){
		// showInputDialog returns null when the user cancels, so the name may be null.
		String sheetName = JOptionPane.showInputDialog("Input sheet name");
		sheet.setSheetName(sheetName);
	}

	public List<Sheet> getSheets(){
		return sheets;
	}

	public Sheet getCurrentSheet(){
		return currentSheet;
	}

	public void setCurrentSheet(Sheet sheet){
		// Unlike _selectSheet, this leaves the regions list as it was.
		currentSheet = sheet;
	}

	public static void resetIndex(){
		// Only spreads made later restart from 0; existing spreads keep their indexes.
		pageIndex = 0;
	}

	public static Integer getCurrentMaxPageIndex(){
		// The index the next spread will get, which is the number of spreads made since the last
		// reset.
		return pageIndex;
	}

	public void setPageViewIndex(int number){
		_pageVIewIndex = number;
	}

	public int getPageViewIndex(){
		return _pageVIewIndex;
	}

	public int getPageIndex() {
		return _pageIndex;
	}

	public String createURI() {
		return URICreator.createURI(this);
	}

	public String getTypeString() {
		return "spread";
	}

	public String createOldVersionURI() {
		// Joins URICreator.HEADER, the parent's old-version URI, the image name without its
		// extension, and "/".
		return URICreator.HEADER + spreadDirParent.createOldVersionURI() + Spread.getFileNameWithoutExtension(imageFile) + "/";
	}

	public IDAT getIDATByTextSegmentURI(String uri) {
		// Substring tests run first, second, third, and the first match wins; null when none
		// matches.
		if(uri.contains("firstIdat") || uri.contains("/transcription/")) {
			return firstIDAT;
		}
		else if(uri.contains("secondIdat") || uri.contains("/annotation/")) {
			return secondIDAT;
		}
		else if (uri.contains("thirdIdat") || uri.contains("/translation/")) {
			return thirdIDAT;
		}
		return null;
	}

	public List<LineSegmentForEdit> getLinesForEdit() {
		return null;
	}

}
