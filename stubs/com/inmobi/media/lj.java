// Stand-in for an obfuscated internal class of the InMobi SDK (not served): its members do nothing.
package com.inmobi.media;

public class lj {
    public static Object a(Object... args) { return null; }
    public static Object b(Object... args) { return null; }
    public static Object c(Object... args) { return null; }
    public static Object k(Object... args) { return null; }
    public static Object l(Object... args) { return null; }
    public static Object m(Object... args) { return null; }
    public static Object n(Object... args) { return null; }
    public static Object o(Object... args) { return null; }
    public static Object p(Object... args) { return null; }
    public static Object s(Object... args) { return null; }
}
