// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class z1_2 {
    public static class D {  }
    public static class J {  }
    public static class K {  }
}
