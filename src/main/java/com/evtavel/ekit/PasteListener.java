package com.evtavel.ekit;

/**
 * Four no-argument callbacks: paste, learn, and starting or stopping document listening.
 */
public interface PasteListener {
	void paste();
	void learn();
	void startDocumentListener();
	void stopDocumentListener();
}
