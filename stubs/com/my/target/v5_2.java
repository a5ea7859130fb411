// Stand-in for an obfuscated myTarget (VK Ads) type (not served): no myTarget ad is loaded.
package com.my.target;

public class v5_2 {}
