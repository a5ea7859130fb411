// Stand-in for an obfuscated internal class of the ironSource/LevelPlay SDK (not served): its members do nothing.
package com.ironsource;

public class g6_2 {
    public static class K {  }
    public static class N {  }
}
