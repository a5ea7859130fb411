// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl.sdk;

public class AppLovinAdServiceImpl {
    public static Object b(Object... args) { return null; }
    public static Object e(Object... args) { return null; }
}
