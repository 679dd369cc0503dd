/*
 * Holds a spread's regions under a sheet name and splits them into protected and normal lists by
 * the string each region's isProtected returns. It also stores a region display mode. The
 * constructor stores the region list without copying it, so addRegion and getAllRegions work on
 * the caller's list.
 */
package selletec.logical;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>Sheet</code> represents a sheet contained in the Spread.
 */
public class Sheet {

	private Spread parent;
	private String sheetName = "defaultSheet";
	private List<Region> regions;
	public static final int SHOW_ALL_REGIONS = 0;
	public static final int SHOW_PROTECTED_REGIONS = 1;
	public static final int SHOW_NO_REGIONS = 2;
	/**
	 * The mode starts at SHOW_ALL_REGIONS, and the setter does not check that a value lies in 0 to
	 * 2.
	 */
	private int showRegion = SHOW_ALL_REGIONS;
	
	public Sheet(List<Region> regions, Spread parent) {
		this.regions = regions;
		this.parent = parent;
	}

	/**
	 * Runs the two-argument constructor first, then replaces the default name "defaultSheet".
	 */
	public Sheet(List<Region> regions, Spread parent, String sheetName) {
		this(regions, parent);
		this.sheetName = sheetName;
	}

	public List<Region> getAllRegions() {
		return regions;
	}

	/**
	 * 
	 * @return list of protected regions in this Sheet
	 */
	public List<Region> getProtectedRegions() {
		// The local list hides the field, which is why the loop names this.regions.
		List<Region> regions = new ArrayList<Region>();

		for (int i = 0; i < this.regions.size(); i++) {
			// Regions that report neither "protected" nor "normal" land in neither list, and a
			// null report throws NullPointerException.
			if (this.regions.get(i).isProtected().equals("protected"))
				regions.add(this.regions.get(i));
		}

		return regions;
	}

	/**
	 * 
	 * @return list of non protected i.e. (normal) regions in this Sheet
	 */
	public List<Region> getNormalRegions() {
		List<Region> regions = new ArrayList<Region>();
		for (int i = 0; i < this.regions.size(); i++) {
			if (this.regions.get(i).isProtected().equals("normal"))
				regions.add(this.regions.get(i));
		}
		return regions;
	}

	public void addRegion(Region region) {
		regions.add(region);
	}
	
	public int getShowRegion() {
		return showRegion;
	}
	
	public void setShowRegion(int showRegion) {
		this.showRegion = showRegion;
	}

	public String getSheetName() {
		return sheetName;
	}
	
	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}
	
	public Spread getParent() {
		return parent;
	}
}
