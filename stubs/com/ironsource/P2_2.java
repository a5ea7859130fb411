// Stand-in for an obfuscated internal class of the ironSource/LevelPlay SDK (not served): its members do nothing.
package com.ironsource;

public class P2_2 {
    public static Object d(Object... args) { return null; }
    public static Object e(Object... args) { return null; }
    public static Object f(Object... args) { return null; }
}
