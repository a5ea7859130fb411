/*
 * Static char and index slots, with a lock that guards shared decoding state.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public final class DecodeState4 {
    public static char decodeChar;
    public static int decodeIndex;
    public static final Object lock = new Object();
}
