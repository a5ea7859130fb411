// Stand-in for an obfuscated internal class of the InMobi SDK (not served): its members do nothing.
package com.inmobi.media;

public class Qh {
    public static boolean a(Object... args) { return false; }
}
