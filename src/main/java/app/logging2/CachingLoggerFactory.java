/*
 * Hands out one AndroidLogger per shortened name and caches it in a concurrent map. Names over 23
 * characters are first reduced to package initials plus the simple class name. If that does not
 * fit, truncateTag cuts them down. Different long names that shorten to the same tag share one
 * logger.
 */
package app.logging2;

import logging.Logger;
import logging.LoggerFactory;

import java.util.concurrent.ConcurrentHashMap;

public final class CachingLoggerFactory implements LoggerFactory {
    // Keeps the last 23 characters of the name, or the simple class name when it fits
    public static String truncateTag(String name) {
        // This expects a name longer than 23 characters. The "*" plus the final 22 characters make
        // exactly 23, and a simple name of 23 characters or fewer is used as is.
        int tagLen = name.length();
        int length = tagLen - 23;
        int index = name.lastIndexOf(46);
        if (index == -1 || tagLen - (index + 1) > 23) {
            name = "*" + name.substring(length + 1);
        } else {
            name = name.substring(index + 1);
        }
        return name;
    }

    public final ConcurrentHashMap loggers = new ConcurrentHashMap();

    @Override
    public final Logger getLogger(String name) {
        // Names longer than 23 characters are shortened to package initials first
        if (name.length() > 23) {
            int length = name.length();
            StringBuilder builder = new StringBuilder(26);
            int from = 0;
            // Each package segment becomes its first letter, a '*' if the segment is longer than
            // one letter, and a '.'. For example, "com.example.net.ProxyClient" (27 chars) becomes
            // "c*.e*.n*." plus the 11-char simple name, which is "c*.e*.n*.ProxyClient" (20
            // chars).
            while (true) {
                int indexOf = name.indexOf(46, from);
                if (indexOf == -1) {
                    if (from != 0) {
                        int i = length - from;
                        // The full simple name is kept only if the initials plus it stay within
                        // 23; otherwise truncateTag decides.
                        if (builder.length() + i <= 23) {
                            builder.append(name, from, length);
                            name = builder.toString();
                            break;
                        }
                    }
                    name = truncateTag(name);
                    break;
                }
                builder.append(name.charAt(from));
                if (indexOf - from > 1) {
                    builder.append('*');
                }
                builder.append('.');
                from = indexOf + 1;
                // Once the initials alone pass 23, shortening gives up and truncates instead.
                if (builder.length() > 23) {
                    name = truncateTag(name);
                    break;
                }
            }
        }
        ConcurrentHashMap concurrentHashMap = this.loggers;
        Logger logger = (Logger) concurrentHashMap.get(name);
        if (logger == null) {
            AndroidLogger androidLogger = new AndroidLogger();
            logger = androidLogger;
            androidLogger.name = name;
            // putIfAbsent makes concurrent first requests for one name agree on a single logger,
            // and the loser's instance is discarded.
            Logger putIfAbsent = (Logger) concurrentHashMap.putIfAbsent(name, logger);
            logger = putIfAbsent != null ? putIfAbsent : logger;
        }
        return logger;
    }
}
