// Stand-in for an obfuscated myTarget (VK Ads) class (not served): no myTarget ad is loaded, so a
// string handed to it does nothing.
package com.my.target;

public class lb_2 {
    public void f(String value) {}
}
