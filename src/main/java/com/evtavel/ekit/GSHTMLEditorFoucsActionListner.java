/*
 * Callbacks for an editor gaining and losing focus, passing no arguments.
 */
package com.evtavel.ekit;

public interface GSHTMLEditorFoucsActionListner
{
    void focusGained();
    void focusLost();
}
