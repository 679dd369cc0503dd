package com.evtavel.ekit;

/**
 * A single no-argument callback that receives no event object.
 */
public interface GSHTMLEditorSearchActionListner
{
    void actionPerformed();
}
