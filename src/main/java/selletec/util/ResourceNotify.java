/*
 * Callback through which a selection mode hands a chosen resource to its listeners.
 */
package selletec.util;

import selletec.logical.GSResource;

public interface ResourceNotify {

    public void notifyResourceSelection(GSResource resource);
}
