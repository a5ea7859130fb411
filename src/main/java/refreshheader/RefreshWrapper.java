package refreshheader;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import refreshapi.PullComponent;
import refreshapi.PullFooter;
import refreshapi.PullHeader;
import refreshapi.PullLayout;

import refreshstate.PullState;
import refreshstate.SpinnerMode;

/**
 * Wraps an inner {@link View} that may itself be a {@link PullComponent},
 * forwarding component calls to it and inferring the spinner style.
 */
public abstract class RefreshWrapper extends RelativeLayout implements PullComponent {

    /** The inner view, which may or may not be a component itself. */
    public final View wrappedView;

    /** The inner view as a component, or {@code null}. */
    public final PullComponent wrappedCallback;

    /** Cached spinner style. */
    public SpinnerMode spinnerStyle;

    /**
     * Wraps the given view. When a footer wraps a header (or the reverse) whose
     * style is {@link SpinnerMode#FIXED_BEHIND}, the inner view is flipped vertically.
     */
    public RefreshWrapper(View wrapped) {
        // The inner view's context is reused so this wrapper inflates and themes like the view it
        // wraps.
        super(wrapped.getContext(), null, 0);
        wrappedView = wrapped;
        // Only a view that is itself a component gets calls forwarded; a plain view leaves this
        // null and every forwarding method then does nothing.
        wrappedCallback = wrapped instanceof PullComponent ? (PullComponent) wrapped : null;
        // A fixed-behind component used on the opposite edge is mirrored vertically so it draws
        // facing the right way; the flip happens once, at construction.
        if (this instanceof PullFooter && wrappedCallback instanceof PullHeader && wrappedCallback.getSpinnerStyle() == SpinnerMode.FIXED_BEHIND) {
            wrappedCallback.getView().setScaleY(-1);
        } else if (this instanceof PullHeader && wrappedCallback instanceof PullFooter && wrappedCallback.getSpinnerStyle() == SpinnerMode.FIXED_BEHIND) {
            wrappedCallback.getView().setScaleY(-1);
        }
    }

    /**
     * Forwards to the inner component.
     */
    @Override
    public final void onRelease(SmartRefreshLayout layout, int height, int maxDragHeight) {
        PullComponent slot = wrappedCallback;
        // The self check keeps a wrapper that ends up holding itself from recursing forever.
        if (slot != null && slot != this) {
            slot.onRelease(layout, height, maxDragHeight);
        }
    }

    /**
     * Forwards to the inner component if it is a {@link PullFooter};
     * returns {@code false} otherwise.
     */
    @SuppressLint("RestrictedApi")
    public final boolean setDragAllowed(boolean allowed) {
        PullComponent slot = wrappedCallback;
        // Only a footer can take the flag; for any other inner component, or none, the result is
        // false.
        return slot instanceof PullFooter && ((PullFooter) slot).setDragAllowed(allowed);
    }

    /**
     * Forwards to the inner component.
     */
    @Override
    public final void onHorizontalDrag(float percent, int offset, int extendOffset) {
        PullComponent slot = wrappedCallback;
        if (slot != null && slot != this) {
            slot.onHorizontalDrag(percent, offset, extendOffset);
        }
    }

    /**
     * Forwards the state change to the inner component, mapping footer states
     * to header states (and the reverse) when the kinds differ.
     */
    @Override
    public final void onStateChanged(SmartRefreshLayout layout, PullState oldState, PullState newState) {
        PullComponent slot = wrappedCallback;
        if (slot != null && slot != this) {
            if (this instanceof PullFooter && slot instanceof PullHeader) {
                // This maps a footer state to the header state just before it, which relies on
                // each non-opening footer state being declared right after its header counterpart
                // in the enum. Reordering the enum breaks the mapping.
                if (oldState.isFooter && (oldState.isFooter && !oldState.isOpening)) {
                    // Example: a footer state at ordinal 5 becomes the header state at ordinal 4.
                    oldState = PullState.values()[oldState.ordinal() - 1];
                }
                if (newState.isFooter && (newState.isFooter && !newState.isOpening)) {
                    newState = PullState.values()[newState.ordinal() - 1];
                }
            } else if (this instanceof PullHeader && slot instanceof PullFooter) {
                // This is the reverse mapping, one ordinal forward, from a non-opening header
                // state to its footer counterpart.
                if (oldState.isHeader && (oldState.isHeader && !oldState.isOpening)) {
                    oldState = PullState.values()[oldState.ordinal() + 1];
                }
                if (newState.isHeader && (newState.isHeader && !newState.isOpening)) {
                    newState = PullState.values()[newState.ordinal() + 1];
                }
            }
            // The inner component always receives states of its own kind, even when it is mounted
            // on the opposite edge.
            slot.onStateChanged(layout, oldState, newState);
        }
    }

