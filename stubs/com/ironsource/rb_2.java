// Stand-in for an obfuscated internal class of the ironSource/LevelPlay SDK (not served): its members do nothing.
package com.ironsource;

public class rb_2 {
    public static Object d(Object... args) { return null; }
}
