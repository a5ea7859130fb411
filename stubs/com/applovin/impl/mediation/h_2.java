// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl.mediation;

public class h_2 {
    public static Object k(Object... args) { return null; }
    public static Object l(Object... args) { return null; }
}
