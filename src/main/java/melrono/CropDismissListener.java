/*
 * Listens for a dialog's dismissal and checks the flag held by the owner dialog's callback,
 * reading a crop-activity static field while that flag is false.
 */
package melrono;

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity;

import android.content.DialogInterface;

/**
 * Dismiss listener that checks the owner's flag when the dialog closes.
 */
public final class CropDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Must be non-null with a callback set, since onDismiss dereferences both unchecked.
     */
    public final RetainLeaveDialog owner;
    public CropDismissListener(RetainLeaveDialog owner) { this.owner = owner; }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!owner.callback.getFlag().element) {
            int value = PhotoCropActivity.INITIAL_VALUE;
        }
    }
}
