// Stand-in for an obfuscated myTarget (VK Ads) item type (not served): the kind of t_2 item that
// l3_2 takes; no myTarget ad is loaded.
package com.my.target;

public class p3_2 extends t_2 {}
