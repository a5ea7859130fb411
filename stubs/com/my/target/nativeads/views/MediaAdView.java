// Stand-in for myTarget's (VK Ads, not served) media view of a native ad: an empty frame.
package com.my.target.nativeads.views;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaAdView extends FrameLayout {
    public MediaAdView(Context context) {
        super(context);
    }
}
