// Stand-in for an obfuscated internal class of the ironSource/LevelPlay SDK (not served): its members do nothing.
package com.ironsource.lifecycle;

public class b_2 {
    public static Object c(Object... args) { return null; }
    public static Object e(Object... args) { return null; }
}
