// Stand-in for myTarget's (VK Ads, not served) obfuscated debug logger: writes the line to logcat.
package com.my.target;

public final class gb_2 {
    public static void a(String message) {
        android.util.Log.d("myTarget", String.valueOf(message));
    }
}
