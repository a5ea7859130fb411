// Stand-in for an obfuscated internal class of the ironSource/LevelPlay SDK (not served): its members do nothing.
package com.ironsource;

public class pe_2 {
    public static class a { public static Object b(Object... args) { return null; } }
}
