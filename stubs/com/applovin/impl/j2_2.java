// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class j2_2 {
    public static Object c(Object... args) { return null; }
}
