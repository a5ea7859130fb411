// Stand-in for an obfuscated internal class of the InMobi SDK (not served): its members do nothing.
package com.inmobi.media;

public class na_2 {
    public static Object b(Object... args) { return null; }
    public static Object c(Object... args) { return null; }
}
