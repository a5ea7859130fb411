// Stand-in for an obfuscated internal class of the Google Mobile Ads SDK (not served): its members do nothing.
package com.google.android.gms.ads.internal;

public class zzt {
    public static Object zzk(Object... args) { return null; }
}
