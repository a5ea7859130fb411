// Stand-in for an obfuscated internal class of the InMobi SDK (not served): its members do nothing.
package com.inmobi.media;

public class U_2 {
    public static Object c(Object... args) { return null; }
}
