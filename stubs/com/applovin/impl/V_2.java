// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class V_2 {
    public V_2(Object... args) {}
}
