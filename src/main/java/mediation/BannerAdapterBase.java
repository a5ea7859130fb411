package mediation;

import android.app.Activity;

import ad.model.AdLoadParams;

/** One banner-sized ad from one network; it follows its host's resume and pause. */
public abstract class BannerAdapterBase {
    public abstract String getDescription();

    public abstract void load(Activity activity, AdLoadParams adLoadParams, MediationAdapter.AdLoadCallback callback);

    public void onResume() {
    }

    public void onPause() {
    }

    public abstract void destroy(Activity activity);
}
