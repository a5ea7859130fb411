/*
 * Layout listener that reacts only when the watched view's width or height changes, then posts a
 * Z3_2 task built from the activity and the argument 3 onto the activity's content view. Posting
 * defers that work to a later pass of the view's message queue instead of running it inside the
 * layout callback.
 */
package app.credits2;

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity;

import android.view.View;

import com.applovin.impl.Z3_2;

public final class CreditsLayoutListener implements View.OnLayoutChangeListener {
    public final MiroToActivity activity;

    public CreditsLayoutListener(MiroToActivity miroToActivity) {
        this.activity = miroToActivity;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int marker = MiroToActivity.MARKER;
        // Sizes are compared, not positions: a view moved from left 0 to 10 with its width
        // unchanged at 100 posts nothing.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            MiroToActivity miroToActivity = this.activity;
            View contentView = miroToActivity.getContentView();
            // Without a content view the size change is dropped and nothing is posted.
            if (contentView != null) {
                contentView.post(new Z3_2(miroToActivity, 3));
            }
        }
    }
}
