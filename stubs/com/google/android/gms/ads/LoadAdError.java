// Stand-in for the Google Mobile Ads SDK (not served in a usable version): the error every load reports.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) { super(code, message, domain); }

    public ResponseInfo getResponseInfo() { return null; }

    static LoadAdError noFill() { return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"); }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
