/*
 * Extends the load callbacks with one that delivers a ready view and its event info.
 */
package ads2;

import ad.model.AdEventInfo;

import android.view.View;

public interface NativeAdListener extends AdListener {
    void onViewReady(View view, AdEventInfo info);
}
