/*
 * Reads the task snapshot parcelable stored under "bk_p_aet" from a bundle, typed as
 * BrareLorTaskSnapshot.
 */
package app.process2;

import android.os.Bundle;

import brarelor.process.BrareLorTaskSnapshot;

public final class BundleUtils {

    public static Object getAet(Bundle bundle) {
        return bundle.getParcelable("bk_p_aet", BrareLorTaskSnapshot.class);
    }
}
