/*
 * Extends HorizontalScrollView to report scroll positions and drag state to optional Kotlin
 * function listeners, and to lock scrolling on demand. onTouchEvent feeds every event to a
 * VelocityTracker obtained on first use. On each move it records the horizontal velocity and
 * signals true to the move-state listener. On up or cancel it resets the velocity, recycles the
 * tracker and signals false, and every event then reaches the base class. onScrollChanged forwards
 * all four positions to the scroll listener after the base class runs, and the scrollable flag set
 * through setScrollable gates both overScrollBy and the over-scroll mode.
 */
package com.solrelix.croprotateperspectivelib.widgets;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

import widgethelpers.ViewConfigFactory;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class CustomHorizontalScrollView extends HorizontalScrollView {
    /**
     * Last event passed to onTouchEvent, stored as given and possibly null.
     */
    public MotionEvent currentMotionEvent;
    /**
     * Fallback velocity in pixels per second, matching the 1000 ms unit used below; it is also
     * restored at the end of each gesture.
     */
    public final float defaultVelocity;
    public boolean scrollable;
    public Function1<? super Boolean, Unit> moveStateListener;
    public float lastVelocity;
    public final Lazy config$delegate;
    /**
     * Non-null only from the first event of a gesture until its up or cancel.
     */
    public VelocityTracker velocityTracker;
    public Function4<? super Integer, ? super Integer, ? super Integer, ? super Integer, Unit> scrollListener;

    public CustomHorizontalScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        this.scrollable = true;
        this.defaultVelocity = 50.0f;
        this.lastVelocity = 50.0f;
        this.config$delegate = LazyKt.lazy(new ViewConfigFactory(context));
    }

    private final ViewConfiguration getConfig() {
        return (ViewConfiguration) this.config$delegate.getValue();
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
    }

    public final MotionEvent getCurrentMotionEvent() {
        return this.currentMotionEvent;
    }

    public final Function1<Boolean, Unit> getMoveStateChanged() {
        return (Function1<Boolean, Unit>) this.moveStateListener;
    }

    public final Function4<Integer, Integer, Integer, Integer, Unit> getOnScrollChange() {
        return (Function4<Integer, Integer, Integer, Integer, Unit>) this.scrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onNestedFling(View view, float velocityX, float velocityY, boolean consumed) {
        Intrinsics.checkNotNullParameter(view, "target");
        return super.onNestedFling(view, velocityX, velocityY, consumed);
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        Function4<? super Integer, ? super Integer, ? super Integer, ? super Integer, Unit> listener = this.scrollListener;
        if (listener != null) {
            listener.invoke(scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The tracker is recycled and nulled at the end of each gesture, so each new gesture gets
        // a fresh one here.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        VelocityTracker tracker = this.velocityTracker;
        if (tracker != null) {
            tracker.addMovement(motionEvent);
        }
        this.currentMotionEvent = motionEvent;
        Integer action = null;
        if (motionEvent != null) {
            action = Integer.valueOf(motionEvent.getAction());
        }
        // 2 = ACTION_MOVE, 1 = ACTION_UP, 3 = ACTION_CANCEL
        boolean isMove = action != null && action.intValue() == 2;
        if (isMove) {
            VelocityTracker moveTracker = this.velocityTracker;
            if (moveTracker != null) {
                // Units of 1000 ms give pixels per second, capped at the system's scaled maximum
                // fling velocity.
                moveTracker.computeCurrentVelocity(1000, (float) getConfig().getScaledMaximumFlingVelocity());
            }
            VelocityTracker velocitySource = this.velocityTracker;
            // Negative when the finger moves left, positive when it moves right.
            this.lastVelocity = velocitySource != null ? velocitySource.getXVelocity() : this.defaultVelocity;
            // Called on every move event, so listeners see true repeatedly during one drag.
            Function1<? super Boolean, Unit> listener = this.moveStateListener;
            if (listener != null) {
                listener.invoke(Boolean.TRUE);
            }
        } else {
            // Down and any other action leave the velocity, tracker and listener untouched.
            boolean isUpOrCancel = (action != null && action.intValue() == 3) || (action != null && action.intValue() == 1);
            if (isUpOrCancel) {
                this.lastVelocity = this.defaultVelocity;
                VelocityTracker upTracker = this.velocityTracker;
                if (upTracker != null) {
                    upTracker.recycle();
                }
                // Cleared after recycle so the recycled object is never fed again.
                this.velocityTracker = null;
                Function1<? super Boolean, Unit> listener = this.moveStateListener;
                if (listener != null) {
                    listener.invoke(Boolean.FALSE);
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // While locked, returning true without calling super keeps the base class from applying
        // the deltas it routes here; scrollTo does not go through this method, so programmatic
        // scrolling still moves the view.
        return !this.scrollable ? true : super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public final void setBeingDragged(boolean beingDragged) {
    }

    public final void setMoveStateChanged(Function1<? super Boolean, Unit> listener) {
        this.moveStateListener = listener;
    }

    public final void setOnScrollChange(Function4<? super Integer, ? super Integer, ? super Integer, ? super Integer, Unit> listener) {
        this.scrollListener = listener;
    }

    /**
     * Writes the same field as setOnScrollChange but rejects null, so it cannot clear the
     * listener.
     */
    public final void setOnScrollChangeListener(Function4<? super Integer, ? super Integer, ? super Integer, ? super Integer, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "l");
        this.scrollListener = listener;
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        // 0 is View.OVER_SCROLL_ALWAYS and 2 is OVER_SCROLL_NEVER, so edge effects are off while
        // locked.
        setOverScrollMode(scrollable ? 0 : 2);
    }
}
