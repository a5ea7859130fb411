// Stand-in for an obfuscated Google Mobile Ads logging helper (not served): writes to the log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzee {
    private zzee() {}

    public static void zzc(String tag, String message) { Log.i(tag, message); }
}
