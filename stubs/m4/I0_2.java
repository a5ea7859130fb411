// Stand-in for media3's obfuscated MediaMetricsListener (not served under this name): the platform
// playback session it reports network events to.
package m4;

import android.media.metrics.PlaybackSession;

public final class I0_2 {
    public PlaybackSession d;
}
