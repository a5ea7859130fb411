// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class q2_2 {
    public static Object l(Object... args) { return null; }
    public static Object n(Object... args) { return null; }
    public static Object F(Object... args) { return null; }
    public static Object Q(Object... args) { return null; }
}
