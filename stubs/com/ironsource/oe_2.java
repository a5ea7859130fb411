// Stand-in for an obfuscated internal class of the ironSource/LevelPlay SDK (not served): its members do nothing.
package com.ironsource;

public class oe_2 {
    public static Object d(Object... args) { return null; }
    public static class d { public static Object b(Object... args) { return null; } }
}
