// Stand-in for the Pangle SDK (not served): posts "no fill" (code 20001) to load listeners on the main thread.
package com.bytedance.sdk.openadsdk.api;

import android.os.Handler;
import android.os.Looper;

public final class PAGNoFill {
    public static final int CODE = 20001;
    public static final String MESSAGE = "no fill";

    private PAGNoFill() {}

    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
