// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class v2_2 {
    public static Object t(Object... args) { return null; }
}
