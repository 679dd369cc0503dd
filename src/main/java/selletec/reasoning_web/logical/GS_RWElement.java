package selletec.reasoning_web.logical;

import reasoning_web.logical.inter_face.RWElement;

/**
 * A reasoning web element of this program.
 */
public interface GS_RWElement extends RWElement {
}
