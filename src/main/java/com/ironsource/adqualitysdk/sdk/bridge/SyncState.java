/*
 * Holds one public lock object and three public static int fields, all starting at zero.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public final class SyncState
{
    public static final Object lock = new Object();
    public static int value = 0;
    public static int index = 0;
    public static int offset = 0;
}
