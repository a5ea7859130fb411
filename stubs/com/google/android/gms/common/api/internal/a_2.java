// Stand-in for play-services-base's obfuscated composite API client (a_2; not in the served base
// artifact): l = its lock, h = connection hint, i / j = latest and previous connection results,
// k = suspended flag, d = connection callbacks, b = suspension listener; k(client) reports a
// successful connection to the callbacks.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class a_2 {
    public final Lock l = new ReentrantLock();
    public Bundle h;
    public ConnectionResult i;
    public ConnectionResult j;
    public boolean k;
    public final GoogleApiClient.ConnectionCallbacks d;
    public final Suspension b;

    public a_2(GoogleApiClient.ConnectionCallbacks callbacks, Suspension suspension) {
        this.d = callbacks;
        this.b = suspension;
    }

    public interface Suspension {
        void c(int cause, boolean flag);
    }

    public static void k(a_2 client) {
        ConnectionResult result = client.i;
        if (result != null && result.isSuccess()) {
            client.j = result;
            client.d.onConnected(client.h);
        }
    }
}
