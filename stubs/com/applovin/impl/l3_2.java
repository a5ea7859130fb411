// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl;

public class l3_2 {
    public Object notifyDataSetChanged(Object... args) { return null; }
}
