// Stand-in for an obfuscated myTarget (VK Ads) data type (not served): no myTarget ad is loaded.
package com.my.target;

public class m_2 {}
