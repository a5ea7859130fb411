// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class m3_2 {
    public static Object d(Object... args) { return null; }
}
