// Stand-in for an obfuscated myTarget (VK Ads) class (not served): no myTarget ad is loaded, so its
// posted step does nothing.
package com.my.target;

import android.content.Context;

public class h6_2 {
    public void a(Context context) {}
}
