/*
 * Implements ActionCallback with an onAction that does nothing when called.
 */
package ai.photo.enhancer.photoclear.debug.lan;

import m.ActionCallback;

public final class DebugLanActionCallback implements ActionCallback {
    @Override // m.ActionCallback
    public void onAction() {
    }
}
