/*
 * Click listener whose handler reads AIapActivity.DEFAULT_MODE and takes no further action on the
 * clicked view.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.AIapActivity;

import android.view.View;

public final class AIapClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int defaultMode = AIapActivity.DEFAULT_MODE;
    }
}
