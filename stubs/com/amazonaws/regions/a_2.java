// Stand-in for an obfuscated internal class of the AWS SDK (not served): its members do nothing.
package com.amazonaws.regions;

public class a_2 {
    public static Object c(Object... args) { return null; }
}
