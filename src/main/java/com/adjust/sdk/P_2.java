/*
 * Builds a PackageManager.ResolveInfoFlags value with no flag bits set.
 */
package com.adjust.sdk;

import android.content.pm.PackageManager;

public final class P_2 {
    public static PackageManager.ResolveInfoFlags a() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }
}
