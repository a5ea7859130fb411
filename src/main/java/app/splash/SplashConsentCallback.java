package app.splash;

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity;

import android.os.Bundle;

import androidx.lifecycle.LifecycleCoroutineScope;

import app.functional.CoroutineLauncher;
import app.functional.Dispatchers;
import lifecycle.LifecycleScopeKt;
import mainloader.MainDispatcherHolder;
import app.rewardad.InitCallback;
import scheduling.SchedulerDispatcher;

/**
 * Once setup ends, launches the AdMob show coroutine on the main dispatcher in the activity's
 * lifecycle scope.
 */
public final class SplashConsentCallback implements InitCallback {
    public final SplashActivity activity;
    public final Bundle bundle;

    public SplashConsentCallback(SplashActivity splashActivity, Bundle bundle) {
        this.activity = splashActivity;
        this.bundle = bundle;
    }

    @Override
    public final void onInitialized(boolean result) {
        SplashActivity splashActivity = this.activity;
        LifecycleCoroutineScope scope = LifecycleScopeKt.getLifecycleScope(splashActivity);
        // This dispatcher is read but not used; the main dispatcher is the one passed.
        SchedulerDispatcher defaultDispatcher = Dispatchers.DEFAULT;
        CoroutineLauncher.launch(scope, MainDispatcherHolder.DISPATCHER, null, new SplashAdmobShowCoroutine(splashActivity, this.bundle, null), 2);
    }
}
