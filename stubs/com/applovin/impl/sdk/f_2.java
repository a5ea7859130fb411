// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl.sdk;

public class f_2 {
    public static Object a(Object... args) { return null; }
}
