/*
 * Implements DebugDialogListener with an onResult that does nothing; showDebugDialog passes it in.
 */
package ai.photo.enhancer.photoclear.debug.lan;

import g0.DebugDialog;

public final class DebugLanDialogListener implements DebugDialog.DebugDialogListener {
    @Override // g0.DebugDialog.DebugDialogListener
    public void onResult() {
    }
}
