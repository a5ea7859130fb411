// Stand-in for an obfuscated internal class of the ironSource/LevelPlay SDK (not served): its members do nothing.
package com.ironsource;

public class hb_2 {
    public static Object g(Object... args) { return null; }
    public static Object i(Object... args) { return null; }
}
