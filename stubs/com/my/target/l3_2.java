// Stand-in for an obfuscated myTarget (VK Ads) class (not served): no myTarget ad is loaded, so an
// item handed to it does nothing.
package com.my.target;

public class l3_2 {
    public void b(v5_2 target, p3_2 item, m_2 extra) {}
}
