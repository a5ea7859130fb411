package app.logging;

import logsource.LogSource;

/**
 * A record holds only the source and the argument array; there is no time or level field.
 */
public final class LogRecord implements LogSink {

    public LogSource source;

    public Object[] args;
}
