package selletec.spread_selection;

/**
 * Records, for each old spread number, its new number after a renumbering; -1 for a spread that
 * is no longer there.
 */
public class IndexChangeTable {
	private int[] table;

	public IndexChangeTable(int size) {
		// There are size + 1 slots, so every index from 0 to size is valid. A size of 3 allows
		// indexes 0 to 3.
		table = new int[size + 1];
		for (int i = 0; i < table.length; i++) {
			// -1 stays until set, so an unset index reads as a spread that is gone.
			table[i] = -1;
		}
	}

	public void set(int oldViewIndex, int newViewIndex) {
		table[oldViewIndex] = newViewIndex;
	}

	public int get(int oldViewIndex) {
		return table[oldViewIndex];
	}
}
