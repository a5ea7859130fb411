// Stand-in for an obfuscated myTarget (VK Ads) class (not served): only its one-flag callback type
// is used, by an app listener R8 merged with it.
package com.my.target;

public class a3_2 {
    /** A callback handed one boolean state. */
    public interface b_2 {
        void a(boolean value);
    }
}
