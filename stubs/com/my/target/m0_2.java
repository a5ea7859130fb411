// Stand-in for an obfuscated myTarget (VK Ads) class whose work the app posts as a runnable (not
// served): no myTarget ad is loaded, so there is nothing for it to run.
package com.my.target;

public class m0_2 {
    public void c() {}
}
