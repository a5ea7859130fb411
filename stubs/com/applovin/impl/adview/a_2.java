// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl.adview;

public class a_2 {
    public static Object a(Object... args) { return null; }
    public static Object n(Object... args) { return null; }
}
