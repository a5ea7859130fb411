// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl.sdk;

public class k_2 {
    public static Object a(Object... args) { return null; }
    public static Object k(Object... args) { return null; }
    public static Object m(Object... args) { return null; }
    public static Object n(Object... args) { return null; }
}
