// Stand-in for an obfuscated internal class of the InMobi SDK (not served): its members do nothing.
package com.inmobi.media;

public class z5_2 {
    public static Object a(Object... args) { return null; }
    public static Object b(Object... args) { return null; }
    public static Object c(Object... args) { return null; }
    public static Object C(Object... args) { return null; }
    public static Object D(Object... args) { return null; }
    public static Object F(Object... args) { return null; }
    public static Object H(Object... args) { return null; }
    public static Object J(Object... args) { return null; }
    public static Object L(Object... args) { return null; }
    public static Object N(Object... args) { return null; }
    public static Object P(Object... args) { return null; }
}
