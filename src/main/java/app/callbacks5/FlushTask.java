/*
 * Runnable whose run only calls the static yk.b() and keeps no state.
 */
package app.callbacks5;

import com.inmobi.media.yk;

public final class FlushTask implements Runnable {
    @Override
    public final void run() {
        yk.b();
    }
}
