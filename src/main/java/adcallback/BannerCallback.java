package adcallback;

import mediation.MediationAdapter;
import mediation.MediationListener;

/** What a banner adapter reports: a response arrived, then loaded (with its view) or failed, shown, clicked. */
public interface BannerCallback extends MediationAdapter.AdLoadCallback, MediationListener {
    default void onAdResponse() {
    }
}
