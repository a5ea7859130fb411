// Stand-in for the AppLovin SDK (not served): initialisation completes at once; it loads no ads.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * isInitialized is true right after initialize, unlike the SDK, which sets it once setup finishes.
 */
public class AppLovinSdk {
    private static AppLovinSdk instance;
    private volatile boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public boolean isInitialized() { return initialized; }

    public void initialize(AppLovinSdkInitializationConfiguration config, final SdkInitializationListener listener) {
        initialized = true;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
        }
    }
}
