/*
 * Click listener that calls SafeInitializer's initSafely with the welcome activity on every click,
 * including repeated clicks.
 */
package app.splash;

import ai.photo.enhancer.photoclear.SafeInitializer;
import ai.photo.enhancer.photoclear.pages.a_splash.WelcomeCActivity;

import android.view.View;

public final class WelcomeClickListener implements View.OnClickListener {
    public final WelcomeCActivity activity;

    public WelcomeClickListener(WelcomeCActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int initialIndex = WelcomeCActivity.INITIAL_INDEX;
        SafeInitializer.INSTANCE.initSafely(activity);
    }
}
