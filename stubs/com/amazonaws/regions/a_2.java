// Stand-in for an obfuscated AWS SDK class (not served) that holds a helper the app calls: sets an
// animator's duration and returns a hidden property name (not decoded: its encoded form stands in).
package com.amazonaws.regions;

import android.animation.ValueAnimator;

public final class a_2 {
    private a_2() {}

    public static String c(ValueAnimator animator, long duration, String encoded, String key) {
        animator.setDuration(duration);
        return encoded;
    }
}
