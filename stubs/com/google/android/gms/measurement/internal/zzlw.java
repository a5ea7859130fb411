// Stand-in for the measurement SDK's obfuscated service connection (zzlw; not on the class path):
// c = the service client it belongs to.
package com.google.android.gms.measurement.internal;

public class zzlw {
    public final zzkx c;

    public zzlw(zzkx client) {
        this.c = client;
    }
}
