/*
 * Callback contract reporting either a loaded ad with its event info or a load failure.
 */
package ads2;

import ad.model.AdError2;
import ad.model.AdEventInfo;

public interface AdListener {
    void onAdLoaded(AdEventInfo info);
    void onAdFailed(AdError2 error);
}
