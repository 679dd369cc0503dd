package com.evtavel.ekit;

import java.util.ArrayList;
import java.util.List;

/**
 * Undo by snapshots: each learned state of the editor (its source and caret) is one step.
 */
public class GSHTMLUndoManager {

	/**
	 * sources and carets are parallel lists: the same index always addresses the same snapshot in
	 * both.
	 */
	private List<String> sources = new ArrayList<String>();
	private List<Integer> carets = new ArrayList<Integer>();
	/** the snapshot of the current state */
	private int index = -1;

	/**
	 * Learns a state. A state equal to the current one only moves its caret; a new one drops the
	 * states that could be redone. Line breaks don't count: the HTML writer breaks long lines
	 * where it likes, so the same text may come back broken elsewhere.
	 */
	public void add(String source, int caret) {
		if (index >= 0 && sources.get(index).replaceAll("[\r\n]", "").equals(source.replaceAll("[\r\n]", ""))) {
			carets.set(index, caret);
			return;
		}
		// Drops the snapshots that could be redone, so the new state becomes the last one. With
		// five snapshots and index 2, snapshots 3 and 4 go.
		while (sources.size() > index + 1) {
			sources.remove(sources.size() - 1);
			carets.remove(carets.size() - 1);
		}
		sources.add(source);
		carets.add(caret);
		index++;
	}

	/**
	 * Steps back to the state before the current one; false when there is none.
	 */
	public boolean undo() {
		if (index <= 0) {
			return false;
		}
		index--;
		return true;
	}

	public boolean redo() {
		if (index >= sources.size() - 1) {
			return false;
		}
		index++;
		return true;
	}

	/**
	 * Throws before the first add(), since index is still -1.
	 */
	public String getSource() {
		return sources.get(index);
	}

	public int getCaret() {
		return carets.get(index);
	}
}
