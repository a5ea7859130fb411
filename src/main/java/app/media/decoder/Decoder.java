package app.media.decoder;

import codec.DecoderInputBuffer;

public interface Decoder<I, O, E extends DecoderException> {
    I dequeueInputBuffer() throws E;

    void queueInputBuffer(DecoderInputBuffer inputBuffer) throws DecoderException;

    O dequeueOutputBuffer() throws E;

    void setPositionUs(long positionUs);

    void flush();

    void release();
}
