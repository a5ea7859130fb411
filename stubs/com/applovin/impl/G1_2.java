// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class G1_2 {
    public G1_2(Object... args) {}
}
