/*
 * Shows an IapNewUserEActivity's option-one label on each scroll change once the NestedScrollView
 * is more than 5 pixels down, and hides it otherwise.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.IapNewUserEActivity;

import android.view.View;

import androidx.core.widget.NestedScrollView;

public final class ScrollVisibilityListener implements NestedScrollView.OnScrollChangeListener {
    public final IapNewUserEActivity activity;

    public ScrollVisibilityListener(IapNewUserEActivity iapNewUserEActivity) {
        this.activity = iapNewUserEActivity;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        a(v, scrollY);
    }

    public final void a(NestedScrollView nestedScrollView, int i) {
        View view = (View) activity.optionOneLabel.getValue();
        if (view != null) {
            // Visibility 4 is View.INVISIBLE, so the hidden label keeps its space. A scrollY of 5
            // hides it and 6 shows it.
            view.setVisibility(i > 5 ? 0 : 4);
        }
    }
}
