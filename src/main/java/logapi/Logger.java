package logapi;

import java.util.Date;

/**
 * A named logger: the levels the app's loggers write at (NopLogger drops them, LazyLogger forwards
 * them, QueueLogger records them until a delegate is set).
 */
public interface Logger {

    /** The one level whose message is kept as its argument when recorded (QueueLogger). */
    void trace(String message);

    void debug(String message);

    void info(String message);

    /** A message with the date it is about (e.g. a file's last-modified date). */
    void info(String message, Date date);

    void warn(String message);

    void error(String message);

    void error(String message, Throwable throwable);
}
