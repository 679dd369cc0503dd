package selletec.util;

import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.util.EventListener;

public class ListenersRemover {
    /**
     * obj must be non-null; every listener that its getXxxListeners methods return is removed
     * with the matching removeXxxListener.
     */
    public static void removeAllEventListener(Object obj) {
	try {
	    EventSetDescriptor[] sets = Introspector.getBeanInfo(obj.getClass()).getEventSetDescriptors();
	    for( int s=0; s< sets.length; s++ ){
		if( sets[s].getGetListenerMethod() == null ) continue;
		EventListener[] array = (EventListener[]) sets[s].getGetListenerMethod().invoke(obj);
		for( int i=0; i< array.length; i++ ){
		    sets[s].getRemoveListenerMethod().invoke(obj, array[i]);
		}
	    }
	} catch (Exception e) {
	    throw new RuntimeException(e);
	}
    }
}
