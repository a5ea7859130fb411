// Stand-in for media3's ExoPlayer implementation under its obfuscated name (not in the served
// media3-exoplayer artifact), as the app's Java code reaches into it: s = its analytics collector,
// a_2 = its component listener (this$0 = the player it belongs to), l0 = a static the code reads.
// The app's Kotlin players are plain ExoPlayers (they import ExoPlayer as d_2).
package androidx.media3.exoplayer;

public final class d_2 {
    public static int l0;

    public final Collector s;

    public d_2(Collector s) {
        this.s = s;
    }

    /** The analytics collector's entry that takes a renderer's decoder counters. */
    public interface Collector {
        void m(DecoderCounters counters);
    }

    /** The player's component listener, which renderer event relays call back. */
    public static final class a_2 {
        public final d_2 this$0;

        public a_2(d_2 player) {
            this.this$0 = player;
        }
    }
}
