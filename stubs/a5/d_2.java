// Stand-in for media3's obfuscated CuesWithTiming (the served media3 has it only under its own name).
package a5;

public final class d_2 {
    /** The cues. */
    public final Object a;
    /** Start time, duration and end time in microseconds. */
    public final long b;
    public final long c;
    public final long d;

    public d_2(Object cues, long startTimeUs, long durationUs) {
        this.a = cues;
        this.b = startTimeUs;
        this.c = durationUs;
        this.d = durationUs == -9223372036854775807L ? durationUs : startTimeUs + durationUs;
    }
}
