/*
 * Sends every logging call through getDelegate. That returns the real logger once delegate is set,
 * a no-op logger when disabled, or otherwise a lazily built QueueLogger on the shared event queue.
 * Equality and hashing depend only on the name.
 */
package logging;

import logapi.Logger;

import app.logging.LogSink;
import app.logging.QueueLogger;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Logger that forwards to its delegate once one is set, and records to a {@link QueueLogger}
 * until then.
 *
 */
public final class LazyLogger implements Logger {

    public final String name;
    /**
     * This is the same queue the factory passes to every logger it creates, so early events from
     * all of them collect in one place.
     */
    public final LinkedBlockingQueue eventQueue;
    public final boolean disabled;

    /**
     * Volatile so a delegate set on one thread is seen by logging calls on others.
     */
    public volatile Logger delegate;
    public QueueLogger substituteLogger;
    public Boolean logMethodFound;
    public Method logMethod;

    public LazyLogger(String string, LinkedBlockingQueue linkedBlockingQueue, boolean b) {
        name = string;
        eventQueue = linkedBlockingQueue;
        disabled = b;
    }

    @Override
    public final void debug(String string) {
        getDelegate().debug(string);
    }

    @Override
    public final void error(String string, Throwable throwable) {
        getDelegate().error(string, throwable);
    }

    @Override
    public final void error(String params) {
        getDelegate().error(params);
    }

    @Override
    public final void info(String string, Date date) {
        getDelegate().info(string, date);
    }
    @Override
    public final void info(String string) {
        getDelegate().info(string);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // Requires the exact class and then compares names only; delegate and queue state play no
        // part.
        if ((other == null) || (LazyLogger.class != other.getClass())) {
            return false;
        }

        if (!name.equals(((LazyLogger) other).name)) {
            return false;
        }

        return true;
    }

    @Override
    public final void trace(String string) {
        getDelegate().trace(string);
    }

    @Override
    public final void warn(String string) {
        getDelegate().warn(string);
    }

    /**
     * Order matters: a set delegate wins even when disabled is true, and the queue logger is built
     * only on first need and then reused.
     */
    public final Logger getDelegate() {
        if (delegate != null) {
            return delegate;
        }
        if (disabled) {
            return NopLogger.INSTANCE;
        }

        if (substituteLogger == null) {
            QueueLogger substituteLogger = new QueueLogger();
            substituteLogger.source = this;
            substituteLogger.queue = eventQueue;
            this.substituteLogger = substituteLogger;
        }
        return substituteLogger;
    }

    @Override
    public final int hashCode() {
        return name.hashCode();
    }

    // Looks up once whether the delegate has a log(LogSink) method and caches the answer.
    public final boolean hasLogMethod() {
        Boolean logMethodFound = this.logMethodFound;
        if (logMethodFound != null) {
            return logMethodFound;
        }
        try {
            // getMethod finds only public methods, inherited ones included; a missing method is
            // stored as FALSE rather than thrown.
            logMethod = delegate.getClass().getMethod("log", LogSink.class);
            this.logMethodFound = Boolean.TRUE;
        } catch (NoSuchMethodException e) {
            this.logMethodFound = Boolean.FALSE;
        }
        return this.logMethodFound;
    }

}
