// Stand-in for an obfuscated internal class of the ironSource Ad Quality SDK (not served): its members do nothing.
package com.ironsource.adqualitysdk.sdk.bridge;

public class B_2 {
    public static Object a(Object... args) { return null; }
}
