/*
 * Click listener whose handler only reads IapActivity.Companion and takes no action on the clicked
 * view.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;

import android.view.View;

public final class IapClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        IapActivity.IapActivityCompanion companion = IapActivity.Companion;
    }
}
