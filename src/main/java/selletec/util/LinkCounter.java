/*
 * Issues sequential ids from a static counter that setID rebases.
 */
package selletec.util;

import java.util.concurrent.atomic.AtomicInteger;

public class LinkCounter {

    protected static AtomicInteger counter = new AtomicInteger();

    public static void setID(int id) {
	counter = new AtomicInteger(id);
    }

    /**
     * インスタンスIDループ?が周りまわり、現在、使ってるIDと矛循する可能性あり
     */
    public static int getID() {
	// Increments before returning, so after setID(5) the next id is 6, while intValue reports the
	// last id issued.
	return counter.incrementAndGet();
    }

    public static int intValue() {
	return counter.intValue();
    }
}
