// Stand-in for an obfuscated AppLovin class (not served) that holds string-builder helpers the app calls.
package com.applovin.impl.sdk.ad;

public final class f_2 {
    private f_2() {}

    public static String a(StringBuilder sb, long value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder b(String start) { return new StringBuilder(start); }
}
