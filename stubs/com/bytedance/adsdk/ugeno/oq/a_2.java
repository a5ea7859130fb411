// Stand-in for an obfuscated internal class of the Pangle SDK (not served): its members do nothing.
package com.bytedance.adsdk.ugeno.oq;

public class a_2 {
    public static Object a(Object... args) { return null; }
}
