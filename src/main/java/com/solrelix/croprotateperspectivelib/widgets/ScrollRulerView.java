/*
 * Combines a StaticRulerView inside a CustomHorizontalScrollView into a value picker, where value
 * v maps to horizontal scroll v × tickSpacing + centerOffset. The layout is inflated in the
 * constructor, and the child views, vibrator and scroll listener are resolved lazily from it
 * afterwards. Values set in code update the label, scroll the ruler and publish a ScaleState
 * through scaleState. The label shows an arrow for zero and a number otherwise. In
 * updateScaleState, shouldEmit decides whether the real scroll listener is muted during the jump
 * and which flag is published. scrollState is exposed read-only and is not written within this
 * class.
 */
package com.solrelix.croprotateperspectivelib.widgets;

import kotlin.jvm.internal.Intrinsics;

import ai.photo.enhancer.photoclear.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import widgethelpers.ArrowZeroLazy;
import widgethelpers.LineSelectLazy;
import widgethelpers.MoveStateListener;
import widgethelpers.PostLayoutTask;
import widgethelpers.ScaleNumberLazy;
import scale.ScaleState;
import widgethelpers.ScrollChangeLazy;
import widgethelpers.ScrollRulerLazy;
import widgethelpers.StaticRulerLazy;
import app.editfilter.PhotoEditActionProvider;

import kotlinx.coroutines.flow.FlowKt;

import kotlin.jvm.functions.Function4;

import mathutil.RulerValueFormatter;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

@SuppressLint({"ClickableViewAccessibility"})
public final class ScrollRulerView extends ConstraintLayout {
    public static final int ZERO_VALUE = 0;
    public final Lazy arrowZeroView$delegate;
    public final StateFlow<ScaleState> scaleState;
    public final StateFlow<Boolean> scrollState;
    public final Lazy lineSelectView$delegate;
    public boolean moving;
    public final Lazy scaleNumberView$delegate;
    public final Lazy scrollChangeListener$delegate;
    public Runnable pendingTask;
    public final Lazy scrollRulerView$delegate;
    public final Lazy staticRulerView$delegate;
    public int startOffset;
    public final MutableStateFlow<ScaleState> mutableScaleState = StateFlowKt.MutableStateFlow(new ScaleState((Float) null, false));
    public final MutableStateFlow<Boolean> mutableScrollState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    // Scroll x that centers label 0 under this view: half the ruler's width minus half this view's
    // width. Zero means the views have not been measured yet.
    public int centerOffset;
    public final Lazy vibrator$delegate;

