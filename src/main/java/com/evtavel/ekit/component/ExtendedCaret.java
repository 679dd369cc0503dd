/*
 * A caret that writes a line to standard output on each paint, then paints as BasicCaret does.
 */
package com.evtavel.ekit.component;

import java.awt.Graphics;

import javax.swing.plaf.basic.BasicTextUI;

public class ExtendedCaret extends BasicTextUI.BasicCaret {
	public void paint(Graphics g) {
		System.out.println("caret");
	    super.paint(g);
	}
}
