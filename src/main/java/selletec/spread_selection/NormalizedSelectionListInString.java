/*
 * Turns a list of spread indices into a compact string of comma-separated numbers and hyphen
 * ranges, with consecutive values merged into ranges.
 */
package selletec.spread_selection;

import java.util.ArrayList;
import java.util.Collections;

public class NormalizedSelectionListInString {
	public static String convert(ArrayList<Integer> selectionList) {
		// Sorts the caller's own list in place, so its order changes after the call.
		Collections.sort(selectionList);

		Integer size = selectionList.size();

		if (size ==0) {
			return "";
		}
		if (size ==1) {
			return selectionList.get(0).toString();
		}

		Integer start = selectionList.get(0);

		StringBuilder stringToBuild = new StringBuilder("");


		for (Integer i = 0; i<size; i++) {
			// The final value closes the open run; duplicates fold in, since an equal next value
			// is not a gap (3,3 gives "3").
			if (i == size - 1) {// last
				stringToBuild.append(start.toString());
				if (start.intValue() < selectionList.get(i).intValue()) {
					
					stringToBuild.append("-");
					stringToBuild.append(selectionList.get(i));

				}
			}
			else{
				// A gap closes the run begun at start. For example, 2,4,5,6,9 gives "2,4-6,9".
				if (selectionList.get(i+1) > selectionList.get(i)+1) {

					stringToBuild.append(start.toString());
					if (start.intValue() < selectionList.get(i).intValue()) {
						
						stringToBuild.append("-");
						stringToBuild.append(selectionList.get(i));	
					}
					stringToBuild.append(",");
					start = selectionList.get(i+1);

				}
				
			}
		}

		
		return stringToBuild.toString();
	}
}
