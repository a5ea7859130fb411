// Stand-in for the measurement SDK's obfuscated network-response handler (zznc; not on the class path):
// w receives the outcome of an upload; there is no measurement backend, so it only logs it.
package com.google.android.gms.measurement.internal;

public class zznc {
    public void w(boolean done, int responseCode, Throwable error, byte[] body) {
        android.util.Log.v("Measurement", "upload response " + responseCode, error);
    }
}
