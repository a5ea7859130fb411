package app.io;

import java.io.IOException;

public final class StreamIoException extends IOException {

    public StreamIoException(String message) {
        super(message);
    }

    public StreamIoException(String message, Throwable cause) {
        super(message, cause);
    }

    public StreamIoException(Throwable cause) {
        super(cause);
    }
}
