package reasoning_web.logical.inter_face;

/**
 * Thrown by an element that has no view of its own.
 */
@SuppressWarnings("serial")
public class NoWayToShowException extends Exception {
}
