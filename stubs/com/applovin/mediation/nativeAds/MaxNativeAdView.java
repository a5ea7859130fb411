// Stand-in for the AppLovin MAX SDK (not served): holds the inflated layout that the binder names; never filled.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    private final ViewGroup mediaContentViewGroup;

    /**
     * Unlike the SDK, finds no title, body or button views, only the media group.
     */
    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        View main = binder.mainView;
        if (main != null) {
            if (main.getParent() instanceof ViewGroup) ((ViewGroup) main.getParent()).removeView(main);
            addView(main);
        }
        View media = main != null && binder.mediaContentViewGroupId != 0 ? main.findViewById(binder.mediaContentViewGroupId) : null;
        mediaContentViewGroup = media instanceof ViewGroup ? (ViewGroup) media : new FrameLayout(context);
    }

    public ViewGroup getMediaContentViewGroup() { return mediaContentViewGroup; }
}
