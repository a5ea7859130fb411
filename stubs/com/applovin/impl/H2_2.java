// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class H2_2 {
    public H2_2(Object... args) {}
}
