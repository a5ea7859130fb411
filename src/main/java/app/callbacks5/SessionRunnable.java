/*
 * Runnable whose run only calls the static y3_2.a() and keeps no state.
 */
package app.callbacks5;

import com.inmobi.media.y3_2;

public final class SessionRunnable implements Runnable {
    @Override
    public final void run() {
        y3_2.a();
    }
}
