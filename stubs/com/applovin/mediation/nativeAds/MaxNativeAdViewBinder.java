// Stand-in for the AppLovin MAX SDK (not served): records the view ids of a native ad layout.
package com.applovin.mediation.nativeAds;

import android.view.View;

/**
 * Only the media group id is kept; the other setters drop their ids, which the SDK's binder
 * records.
 */
public class MaxNativeAdViewBinder {
    final View mainView;
    int mediaContentViewGroupId;

    private MaxNativeAdViewBinder(View mainView) { this.mainView = mainView; }

    public static class Builder {
        private final MaxNativeAdViewBinder binder;

        public Builder(View mainView) { binder = new MaxNativeAdViewBinder(mainView); }

        public Builder setTitleTextViewId(int id) { return this; }

        public Builder setBodyTextViewId(int id) { return this; }

        public Builder setIconImageViewId(int id) { return this; }

        public Builder setOptionsContentViewGroupId(int id) { return this; }

        public Builder setCallToActionButtonId(int id) { return this; }

        public Builder setMediaContentViewGroupId(int id) { binder.mediaContentViewGroupId = id; return this; }

        public MaxNativeAdViewBinder build() { return binder; }
    }
}
