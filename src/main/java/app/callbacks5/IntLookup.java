/*
 * Holds a static helper that reads an int preference through PreferenceKeys. It also implements
 * v6.j_2 by handing each billing result and list to mh.a.
 */
package app.callbacks5;

import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.inmobi.media.mh;

import java.util.List;

import app.device.PreferenceKeys;

import v6.j_2;

public final class IntLookup implements j_2 {
    /**
     * Resolves the preference store for the context on every call and returns the int boxed as an
     * Integer.
     */
    public static Integer readInt(PreferenceKeys.Companion preferenceKeys, Context context, String key, int defaultValue) {
        return preferenceKeys.getInstance(context).getInt(key, defaultValue);
    }

    @Override // v6.j_2
    public void a(BillingResult result, List list) {
        mh.a(result, list);
    }
}
