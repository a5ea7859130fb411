// Stand-in for the Google Mobile Ads SDK (not served in a usable version): an empty banner view; every load reports "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    private AdListener adListener;
    private String adUnitId;

    protected BaseAdView(Context context) { super(context); }

    public void setAdListener(AdListener listener) { adListener = listener; }

    public AdListener getAdListener() { return adListener; }

    public void setAdUnitId(String id) { adUnitId = id; }

    public String getAdUnitId() { return adUnitId; }

    public void setAdSize(AdSize size) {}

    public void setOnPaidEventListener(OnPaidEventListener listener) {}

    public ResponseInfo getResponseInfo() { return null; }

    public void loadAd(AdRequest request) {
        final AdListener l = adListener;
        if (l != null) LoadAdError.post(() -> l.onAdFailedToLoad(LoadAdError.noFill()));
    }

    public void pause() {}

    public void resume() {}

    public void destroy() { adListener = null; }
}
