/*
 * Holds the monitor and shared loop index that serialize PresageBridge's XOR string decoding.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public final class DecodeLock {
    public static final Object lock = new Object();
    public static int index;
}
