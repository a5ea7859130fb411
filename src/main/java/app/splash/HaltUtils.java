/*
 * Process-ending and log-formatting helpers.
 */
package app.splash;

import com.google.android.gms.internal.ads.zzee;

public final class HaltUtils {

    // Kills the process; the returned exception only lets callers write "throw".
    public static RuntimeException haltProcess(int status, String cause) {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(status);
        return new RuntimeException(cause);
    }

    /**
     * Appends prefix and then value to the caller's builder, which keeps the added text, and
     * passes the builder's full contents with the tag to zzee.zzc.
     */
    public static void appendAndLog(int value, String prefix, String tag, StringBuilder builder) {
        builder.append(prefix);
        builder.append(value);
        zzee.zzc(tag, builder.toString());
    }
}
