// Stand-in for an obfuscated myTarget (VK Ads) dialog class (not served): no myTarget ad is shown, so
// a click handed to it does nothing.
package com.my.target;

import android.view.View;

public class c1_2 {
    public void b(View view) {}
}
