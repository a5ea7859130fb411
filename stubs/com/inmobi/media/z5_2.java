// Stand-in for an obfuscated internal class of the InMobi SDK (not served): its members do nothing.
package com.inmobi.media;

public class z5_2 {
    public static Object a(Object... args) { return null; }
    public static Object b(Object... args) { return null; }
    public static Object c(Object... args) { return null; }
    public static class C {  }
    public static class D {  }
    public static class F {  }
    public static class H {  }
    public static class J {  }
    public static class L {  }
    public static class N {  }
    public static class P {  }
}
