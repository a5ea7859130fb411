// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class i8_2 {
    public static Object f(Object... args) { return null; }
}
