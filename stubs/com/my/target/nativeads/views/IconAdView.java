// Stand-in for myTarget's (VK Ads, not served) icon view of a native ad: an empty image view.
package com.my.target.nativeads.views;

import android.content.Context;
import android.widget.ImageView;

public class IconAdView extends ImageView {
    public IconAdView(Context context) {
        super(context);
    }
}
