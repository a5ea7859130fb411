// Stand-in for an obfuscated internal class of the ironSource/LevelPlay SDK (not served): its members do nothing.
package com.ironsource.mediationsdk.testSuite;

public class TestSuiteActivity {
    public static Object h(Object... args) { return null; }
    public static Object i(Object... args) { return null; }
    public static Object j(Object... args) { return null; }
}
