package adcallback;

import mediation.MediationAdapter;
import mediation.MediationListener;

/** What a native card adapter reports: a response arrived, then loaded (with its view) or failed, shown, clicked. */
public interface NativeAdCallback extends MediationAdapter.AdLoadCallback, MediationListener {
    default void onAdResponse() {
    }
}
