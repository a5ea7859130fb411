package app.media.decoder;

import androidx.media3.common.util.Assertions;

import java.util.ArrayDeque;

public abstract class SimpleDecoder<I extends InputBuffer, O extends OutputBuffer, E extends DecoderException>
        implements Decoder<I, O, E> {

    private static final long TIME_UNSET = -9223372036854775807L;
    private static final int BUFFER_FLAG_END_OF_STREAM = 4;
    private static final int BUFFER_FLAG_FIRST_SAMPLE = 134217728;

    public final Thread decodeThread;
    public final Object lock;

    public final ArrayDeque<I> queuedInputBuffers;
    public final ArrayDeque<O> queuedOutputBuffers;
    public final I[] availableInputBuffers;
    public final O[] availableOutputBuffers;

    public int availableInputBufferCount;
    public int availableOutputBufferCount;
    public I dequeuedInputBuffer;
    public E exception;
    public boolean flushed;
    public boolean released;
    public long outputStartTimeUs;

    public SimpleDecoder(I[] inputBuffers, O[] outputBuffers) {
        lock = new Object();
        outputStartTimeUs = TIME_UNSET;
        queuedInputBuffers = new ArrayDeque<>();
        queuedOutputBuffers = new ArrayDeque<>();
        availableInputBuffers = inputBuffers;
        availableInputBufferCount = inputBuffers.length;
        for (int i = 0; i < availableInputBufferCount; i++) {
            availableInputBuffers[i] = createInputBuffer();
        }
        availableOutputBuffers = outputBuffers;
        availableOutputBufferCount = outputBuffers.length;
        for (int i = 0; i < availableOutputBufferCount; i++) {
            availableOutputBuffers[i] = createOutputBuffer();
        }
        decodeThread =
                new Thread("ExoPlayer:SimpleDecoder") {
                    @Override
                    public void run() {
                        try {
                            while (decodeNextBuffer()) {}
                        } catch (InterruptedException e) {

                            throw new IllegalStateException(e);
                        }
                    }
                };
        decodeThread.start();
    }

    public abstract I createInputBuffer();

    public abstract O createOutputBuffer();

    public abstract E decode(I inputBuffer, O outputBuffer, boolean reset);

    @Override
    public final I dequeueInputBuffer() throws E {
        synchronized (lock) {
            maybeThrowException();
            Assertions.checkState(dequeuedInputBuffer == null);
            if (availableInputBufferCount == 0) {
                return null;
            }
            I inputBuffer = availableInputBuffers[--availableInputBufferCount];
            dequeuedInputBuffer = inputBuffer;
            return inputBuffer;
        }
    }

    @Override
    public final void queueInputBuffer(I inputBuffer) throws E {
        synchronized (lock) {
            maybeThrowException();
            Assertions.checkArgument(inputBuffer == dequeuedInputBuffer);
            queuedInputBuffers.addLast(inputBuffer);
            maybeNotifyDecodeLoop();
            dequeuedInputBuffer = null;
        }
    }

    @Override
    public final O dequeueOutputBuffer() throws E {
        synchronized (lock) {
            maybeThrowException();
            return queuedOutputBuffers.isEmpty()
                    ? null
                    : queuedOutputBuffers.removeFirst();
        }
    }

    @Override
    public final void setPositionUs(long outputStartTimeUs) {
        synchronized (lock) {
            // Only allowed while all input buffers are available or right after a flush.
            Assertions.checkState(
                    availableInputBufferCount == availableInputBuffers.length || flushed);
            this.outputStartTimeUs = outputStartTimeUs;
        }
    }

    @Override
    public final void flush() {
        synchronized (lock) {
            flushed = true;
            if (dequeuedInputBuffer != null) {
                releaseInputBufferInternal(dequeuedInputBuffer);
                dequeuedInputBuffer = null;
            }
            while (!queuedInputBuffers.isEmpty()) {
                releaseInputBufferInternal(queuedInputBuffers.removeFirst());
            }
            while (!queuedOutputBuffers.isEmpty()) {
                queuedOutputBuffers.removeFirst().releaseOutput();
            }
        }
    }

    @Override
    public final void release() {
        synchronized (lock) {
            released = true;
            lock.notify();
        }
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public final void releaseOutputBuffer(O outputBuffer) {
        synchronized (lock) {
            releaseOutputBufferInternal(outputBuffer);
            maybeNotifyDecodeLoop();
        }
    }

    public final boolean decodeNextBuffer() throws InterruptedException {
        I inputBuffer;
        O outputBuffer;
        boolean resetDecoder;

        synchronized (lock) {
            while (!released && !canDecodeBuffer()) {
                lock.wait();
            }
            if (released) {
                return false;
            }

            inputBuffer = queuedInputBuffers.removeFirst();
            outputBuffer = availableOutputBuffers[--availableOutputBufferCount];
            resetDecoder = flushed;
            flushed = false;
        }

        if (inputBuffer.hasFlag(BUFFER_FLAG_END_OF_STREAM)) {
            outputBuffer.addFlag(BUFFER_FLAG_END_OF_STREAM);
        } else {
            outputBuffer.timeUs = inputBuffer.timeUs;
            if (inputBuffer.hasFlag(BUFFER_FLAG_FIRST_SAMPLE)) {
                outputBuffer.addFlag(BUFFER_FLAG_FIRST_SAMPLE);
            }
            if (!isAtLeastOutputStartTimeUs(inputBuffer.timeUs)) {
                outputBuffer.shouldBeSkipped = true;
            }

            E exception;
            try {
                exception = decode(inputBuffer, outputBuffer, resetDecoder);
            } catch (RuntimeException e) {
                exception = createUnexpectedDecodeException(e);
            } catch (OutOfMemoryError e) {
                exception = createUnexpectedDecodeException(e);
            }
            if (exception != null) {
                synchronized (lock) {
                    this.exception = exception;
                }
                return false;
            }
        }

        synchronized (lock) {
            if (flushed) {
                // In this case, the output buffer was flushed before the buffer was decoded.
                outputBuffer.releaseOutput();
            } else if (outputBuffer.shouldBeSkipped) {
                // The output buffer precedes the output start position, so release it now.
                outputBuffer.releaseOutput();
            } else {
                queuedOutputBuffers.addLast(outputBuffer);
            }
            releaseInputBufferInternal(inputBuffer);
        }

        return true;
    }

    public abstract E createUnexpectedDecodeException(Throwable error);

    private void maybeNotifyDecodeLoop() {
        if (canDecodeBuffer()) {
            lock.notify();
        }
    }

    private void maybeThrowException() throws E {
        if (exception != null) {
            throw exception;
        }
    }

    private boolean canDecodeBuffer() {
        return !queuedInputBuffers.isEmpty() && availableOutputBufferCount > 0;
    }

    private boolean isAtLeastOutputStartTimeUs(long timeUs) {
        synchronized (lock) {
            return outputStartTimeUs == TIME_UNSET || timeUs >= outputStartTimeUs;
        }
    }

    private void releaseInputBufferInternal(I inputBuffer) {
        inputBuffer.reset();
        availableInputBuffers[availableInputBufferCount++] = inputBuffer;
    }

    private void releaseOutputBufferInternal(O outputBuffer) {
        outputBuffer.reset();
        availableOutputBuffers[availableOutputBufferCount++] = outputBuffer;
    }
}
