/*
 * Shows the close button of an AiPortraitResultActivity only while its app bar is fully collapsed.
 * A scale animation plays when the button turns from hidden to shown.
 */
package app.ui.actions;

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity;

import android.view.View;

import app.util.ViewExtensions;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final AiPortraitResultActivity activity;

    public AppBarOffsetListener(AiPortraitResultActivity p1) {
        this.activity = p1;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout p1, int p2) {
        int defaultFlag = AiPortraitResultActivity.DEFAULT_FLAG;
        android.view.View overlay = (View) activity.getCloseButton().getValue();
        if (overlay != null) {
            int wasVisible = overlay.getVisibility() == 0 ? 1 : 0;
            // Fully collapsed means the absolute offset equals the total scroll range. With range
            // 300, offset -300 makes the view VISIBLE (0), and offset -299 makes it GONE (8).
            overlay.setVisibility(p1.getTotalScrollRange() == Math.abs(p2) ? 0 : 8);
            // The animation plays only on the hidden-to-visible change, not on each callback while
            // the button stays visible.
            if (overlay.getVisibility() == 0 && wasVisible != ((overlay.getVisibility() != 0 ? 0 : 1))) {
                ViewExtensions.animateScaleDefault(overlay, 0.0f, 0.0f, 31);
            }
        }
    }
}
