// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class O3_2 {
    public O3_2(Object... args) {}
}
