// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class v1_2 {
    public static Object g(Object... args) { return null; }
    public static Object m(Object... args) { return null; }
}
