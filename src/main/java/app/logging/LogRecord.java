/*
 * Mutable record that pairs a lazy logger source with its argument array.
 */
package app.logging;

import logging.LazyLogger;

public final class LogRecord implements LogSink {

    public LazyLogger source;

    public Object[] args;
}
