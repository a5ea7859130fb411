// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class i4_2 {
    public static Object j(Object... args) { return null; }
    public static Object l(Object... args) { return null; }
    public static Object m(Object... args) { return null; }
    public static Object p(Object... args) { return null; }
}
