// Stand-in for an obfuscated myTarget (VK Ads) class (not served) into which R8 merged a touch
// listener: no myTarget ad view is shown, so a touch handed to it is not consumed.
package com.my.target;

import android.view.MotionEvent;
import android.view.View;

public class j0_2 {
    /** The ad view part that owned the touch listener. */
    public interface e_2 {}

    public static boolean a(e_2 target, View view, MotionEvent event) {
        return false;
    }
}
