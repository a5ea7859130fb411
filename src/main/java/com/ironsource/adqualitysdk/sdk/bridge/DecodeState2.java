/*
 * Static counters and two chars held as shared scratch state, with createResult as a final object
 * that can serve as their lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public final class DecodeState2 {
    public static int index;
    public static int count;
    public static int length;
    public static int offset;
    public static char first;
    public static char second;
    public static int round;
    public static final Object createResult = new Object();
}
