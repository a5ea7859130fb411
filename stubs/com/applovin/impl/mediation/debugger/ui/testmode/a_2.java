// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl.mediation.debugger.ui.testmode;

public class a_2 {
    public static Object a(Object... args) { return null; }
}
