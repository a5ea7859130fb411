// Stand-in for an obfuscated AppLovin class (not served) that holds a string helper the app calls:
// appends the hidden text (not decoded: its encoded form stands in) and a value to a builder.
package com.applovin.impl;

public final class H_2 {
    private H_2() {}

    public static String a(String encoded, String key, Object value, StringBuilder sb) {
        sb.append(encoded);
        sb.append(value);
        return sb.toString();
    }

    public static String a(String encoded, String key, String value, String suffix) {
        return new StringBuilder(encoded).append(value).append(suffix).toString();
    }
}
