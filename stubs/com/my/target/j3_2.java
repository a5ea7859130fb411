// Stand-in for an obfuscated internal class of myTarget (VK Ads, not served) whose a() is posted as a
// deferred step; no myTarget ad is ever built here, so it does nothing.
package com.my.target;

public class j3_2 {
    public void a() {
    }
}
