// Stand-in for an obfuscated AppLovin class (not served) that holds the hash step the app's
// hashCode() methods call: adds a value's hash and multiplies.
package com.applovin.impl.sdk.ad;

public final class g_2 {
    private g_2() {}

    public static int a(int hash, int multiplier, long value) { return (hash + Long.hashCode(value)) * multiplier; }

    public static int a(int hash, int multiplier, int value) { return (hash + value) * multiplier; }
}
