package selletec.util;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

public class ListenersRemover {
    /**
     * obj must be non-null; its runtime class is used as the listener type.
     */
    public static void removeAllEventListener(Object obj) {
	Class c = obj.getClass();
	EventListenerList 	evtll = new EventListenerList();
	EventListener[] array = evtll.getListeners(c);
	for( int i=0; i< array.length; i++ ){
	    evtll.remove(c,array[i]);
	}
    }
}
