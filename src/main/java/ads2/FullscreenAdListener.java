/*
 * Adds shown and closed callbacks for fullscreen ads to the load and failure callbacks.
 */
package ads2;

import ad.model.AdEventInfo;

public interface FullscreenAdListener extends AdListener {
    void onAdShown(AdEventInfo info);
    void onAdClosed();
}
