// Stand-in for an obfuscated myTarget (VK Ads) class (not served): no myTarget ad is loaded, so its
// posted UI step does nothing.
package com.my.target;

public class bc_2 {
    public void b() {}
}
