// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class c5_2 {
    public static Object a(Object... args) { return null; }
}
