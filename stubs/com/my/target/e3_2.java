// Stand-in for an obfuscated myTarget (VK Ads) class (not served) whose callbacks R8 merged with
// app callbacks: with no myTarget ad on screen there is nothing for them to act on.
package com.my.target;

public class e3_2 {
    public void a(boolean value) {}

    /** A task run by a posted runnable. */
    public interface b_2 {
        void d();
    }
}
