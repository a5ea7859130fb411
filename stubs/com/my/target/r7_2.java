// Stand-in for an obfuscated myTarget (VK Ads) class (not served) whose view callbacks R8 merged
// with app callbacks: with no myTarget ad on screen there is nothing for them to act on.
package com.my.target;

import android.view.View;

public class r7_2 {
    public void b(boolean value) {}

    public void c(View view) {}

    public void e(View view) {}
}
