package adcallback;

import android.content.Context;

import ad.model.AdError2;
import mediation.MediationAdapter;
import mediation.MediationListener;

/** What a banner adapter reports: a response arrived, then loaded (with its view) or failed, shown, clicked. */
public interface BannerCallback extends MediationAdapter.AdLoadCallback, MediationListener {
    default void onAdResponse() {
    }

    /** The Ad Manager banner's name for a failed load. */
    default void onFailed(Context context, AdError2 error) {
        onAdLoadFailed(context, error);
    }
}
