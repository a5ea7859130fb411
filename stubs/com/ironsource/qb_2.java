// Stand-in for an obfuscated internal class of the ironSource/LevelPlay SDK (not served): its members do nothing.
package com.ironsource;

public class qb_2 {
    public static Object e(Object... args) { return null; }
}
