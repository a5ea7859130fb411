package debuglog;

/** Debug log line of the ad adapters; written through the app's debug logger. */
public final class Log {
    private Log() {
    }

    public static void d(String msg) {
        log.Logger.INSTANCE.d(msg);
    }
}
