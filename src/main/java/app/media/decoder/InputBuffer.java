package app.media.decoder;

import androidx.media3.common.MediaLibraryInfo;
import androidx.media3.decoder.CryptoInfo;
import androidx.media3.exoplayer.FormatHolder;
import app.task.StringFormatter;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class InputBuffer extends BufferFlags {

    private static final int BUFFER_REPLACEMENT_MODE_NORMAL = 1;
    private static final int BUFFER_REPLACEMENT_MODE_DIRECT = 2;

    public ByteBuffer data;
    public long timeUs;

    public ByteBuffer supplementalData;

    public boolean decodeOnly;

    public final FormatHolder formatHolder;

    public CryptoInfo cryptoInfo;

    public final int bufferReplacementMode;

    public InputBuffer(int bufferReplacementMode) {
        this.formatHolder = new FormatHolder();
        this.bufferReplacementMode = bufferReplacementMode;
    }

    public void reset() {
        flags = 0;
        if (data != null) {
            ((Buffer) data).clear();
        }
        if (supplementalData != null) {
            ((Buffer) supplementalData).clear();
        }
        decodeOnly = false;
    }

    static {
        MediaLibraryInfo.registerModule("media3.decoder");
    }

    public final ByteBuffer createReplacementBuffer(int requiredCapacity) {
        if (bufferReplacementMode == BUFFER_REPLACEMENT_MODE_DIRECT) {
            return ByteBuffer.allocateDirect(requiredCapacity);
        } else if (bufferReplacementMode == BUFFER_REPLACEMENT_MODE_NORMAL) {
            return ByteBuffer.allocate(requiredCapacity);
        } else {
            int currentCapacity = data == null ? 0 : data.capacity();
            throw new InvalidBufferStateException(
                    StringFormatter.format(
                            currentCapacity, "Buffer too small (", " < ", requiredCapacity, ")"));
        }
    }

    public final void ensureSpaceForWrite(int length) {
        ByteBuffer currentData = this.data;
        if (currentData == null) {
            this.data = createReplacementBuffer(length);
            return;
        }

        int currentCapacity = currentData.capacity();
        int currentPosition = currentData.position();
        int requiredCapacity = currentPosition + length;
        if (currentCapacity >= requiredCapacity) {
            this.data = currentData;
            return;
        }

        ByteBuffer newData = createReplacementBuffer(requiredCapacity);
        newData.order(currentData.order());
        if (currentPosition > 0) {
            ((Buffer) currentData).flip();
            newData.put(currentData);
        }
        this.data = newData;
    }

    public final void flipBuffers() {
        if (data != null) {
            ((Buffer) data).flip();
        }
        if (supplementalData != null) {
            ((Buffer) supplementalData).flip();
        }
    }

    public static final class InvalidBufferStateException extends IllegalStateException {

        public InvalidBufferStateException(String message) {
            super(message);
        }
    }
}
