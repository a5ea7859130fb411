/*
 * Transparent overlay layout that passes each touch event reaching onInterceptTouchEvent to
 * ViewInteractionTracker. It then returns the default interception decision, so dispatch continues
 * as usual.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

final class TouchInterceptLayout extends RelativeLayout {
    private ViewInteractionTracker owner;

    public TouchInterceptLayout(ViewInteractionTracker tracker, Context context) {
        super(context);
        this.owner = tracker;
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewInteractionTracker.dispatchTouchEvent(this.owner, ev);
        return super.onInterceptTouchEvent(ev);
    }
}
