/*
 * Main-thread step that adds an overlay layout to a target group and then attaches a layout-change
 * listener to that group.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class OverlayAttachTask extends BaseTask {
    private ViewGroup target;
    private RelativeLayout overlay;
    private View.OnLayoutChangeListener layoutListener;

    public OverlayAttachTask(ViewGroup target, RelativeLayout overlay, View.OnLayoutChangeListener layoutListener) {
        this.target = target;
        this.overlay = overlay;
        this.layoutListener = layoutListener;
    }

    @Override // com.ironsource.adqualitysdk.sdk.bridge.BaseTask
    public void run() {
        // A width and height of -1 mean MATCH_PARENT, so the overlay covers the whole target.
        this.target.addView(this.overlay, new ViewGroup.LayoutParams(-1, -1));
        // Removing the listener before adding it keeps it registered only once on this target,
        // even across repeated runs.
        this.target.removeOnLayoutChangeListener(this.layoutListener);
        this.target.addOnLayoutChangeListener(this.layoutListener);
    }
}
