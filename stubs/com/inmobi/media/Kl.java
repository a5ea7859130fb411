// Stand-in for an obfuscated internal class of the InMobi SDK (not served): its members do nothing.
package com.inmobi.media;

public class Kl {
    public static Object a(Object... args) { return null; }
    public static Object c(Object... args) { return null; }
    public static Object f(Object... args) { return null; }
}
