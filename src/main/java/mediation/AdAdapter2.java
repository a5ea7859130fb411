package mediation;

import android.app.Activity;

import ad.model.AdLoadParams;

/** One full-screen ad from one network: loaded for an activity, then shown once while loaded. */
public abstract class AdAdapter2 {
    public abstract String getDescription();

    public abstract void load(Activity activity, AdLoadParams adLoadParams, MediationAdapter.AdLoadCallback callback);

    public abstract boolean isLoaded();

    public abstract boolean show(Activity activity);

    public abstract void destroy(Activity activity);
}
