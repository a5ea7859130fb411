// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class z1_2 {
    public static Object D(Object... args) { return null; }
    public static Object J(Object... args) { return null; }
    public static Object K(Object... args) { return null; }
}
