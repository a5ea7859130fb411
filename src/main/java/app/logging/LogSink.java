/*
 * Empty interface declaring no members, implemented by LogRecord.
 */
package app.logging;

public interface LogSink {
}
