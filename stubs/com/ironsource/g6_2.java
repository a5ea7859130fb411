// Stand-in for an obfuscated internal class of the ironSource/LevelPlay SDK (not served): its members do nothing.
package com.ironsource;

public class g6_2 {
    public static Object K(Object... args) { return null; }
    public static Object N(Object... args) { return null; }
}
