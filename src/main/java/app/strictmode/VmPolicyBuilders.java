package app.strictmode;

import android.os.StrictMode;

/**
 * Static helper for adding a relaxation to a VM policy builder.
 */
public final class VmPolicyBuilders {

    /**
     * Calls {@link StrictMode.VmPolicy.Builder#permitUnsafeIntentLaunch()} on the given builder.
     */
    public static StrictMode.VmPolicy.Builder allowUnsafeIntentLaunch(StrictMode.VmPolicy.Builder receiver) {
        // Returns the same builder so further calls can be chained.
        return receiver.permitUnsafeIntentLaunch();
    }
}
