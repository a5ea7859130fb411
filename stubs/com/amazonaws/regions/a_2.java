// Stand-in for an obfuscated class of the AWS Android SDK (aws-android-sdk-core is not served) into
// which R8 merged an app helper: c sets an animator's duration and returns the property name, which
// the app keeps encoded; the decoder is not available here, so the encoded text is returned as is.
package com.amazonaws.regions;

import android.animation.ValueAnimator;

public final class a_2 {
    private a_2() {}

    public static String c(ValueAnimator animator, long duration, String encoded, String key) {
        animator.setDuration(duration);
        return encoded;
    }
}
