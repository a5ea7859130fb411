package app.media.decoder;

public interface Decoder<I, O, E extends DecoderException> {
    I dequeueInputBuffer() throws E;

    void queueInputBuffer(I inputBuffer) throws E;

    O dequeueOutputBuffer() throws E;

    void setPositionUs(long positionUs);

    void flush();

    void release();
}