    /**
     * Delegates the query to the inner component.
     */
    @Override
    public final boolean supportsHorizontalDrag() {
        PullComponent slot = wrappedCallback;
        return slot != null && slot != this && slot.supportsHorizontalDrag();
    }

    /**
     * Equal when the other component exposes the same view.
     */
    @Override
    public final boolean equals(Object o) {
        // Besides plain identity, two components count as equal when they expose the same view.
        // The wrapper therefore equals its own inner component, which the layout checks in onInit
        // rely on.
        if (!super.equals(o)) {
            if (o instanceof PullComponent) {
                return getView() == ((PullComponent) o).getView();
            }
            return false;
        }
        return true;
    }

    /**
     * Forwards to the inner component.
     */
    @Override
    public final void onAnimatorStart(PullLayout kernel, int height, int maxDragHeight) {
        PullComponent slot = wrappedCallback;
        if (slot != null && slot != this) {
            slot.onAnimatorStart(kernel, height, maxDragHeight);
        }
    }

    /**
     * Forwards to the inner component.
     */
    @Override
    public final void onMove(boolean success, float percent, int offset, int headerHeight, int extendHeight) {
        PullComponent slot = wrappedCallback;
        if (slot != null && slot != this) {
            slot.onMove(success, percent, offset, headerHeight, extendHeight);
        }
    }

    /**
     * Resolves and caches the spinner style.
     *
     * <p>Returns the cached style if set; otherwise delegates to the inner
     * component; otherwise uses the layout-parameter style, or the first style
     * with {@code scale} set for zero or match-parent heights; defaults to
     * {@link SpinnerMode#DEFAULT}.</p>
     */
    @Override
    public SpinnerMode getSpinnerStyle() {
        // Once resolved, the style is cached and never recomputed, so later layout-parameter
        // changes are ignored.
        if (spinnerStyle != null) {
            return spinnerStyle;
        }
        PullComponent slot = wrappedCallback;
        if (slot != null && slot != this) {
            // A style that comes from the inner component is not cached, so it follows changes
            // made on that component.
            return slot.getSpinnerStyle();
        }
        View view = wrappedView;
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                spinnerStyle = ((SmartRefreshLayout.LayoutParams) lp).spinnerStyle;
                if (spinnerStyle != null) {
                    return spinnerStyle;
                }
            }
            // A height of 0 or -1 (match-parent) marks a stretching view, so it gets the first
            // style that scales.
            if (lp != null && (lp.height == 0 || lp.height == -1)) {
                for (SpinnerMode style : SpinnerMode.STYLES) {
                    if (style.scale) {
                        spinnerStyle = style;
                        return spinnerStyle;
                    }
                }
            }
        }
        // This fallback is reached for a null view, for layout params that are neither special nor
        // stretching, and when no style scales.
        spinnerStyle = SpinnerMode.DEFAULT;
        return spinnerStyle;
    }

    /**
     * Returns the underlying wrapped view or this wrapper itself.
     */
    @Override
    public View getView() {
        // For a non-null wrapped view this returns the inner view, so equality and the layout's
        // header and footer checks compare inner views.
        return wrappedView == null ? this : wrappedView;
    }

    /**
     * Forwards to the inner component; without one, applies the background
     * color from the wrapped view's layout parameters to the layout.
     */
    @Override
    public final void onInit(com.scwang.smart.refresh.layout.api.RefreshKernel kernel, int height, int maxDragHeight) {
        PullComponent slot = wrappedCallback;
        if (slot != null && slot != this) {
            slot.onInit(kernel, height, maxDragHeight);
        } else {
            View view = wrappedView;
            if (view != null) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp instanceof SmartRefreshLayout.LayoutParams) {
                    int paramValue = ((SmartRefreshLayout.LayoutParams) lp).backgroundColor;
                    SmartRefreshLayout srl = kernel.this$0;
                    // A paint is created only when a non-zero background value is present and no
                    // paint exists yet.
                    if (srl.u0 == null && paramValue != 0) {
                        srl.u0 = new Paint();
                    }
                    // The value goes to the header or the footer slot depending on which one this
                    // wrapper equals; if it is neither, the value is dropped.
                    if (equals(srl.r0)) {
                        srl.A0 = paramValue;
                    } else if (equals(srl.s0)) {
                        srl.B0 = paramValue;
                    }
                }
            }
        }
    }

    /**
     * Forwards to the inner component, returning its value, or 0 without one.
     */
    @Override
    public final int onFinish(PullLayout kernel, boolean success) {
        PullComponent slot = wrappedCallback;
        if (slot != null && slot != this) {
            return slot.onFinish(kernel, success);
        }
        return 0;
    }

    /**
     * Forwards primary colors to the inner component.
     */
    @Override
    public void setPrimaryColors(int... colors) {
        PullComponent slot = wrappedCallback;
        if (slot != null && slot != this) {
            slot.setPrimaryColors(colors);
        }
    }
}
