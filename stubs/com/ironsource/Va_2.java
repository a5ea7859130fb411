// Stand-in for an obfuscated internal class of the ironSource/LevelPlay SDK (not served): its members do nothing.
package com.ironsource;

public class Va_2 {
    public static Object f(Object... args) { return null; }
    public static Object h(Object... args) { return null; }
    public static Object i(Object... args) { return null; }
    public static Object j(Object... args) { return null; }
    public static Object l(Object... args) { return null; }
    public static Object m(Object... args) { return null; }
    public static Object o(Object... args) { return null; }
    public static Object r(Object... args) { return null; }
    public static Object t(Object... args) { return null; }
}
