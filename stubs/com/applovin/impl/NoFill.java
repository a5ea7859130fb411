// Stand-in for the AppLovin MAX SDK (not served): reports "no fill" for every load, on the main thread.
package com.applovin.impl;

import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxError;

public final class NoFill implements MaxError {
    public static final NoFill ERROR = new NoFill();

    private NoFill() {}

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override public int getCode() { return 204; }

    @Override public String getMessage() { return "No fill"; }
}
