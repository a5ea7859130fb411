// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl.sdk.network;

public class b_2 {
    public static Object d(Object... args) { return null; }
}
