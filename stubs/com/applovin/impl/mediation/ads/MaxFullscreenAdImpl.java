// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl.mediation.ads;

public class MaxFullscreenAdImpl {
    public static Object q(Object... args) { return null; }
    public static Object r(Object... args) { return null; }
    public static class b_2 { public static Object b(Object... args) { return null; } }
}