    public ScrollRulerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        this.staticRulerView$delegate = LazyKt.lazy(new StaticRulerLazy(this));
        this.scaleNumberView$delegate = LazyKt.lazy(new ScaleNumberLazy(this));
        this.arrowZeroView$delegate = LazyKt.lazy(new ArrowZeroLazy(this));
        this.lineSelectView$delegate = LazyKt.lazy(new LineSelectLazy(this));
        this.scrollRulerView$delegate = LazyKt.lazy(new ScrollRulerLazy(this));
        this.vibrator$delegate = LazyKt.lazy(new PhotoEditActionProvider(context, 6));
        this.scaleState = FlowKt.asStateFlow(this.mutableScaleState);
        this.scrollState = FlowKt.asStateFlow(this.mutableScrollState);
        System.currentTimeMillis();
        this.pendingTask = new PostLayoutTask(this, 0);
        this.scrollChangeListener$delegate = LazyKt.lazy(new ScrollChangeLazy(this));
        ViewGroup.inflate(context, R.layout.scroll_ruler, this);
        // Before the first measure pass both measured widths are 0, so this is usually 0 here and
        // the first setScaleValue defers its scroll.
        this.startOffset = (getStaticRulerView().getMeasuredWidth() / 2) - (getMeasuredWidth() / 2);
        this.centerOffset = this.startOffset;
        // Listeners are attached at construction, so the first drag already reaches this view.
        getScrollRulerView().setOnScrollChangeListener(getScrollChangeListener());
        getScrollRulerView().setMoveStateChanged(new MoveStateListener(this));
        post(new com.applovin.impl.sdk.nativeAd.f_2(this, 3));
    }

    private final View getArrowZeroIV() {
        return (View) this.arrowZeroView$delegate.getValue();
    }

    private final View getLineSelect() {
        return (View) this.lineSelectView$delegate.getValue();
    }

    private final TextView getScaleNumber() {
        return (TextView) this.scaleNumberView$delegate.getValue();
    }

    private final Function4<Integer, Integer, Integer, Integer, Unit> getScrollChangeListener() {
        return (Function4) this.scrollChangeListener$delegate.getValue();
    }

    private final StaticRulerView getStaticRulerView() {
        return (StaticRulerView) this.staticRulerView$delegate.getValue();
    }

    private final Vibrator getVibrator() {
        return (Vibrator) this.vibrator$delegate.getValue();
    }

    // Undoes the NoOpScrollListener swap from updateScaleState by installing the lazily created
    // listener again.
    public static void restoreScrollListener(ScrollRulerView scrollRulerView) {
        Intrinsics.checkNotNullParameter(scrollRulerView, "this$0");
        scrollRulerView.getScrollRulerView().setOnScrollChangeListener(scrollRulerView.getScrollChangeListener());
    }

    // Uses exact float comparison: 0f and -0f show the zero arrow with empty text, while 0.0001f
    // hides it (visibility 8 is GONE) and shows the formatted number.
    private final void setScaleNumber(float rotate) {
        if (rotate == ((float) ZERO_VALUE)) {
            getArrowZeroIV().setVisibility(0);
            getScaleNumber().setText("");
            return;
        }
        getArrowZeroIV().setVisibility(8);
        getScaleNumber().setText(String.valueOf(RulerValueFormatter.format(rotate)));
    }

    // Recomputes centerOffset from current measurements before scrolling, which is the path
    // setScaleValue defers to when its cached offset is still 0.
    public static void scrollToValue(ScrollRulerView scrollRulerView, float value) {
        Intrinsics.checkNotNullParameter(scrollRulerView, "this$0");
        scrollRulerView.centerOffset = (scrollRulerView.getStaticRulerView().getMeasuredWidth() / 2) - (scrollRulerView.getMeasuredWidth() / 2);
        // tickSpacing is truncated to int before scaling. With tickSpacing 20 and a 1000 px wide
        // view the ruler measures 2800, so centerOffset is 1400 − 500 = 900. Value 3 then scrolls
        // to 3 × 20 + 900 = 960, which puts tick 48 (label 3) at the view's center.
        scrollRulerView.getScrollRulerView().scrollTo((int) ((((int) scrollRulerView.getStaticRulerView().tickSpacing) * value) + ((float) scrollRulerView.centerOffset)), 0);
    }

    public static final StaticRulerView staticRulerViewOf(ScrollRulerView view) {
        return view.getStaticRulerView();
    }

    public static final void setScaleNumberOf(ScrollRulerView view, float value) {
        view.setScaleNumber(value);
    }

    public final StateFlow<ScaleState> getScaleState() {
        return this.scaleState;
    }

    public final CustomHorizontalScrollView getScrollRulerView() {
        Object value = this.scrollRulerView$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-scrollRulerView>(...)");
        return (CustomHorizontalScrollView) value;
    }

    public final StateFlow<Boolean> getScrollState() {
        return this.scrollState;
    }

    public final void setMoving(boolean moving) {
        this.moving = moving;
    }

    public final void setTypeface(Typeface typeface) {
        Intrinsics.checkNotNullParameter(typeface, "typeface");
        getScaleNumber().setTypeface(typeface);
        getStaticRulerView().setTypeface(typeface);
        invalidate();
    }

    // The label changes at once, even when the scroll has to wait for layout.
    public final void setScaleValue(float value) {
        setScaleNumber(value);
        if (this.centerOffset == 0) {
            // Not measured yet: scroll once the ruler has been laid out.
            getStaticRulerView().post(() -> scrollToValue(this, value));
            return;
        }
        // Uses the cached centerOffset without re-measuring, so a later size change is picked up
        // only through scrollToValue or centerRuler.
        getScrollRulerView().scrollTo((int) ((((int) getStaticRulerView().tickSpacing) * value) + ((float) this.centerOffset)), 0);
    }

    // With shouldEmit true, the real scroll listener is muted, the ruler scrolls, the value is
    // published with flag false, and a runnable built from this view is posted to run after the
    // current message. With false, the listener stays live and the value is published with flag
    // true.
    public final void updateScaleState(float value, boolean shouldEmit) {
        if (shouldEmit) {
            // Silence scroll callbacks while jumping to the value.
            getScrollRulerView().setOnScrollChangeListener(NoOpScrollListener.INSTANCE);
            setScaleValue(value);
            this.mutableScaleState.setValue(new ScaleState(Float.valueOf(value), false));
            post(new com.applovin.impl.mediation.debugger.c_2(this, 9));
        } else {
            setScaleValue(value);
            this.mutableScaleState.setValue(new ScaleState(Float.valueOf(value), true));
        }
    }

    public final void centerRuler(boolean smooth) {
        // Same formula as scrollToValue with value 0, so the ruler rests on the label 0 tick;
        // smooth animates the move, otherwise the jump is immediate.
        this.centerOffset = (getStaticRulerView().getMeasuredWidth() / 2) - (getMeasuredWidth() / 2);
        if (smooth) {
            getScrollRulerView().smoothScrollTo(this.centerOffset, 0);
        } else {
            getScrollRulerView().scrollTo(this.centerOffset, 0);
        }
    }

    public final void vibrate2(int amplitude) {
        // From API 26 the pulse is a 50 ms one-shot whose amplitude must be 1 to 255 or
        // VibrationEffect.DEFAULT_AMPLITUDE, or createOneShot throws; older versions vibrate for
        // 50 ms and ignore amplitude.
        if (Build.VERSION.SDK_INT >= 26) {
            getVibrator().vibrate(VibrationEffect.createOneShot(50, amplitude));
        } else {
            getVibrator().vibrate(50);
        }
    }
}
