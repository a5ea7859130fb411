package app.media.decoder;

public abstract class OutputBuffer extends BufferFlags {

    /** The presentation time of the output buffer in microseconds. */
    public long timeUs;

    /** If true, the output buffer should be skipped. */
    public boolean shouldBeSkipped;

    public void reset() {
        flags = 0;
        timeUs = 0;
        shouldBeSkipped = false;
    }

    /** Releases the output buffer. */
    public abstract void releaseOutput();
}
