// Stand-in for the measurement SDK's internal service client (obfuscated zzkx; play-services-measurement-impl
// is not on the class path). There is no Google measurement service here, so nothing connects and
// queued tasks are dropped.
package com.google.android.gms.measurement.internal;

public class zzkx {
    /** The bound service; always null, as no service is reachable. */
    public Object d;

    private final Log log = new Log();

    /** Checks the caller runs on the worker thread (no-op). */
    public void e() {}

    /** Checks the client is initialized (no-op). */
    public void i() {}

    /** Queues a task for the connected service; with no service it is dropped. */
    public void n(Runnable task) {}

    /** Disconnect housekeeping (no-op). */
    public void q() {}

    /** App info sent with a task; none without a service. */
    public Object x(boolean b) {
        return null;
    }

    public Log zzj() {
        return log;
    }

    public static final class Log {
        public final Level n = new Level();
    }

    public static final class Level {
        public void c(String message, Object arg) {
            android.util.Log.v("Measurement", message + ": " + arg);
        }
    }
}
