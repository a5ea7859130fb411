/*
 * Holds two process-wide int counters and a lock object that code touching them can synchronize
 * on.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public final class SharedCounters {
    public static int countA;
    public static int countB;
    public static final Object lock = new Object();
}
