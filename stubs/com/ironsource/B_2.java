// Stand-in for an obfuscated internal class of the ironSource/LevelPlay SDK (not served): its members do nothing.
package com.ironsource;

public class B_2 {
    public static Object f(Object... args) { return null; }
}
