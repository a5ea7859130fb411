/*
 * Hands out one LazyLogger per name, creating it on first request and keeping it in a map.
 * getLogger is synchronized, so concurrent callers asking for the same name receive the same
 * instance.
 */
package logging;

import app.logging.LogRecord;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import logapi.Logger;

public final class LoggerFactory implements logapi.LoggerFactory {

    public final HashMap loggers = new HashMap();
    public final LinkedBlockingQueue<LogRecord> eventQueue = new LinkedBlockingQueue<>();
    public boolean enabled = false;

    @Override
    public final synchronized Logger getLogger(String name) {
        LazyLogger lazyLogger = (LazyLogger) loggers.get(name);

        if (lazyLogger == null) {
            LazyLogger newLazyLogger = new LazyLogger(name, eventQueue, enabled);
            lazyLogger = newLazyLogger;
            loggers.put(name, lazyLogger);
        }

        return lazyLogger;
    }
}
