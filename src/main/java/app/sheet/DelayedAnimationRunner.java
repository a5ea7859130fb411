/*
 * Starts an animation loaded from a resource on the animated view, then posts a follow-up task for
 * the root view onto the queue of a third view.
 */
package app.sheet;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.ui.actions.ResultDeferredTask;

public final class DelayedAnimationRunner implements Runnable {
    public final View rootView;
    public final View animatedView;
    public final View postView;

    public DelayedAnimationRunner(View view, View view2, View view3) {
        this.rootView = view;
        this.animatedView = view2;
        this.postView = view3;
    }

    @Override
    public final void run() {
        // The root view's context is used to load the animation resource.
        Animation loadAnimation = AnimationUtils.loadAnimation(this.rootView.getContext(), 2130772021);
        this.animatedView.startAnimation(loadAnimation);
        // Because the task is posted, it runs on a later pass of the message queue, after the
        // animation has started.
        this.postView.post(new ResultDeferredTask(this.rootView, 2));
    }
}
