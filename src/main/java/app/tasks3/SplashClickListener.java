/*
 * Click listener that ignores the clicked view and asks the shared provider for its instance.
 * getClass() throws NullPointerException if the provider is null.
 */
package app.tasks3;

import ai.photo.enhancer.photoclear.SharedInstance;
import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.WelcomeXActivity;

import android.view.View;

public final class SplashClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int defaultCode = WelcomeXActivity.defaultCode;
        SharedInstance.INSTANCE.getInstanceProvider().getClass();
        SharedInstance.InstanceProvider.INSTANCE.getInstance();
    }
}
