// Stand-in for an obfuscated internal class of the ironSource/LevelPlay SDK (not served): its members do nothing.
package com.ironsource.sdk.controller;

public class v_2 {
    public static Object c(Object... args) { return null; }
    public static class s_2 { public static Object a(Object... args) { return null; } public static Object d(Object... args) { return null; } public static Object i(Object... args) { return null; } }
}
