// Stand-in for an obfuscated internal class of the Google Mobile Ads SDK (not served): zzk() gives its clock.
package com.google.android.gms.ads.internal;

public final class zzt {
    private static final Clock CLOCK = new Clock();

    private zzt() {}

    public static Clock zzk() { return CLOCK; }

    public static final class Clock {
        public long a() { return android.os.SystemClock.elapsedRealtime(); }

        public long b() { return System.currentTimeMillis(); }
    }
}
