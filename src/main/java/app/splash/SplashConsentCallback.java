/*
 * Init callback that, when a result arrives, launches the splash ad coroutine on the main
 * dispatcher within the splash activity's lifecycle scope, passing along the bundle given at
 * construction. Because the coroutine is tied to that scope, it is cancelled if the activity is
 * destroyed.
 */
package app.splash;

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity;

import android.os.Bundle;

import androidx.lifecycle.LifecycleCoroutineScope;

import app.functional.CoroutineLauncher;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.CoroutineDispatcher;
import app.rewardad.InitCallback;

public final class SplashConsentCallback implements InitCallback {
    public final SplashActivity activity;
    public final Bundle bundle;

    public SplashConsentCallback(SplashActivity splashActivity, Bundle bundle) {
        this.activity = splashActivity;
        this.bundle = bundle;
    }

    @Override
    public final void onResult(boolean result) {
        SplashActivity splashActivity = this.activity;
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(splashActivity);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // The result flag is not read, so the coroutine starts for both true and false.
        CoroutineLauncher.launch(scope, Dispatchers.getMain(), null, new SplashAdmobShowCoroutine(splashActivity, this.bundle), 2);
    }
}
