// Stand-in for an obfuscated internal class of the ironSource/LevelPlay SDK (not served): its members do nothing.
package com.ironsource;

public class L9_2 {
    public static Object b(Object... args) { return null; }
}
