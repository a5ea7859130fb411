// Stand-in for an obfuscated internal class of the Pangle SDK (not served): its members do nothing.
package com.bytedance.sdk.openadsdk.common;

public class mq {
    public static Object a(Object... args) { return null; }
}
