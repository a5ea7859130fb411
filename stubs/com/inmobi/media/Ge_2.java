// Stand-in for an obfuscated internal class of the InMobi SDK (not served): its members do nothing.
package com.inmobi.media;

public class Ge_2 {
    public static Object a(Object... args) { return null; }
    public static Object b(Object... args) { return null; }
}
