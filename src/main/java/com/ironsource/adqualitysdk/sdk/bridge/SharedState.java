/*
 * Holds process-wide int, byte and char values, plus a common lock object that code touching them
 * can synchronize on.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public final class SharedState {
    public static int intValueA;
    public static int intValueB;
    public static byte byteValue;
    public static char charValue;
    public static char charValueB;
    public static final Object lock = new Object();
}
