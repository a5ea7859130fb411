// Stand-in for the Pangle SDK (not served): a start with an app id succeeds (on the main thread) and
// fails without one; it loads no ads.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class PAGSdk {
    private static volatile boolean initialized;

    private PAGSdk() {}

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null || config.appId == null || config.appId.isEmpty()) {
                callback.fail(4000, "app id is empty");
            } else {
                initialized = true;
                callback.success();
            }
        });
    }

    public static boolean isInitSuccess() { return initialized; }

    public static String getSDKVersion() { return ""; }
}
