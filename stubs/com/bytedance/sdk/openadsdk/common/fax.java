// Stand-in for an obfuscated internal class of the Pangle SDK (not served): its members do nothing.
package com.bytedance.sdk.openadsdk.common;

public class fax {
    public static Object a(Object... args) { return null; }
    public static Object f(Object... args) { return null; }
}
