/*
 * Ties a scrollable view to a drag gesture. findTargetAt picks the view under a touch point, and
 * canUp/canDown gate the drag through flags and ScrollCheck. translateViews shifts the root or
 * chosen header and footer views by the drag offset. tryScroll and onAnimationUpdate share
 * lastOffset: tryScroll seeds it, then each animation frame scrolls the target by the difference
 * from it and stores the new value.
 */
package app.scroll;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.viewpager2.widget.ViewPager2;

import refreshheader.TouchState;
import viewutil.ScrollCheck;
import widget.NestedScrollLayout;

public final class ScrollLinker implements ValueAnimator.AnimatorUpdateListener {

    public final TouchState state;
    public View topView;
    public View bottomView;
    public View scrollTarget;
    public final View rootView;
    public View anchorView;

    public int lastOffset = 0;

    public boolean enableDown = true;
    public boolean enableUp = true;

    /**
     * The same view starts as scroll target, root and anchor, and the touch state starts as
     * pressed.
     */
    public ScrollLinker(View scrollView) {
        super();
        this.state = new TouchState();
        this.state.pressed = true;
        this.scrollTarget = scrollView;
        this.rootView = scrollView;
        this.anchorView = scrollView;
    }

    // 查找触点所在的子视图，容器类子视图会继续向内查找
    public static View findTargetAt(View container, PointF point, View target) {
        if (!(container instanceof ViewGroup)) {
            return target;
        }
        ViewGroup parent = (ViewGroup) container;
        int count = parent.getChildCount();
        PointF prev = new PointF();
        // Children are checked from last to first, so the child drawn on top wins.
        for (int i = count; i > 0; i--) {
            View child = parent.getChildAt(i - 1);
            if (ScrollCheck.isTouchInChild(parent, child, point.x, point.y, prev)) {
                if (child instanceof NestedScrollLayout || child instanceof ViewPager2 || !ScrollCheck.isScrollableView(child)) {
                    // The point is shifted into the child's coordinates for the recursion and
                    // shifted back afterwards, so the caller's point is unchanged. Scrollable
                    // children are returned as they are; containers are searched further.
                    point.offset(prev.x, prev.y);
                    child = findTargetAt(child, point, target);
                    point.offset(-prev.x, -prev.y);
                }
                return child;
            }
        }
        return target;
    }

    public final boolean canUp() {
        return enableUp && ScrollCheck.canScrollUp(anchorView, state.point, state.pressed);
    }
    public final boolean canDown() {
        return enableDown && ScrollCheck.canScrollDown(anchorView, state.point);
    }

    public final void translateViews(int dragOffset, int topViewId, int bottomViewId) {
        View root = rootView;
        boolean specifiedTop = false;
        boolean specifiedBottom = false;

        // 处理指定的顶部视图
        if (topViewId != -1) {
            View view = root.findViewById(topViewId);
            if (view != null) {
                if (dragOffset > 0) {
                    specifiedTop = true;
                    view.setTranslationY(dragOffset);
                } else {
                    // Resets only a view still pushed the other way, so it snaps back to 0 when
                    // the drag reverses.
                    if (view.getTranslationY() > 0) {
                        view.setTranslationY(0);
                    }
                }
            }
        }
        // 处理指定的底部视图
        if (bottomViewId != -1) {
            View view = root.findViewById(bottomViewId);
            if (view != null) {
                if (dragOffset < 0) {
                    specifiedBottom = true;
                    view.setTranslationY(dragOffset);
                } else {
                    if (view.getTranslationY() < 0) {
                        view.setTranslationY(0);
                    }
                }
            }
        }

        // 平移整个视图
        if (specifiedTop || specifiedBottom) {
            root.setTranslationY(0);
        } else {
            root.setTranslationY(dragOffset);
        }

        // 移动顶部和底部视图
        if (bottomView != null) {
            bottomView.setTranslationY(Math.max(0, dragOffset));
        }
        if (topView != null) {
            topView.setTranslationY(Math.min(0, dragOffset));
        }
    }

    public final ScrollLinker tryScroll(int palm) {
        // A zero offset or no target gives null, meaning the target takes no scroll.
        if (scrollTarget == null || palm == 0) {
            return null;
        }
        // A negative offset needs room to scroll down, and a positive one needs room to scroll up.
        // Example: palm -50 on a list that can still scroll down stores -50 and returns this.
        if (palm < 0 && scrollTarget.canScrollVertically(1)
                || palm > 0 && scrollTarget.canScrollVertically(- 1)) {
            lastOffset = palm;
            return this;
        }
        return null;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, because this cast sits outside the try.
        int value = (Integer) animation.getAnimatedValue();
        try {
            // Example: lastOffset -50 and value -30 with scaleY 1 scroll by 20. The int cast
            // truncates fractions.
            float offset = (value - lastOffset) * scrollTarget.getScaleY();
            if (scrollTarget instanceof AbsListView) {
                ((AbsListView) scrollTarget).scrollListBy((int) offset);
            } else {
                scrollTarget.scrollBy(0, (int) offset);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Runs even after a caught failure, so the next frame does not replay this delta.
        lastOffset = value;
    }
}
