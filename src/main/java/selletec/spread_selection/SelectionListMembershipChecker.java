package selletec.spread_selection;

import java.util.ArrayList;
import java.util.Vector;

/**
 *  Checks whether a given index is included in a spread selection list. 
 */
public class SelectionListMembershipChecker {
	
	private String[] stringInterval_list;
	private int size;
	/** A client writes a list of numbers separated by commas. For example, "2,4-5,6". Such a list of numbers will be transformed to the elements of vectors like {{2,2},{4,5},{6,6}}.*/
	private ArrayList<Vector<Integer>> interval_list;
	
	
	/**
	 * 
	 * @param selectionList list of numbers separated by commas, with hyphens representing ranges. For example, 2,4-5,6
	 */
	public SelectionListMembershipChecker(String selectionList){

		
		// Parsing happens now. A non-number part, or an empty string, throws
		// NumberFormatException. Spaces around the numbers are trimmed.
		stringInterval_list = selectionList.split(",");
		
		size = stringInterval_list.length;
		
		interval_list = new ArrayList<Vector<Integer>>();
		String[] tmp;
		int i;
		Vector<Integer> pair;
		
		// The list is built back to front, so interval_list holds the ranges in reverse order.
		// isIn also walks backwards, so it tests them in the written order.
		for(i = size - 1; i >=0 ; i--){
			tmp =  stringInterval_list[i].split("-");
			pair = new Vector<Integer>();
			
			// A single number n becomes the range n..n. For "4-5", tmp is [4,5], and anything
			// after a second hyphen is ignored.
			if (tmp.length == 1){
				pair.addElement(Integer.parseInt(tmp[0].trim()));
				pair.addElement(Integer.parseInt(tmp[0].trim()));
				interval_list.add(pair);
			}
			else{
				pair.addElement(Integer.parseInt(tmp[0].trim()));
				pair.addElement(Integer.parseInt(tmp[1].trim()));
				interval_list.add(pair);
			}
				
	
		}
	}
	
	/** Judges if a given integer is an element of <code>interval_list</code> instance. */
	public boolean isIn(int index){
		boolean result = false;
		Vector<Integer> pair;
		int i;
		for (i = size- 1; i >= 0; i--){
			pair = interval_list.get(i);
			// Both bounds are inclusive. A reversed range such as 5-4 matches nothing.
			if ((pair.get(0)<=index) && (index <= pair.get(1) ) ){
				result = true;
				break;
			}
		}
		return result;
	}
	
}
