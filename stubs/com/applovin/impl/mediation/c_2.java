// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl.mediation;

public class c_2 {
    public static Object a(Object... args) { return null; }
}
