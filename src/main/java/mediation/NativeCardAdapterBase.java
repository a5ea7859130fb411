package mediation;

import android.app.Activity;
import android.view.View;

import ad.model.AdLoadParams;

/** One native card ad from one network; getAdView renders the loaded ad into the given layout. */
public abstract class NativeCardAdapterBase {
    public abstract String getDescription();

    public abstract void load(Activity activity, AdLoadParams adLoadParams, MediationAdapter.AdLoadCallback callback);

    public abstract View getAdView(Activity activity, int layout, int rootLayoutId);

    public abstract void destroy(Activity activity);
}
