package ai.photo.enhancer.photoclear.debug;

import dialog.ConfirmDialog;

public final class DebugDismissListener implements ConfirmDialog.Listener {
    @Override
    public void onPositive() {

    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onDismiss() {

    }
}
