// Stand-in for media3's obfuscated Log helper (not served under this name).
package f4;

public final class r_2 {
    private r_2() {}

    /** Logs a warning. */
    public static void g(String tag, String message) {
        android.util.Log.w(tag, message);
    }
}
