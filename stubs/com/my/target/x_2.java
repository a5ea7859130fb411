// Stand-in for an obfuscated myTarget (VK Ads) view class (not served): no myTarget ad is shown, so
// a click handed to it does nothing.
package com.my.target;

import android.view.View;

public class x_2 {
    public void a(View view) {}
}
