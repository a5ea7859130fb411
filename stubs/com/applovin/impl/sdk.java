// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class sdk {
    public static class nativeAd { public static Object f_2(Object... args) { return null; } }
}
