// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class r_2 {
    public static Object a(Object... args) { return null; }
    public static Object b(Object... args) { return null; }
}
