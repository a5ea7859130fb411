/*
 * Holds one lock object and two public static counters for code that synchronizes on that lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public final class SyncState2 {
    public static final Object lock = new Object();
    public static int primaryCount = 0;
    public static int secondaryCount = 0;
}
