/*
 * Extends the load callbacks with one that hands over a ready view together with its event info.
 */
package ads2;

import ad.model.AdEventInfo;

import android.view.View;

public interface ViewAdListener extends AdListener {
    void onViewReady(View view, AdEventInfo info);
}
