package reasoning_web.logical;

/**
 * Thrown by an element that has no markup source.
 */
@SuppressWarnings("serial")
public class NotMarkupException extends Exception {
}
