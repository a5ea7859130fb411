// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class d6_2 {
    public static Object h(Object... args) { return null; }
}
