/*
 * Runnable whose run only calls the static z5_2.P() and keeps no state.
 */
package app.callbacks5;

import com.inmobi.media.z5_2;

public final class ReleaseTask implements Runnable {
    @Override
    public final void run() {
        z5_2.P();
    }
}
