/*
 * Holds one package-private separator string that nothing in this class assigns.
 */
package selletec.util;

public class ForOS {
    String separator;
}
