// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl.mediation.ads;

public class MaxAdViewImpl {
    public static Object m(Object... args) { return null; }
    public static Object o(Object... args) { return null; }
}
