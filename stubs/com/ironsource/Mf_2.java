// Stand-in for an obfuscated internal class of the ironSource/LevelPlay SDK (not served): its members do nothing.
package com.ironsource;

public class Mf_2 {
    public static Object g(Object... args) { return null; }
    public static Object h(Object... args) { return null; }
}
