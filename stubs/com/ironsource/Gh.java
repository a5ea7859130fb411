// Stand-in for an obfuscated ironSource class (not served) into which R8 merged an app callback:
// kind 1 detaches the finished animator listener from the animation view.
package com.ironsource;

import android.animation.Animator;
import com.airbnb.lottie.LottieAnimationView;

public class Gh implements Runnable {
    private final int kind;
    private final LottieAnimationView view;
    private final Animator.AnimatorListener listener;

    public Gh(int kind, LottieAnimationView view, Animator.AnimatorListener listener) {
        this.kind = kind;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (kind == 1) view.removeAnimatorListener(listener);
    }
}
