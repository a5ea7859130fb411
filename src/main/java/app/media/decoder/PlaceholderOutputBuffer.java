package app.media.decoder;

public final class PlaceholderOutputBuffer extends OutputBuffer {

    public PlaceholderOutputBuffer() {
    }

    @Override
    public void releaseOutput() {
        throw new NullPointerException();
    }
}
