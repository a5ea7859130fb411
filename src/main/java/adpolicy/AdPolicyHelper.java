package adpolicy;

import android.app.Activity;

/**
 * Keeps the app's ad policy informed while a full-screen ad is on screen: onShowStart when an
 * adapter calls show, onShowEnd once it is dismissed or failed to show.
 */
public final class AdPolicyHelper {
    private static final AdPolicyHelper INSTANCE = new AdPolicyHelper();

    private int showing;

    public static AdPolicyHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void onShowStart(Activity activity) {
        showing++;
    }

    public synchronized void onShowEnd(Activity activity) {
        if (showing > 0) showing--;
    }

    /** Whether a full-screen ad is on screen now. */
    public synchronized boolean isShowing() {
        return showing > 0;
    }
}
