package com.ironsource.adqualitysdk.sdk.bridge;

/**
 * Appends a hidden label and a code to a builder and returns the builder's text; the label goes
 * through the same decoder as LiteralLoader.appendWithIndex.
 */
public final class B_2 {
    private B_2() {}

    public static String a(int code, String str, String suffix, StringBuilder sb) {
        return LiteralLoader.appendWithIndex(code, str, suffix, sb);
    }
}
