// Stand-in for the measurement SDK's AppMeasurementDynamiteService (not in the served artifacts):
// a = its measurement host, whose m() is the service client.
package com.google.android.gms.measurement.internal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AppMeasurementDynamiteService extends Service {
    public final Host a = new Host();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static final class Host {
        private final zzkx client = new zzkx();

        public zzkx m() {
            return client;
        }
    }
}
