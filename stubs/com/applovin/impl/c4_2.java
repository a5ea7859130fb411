// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class c4_2 {
    public static Object b(Object... args) { return null; }
    public static Object c(Object... args) { return null; }
    public static Object d(Object... args) { return null; }
}
