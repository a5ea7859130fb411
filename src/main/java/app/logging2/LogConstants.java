/*
 * Holds a shared INSTANCE that owns one CachingLoggerFactory, plus a version string and the
 * factory's class name as logger name.
 */
package app.logging2;

public final class LogConstants {
    public static final LogConstants INSTANCE = new LogConstants();
    public static final String VERSION = "1.6.99";
    public static final String loggerName;
    public final CachingLoggerFactory factory;

    static {
        String name = CachingLoggerFactory.class.getName();
        loggerName = name;
    }

    public LogConstants() {
        this.factory = new CachingLoggerFactory();
    }
}
