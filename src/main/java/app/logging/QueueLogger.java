/*
 * Logger that turns each call into a new LogRecord carrying the shared source and an argument
 * array, then adds it to a blocking queue. Both public fields must be set before any logging call,
 * because enqueue reads the source and adds to the queue with no null checks. Each call builds its
 * own record, so queued entries share no mutable state.
 */
package app.logging;

import logapi.Logger;
import logging.LazyLogger;

import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

public final class QueueLogger implements Logger {
    public LinkedBlockingQueue queue;
    public LazyLogger source;

    // The current time and thread name are read but not kept in the record.
    public final void enqueue(Object[] args) {
        LogRecord record = new LogRecord();
        System.currentTimeMillis();
        record.source = source;
        record.args = args;
        Thread.currentThread().getName();
        // LinkedBlockingQueue.add does not wait: on a bounded queue that is full it throws
        // IllegalStateException, and a null queue field throws NullPointerException.
        queue.add(record);
    }

    @Override
    public final void trace(String message) {
        enqueue(new Object[]{message});
    }

    @Override
    public final void info(String message, Date date) {
        // The array holds the date first and the message second.
        enqueue(new Object[]{date, message});
    }

    @Override
    public final void debug(String message) {
        enqueue(null);
    }

    @Override
    public final void error(String message) {
        enqueue(null);
    }

    @Override
    public final void info(String message) {
        enqueue(null);
    }

    @Override
    public final void warn(String message) {
        enqueue(null);
    }

    @Override
    public final void error(String message, Throwable throwable) {
        enqueue(null);
    }
}
