// Stand-in for myTarget's (VK Ads, not served) factory of native ad views: plain empty views.
package com.my.target.nativeads.factories;

import android.content.Context;

import com.my.target.nativeads.views.IconAdView;
import com.my.target.nativeads.views.MediaAdView;

public final class NativeViewsFactory {
    private NativeViewsFactory() {
    }

    public static IconAdView getIconAdView(Context context) {
        return new IconAdView(context);
    }

    public static MediaAdView getMediaAdView(Context context) {
        return new MediaAdView(context);
    }
}
