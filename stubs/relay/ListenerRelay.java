// Stand-in for media3's renderer event dispatcher under the name the decompiled code gives it (not
// in the served media3-exoplayer artifact): it relays a renderer's events to the player's listener.
package relay;

import androidx.media3.exoplayer.d_2;

public final class ListenerRelay {
    public final d_2.a_2 listener;

    public ListenerRelay(d_2.a_2 listener) {
        this.listener = listener;
    }
}
