// Stand-in for an obfuscated myTarget (VK Ads) item type (not served): no myTarget ad is loaded.
package com.my.target;

public class t_2 {}
