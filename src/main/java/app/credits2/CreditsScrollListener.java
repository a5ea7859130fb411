/*
 * Scroll listener that forwards each scroll change of the watched view to the activity's
 * handleScroll, passing on none of the scroll offsets it receives.
 */
package app.credits2;

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity;

import android.view.View;

public final class CreditsScrollListener implements View.OnScrollChangeListener {
    public final MiroToActivity activity;

    public CreditsScrollListener(MiroToActivity miroToActivity) {
        this.activity = miroToActivity;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int marker = MiroToActivity.MARKER;
        this.activity.handleScroll();
    }
}
