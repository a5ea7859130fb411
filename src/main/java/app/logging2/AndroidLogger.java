/*
 * A NamedLogger that writes to the Android log using its name as the tag. The plain level methods
 * check Log.isLoggable before printing. The two warning helpers go through logFormatted, which
 * fills "{}" placeholders and peels off a trailing Throwable before printLog writes the line.
 */
package app.logging2;

import android.util.Log;

import formatting.EntryPoints;

import logsupport.FormattedMessage;
import logsupport.NamedLogger;

import java.util.Date;
import java.util.HashMap;

public final class AndroidLogger extends NamedLogger {
    /**
     * Levels 3, 4, 5 and 6 are Log.DEBUG, INFO, WARN and ERROR; nothing is built or printed when
     * the tag is not enabled for the level.
     */
    public final void logIfLoggable(int level, String msg, Throwable t) {
        if (Log.isLoggable(name, level)) {
            printLog(level, msg, t);
        }
    }

    /**
     * Prints with no loggable check; when a Throwable is given, its stack trace is appended on a
     * new line after the message.
     */
    public final void printLog(int level, String msg, Throwable t) {
        String m;
        if (t == null) {
            m = msg;
        } else {
            m = msg + "\n" + Log.getStackTraceString(t);
        }
        Log.println(level, name, m);
    }

    public final void logFormatted(String pattern, Object... arguments) {
        // Formatting only runs when WARN is enabled for the tag, so suppressed messages never
        // render their arguments.
        if (Log.isLoggable(name, 5)) {
            Object lastArgument;
            int length = arguments.length;
            if (length == 0) {
                lastArgument = null;
            } else {
                lastArgument = arguments[arguments.length - 1];
            }
            Throwable throwable = null;
            // A trailing Throwable is logged as the exception and removed from the arguments, so
            // pattern "x {}" with (5, e) prints "x 5" plus e's stack trace.
            if (lastArgument instanceof Throwable) {
                throwable = (Throwable) lastArgument;
            }
            if (throwable != null) {
                if (arguments.length == 0) {
                    throw new IllegalStateException("non-sensical empty or null argument array");
                } else {
                    int len = arguments.length - 1;
                    Object[] trimmedCopy = new Object[len];
                    System.arraycopy(arguments, 0, trimmedCopy, 0, len);
                    arguments = trimmedCopy;
                }
            }
            StringBuilder sb = new StringBuilder(pattern.length() + 50);
            FormattedMessage formatted;
            int arg = 0;
            int i = 0;
            // Replaces each {} with the next argument; \{} is a literal, \\{} an escaped backslash
            while (arg < arguments.length) {
                int j = pattern.indexOf("{}", i);
                if (j == -1) {
                    // When no placeholder was consumed yet, the pattern is used unchanged.
                    if (i == 0) {
                        formatted = new FormattedMessage(throwable, pattern, arguments);
                    } else {
                        sb.append(pattern, i, pattern.length());
                        formatted = new FormattedMessage(throwable, sb.toString(), arguments);
                    }
                    printLog(5, formatted.message, formatted.throwable);
                    return;
                } else if (j == 0 || pattern.charAt(j - 1) != '\\') {
                    sb.append(pattern, i, j);
                    EntryPoints.appendParameter(sb, arguments[arg], new HashMap());
                    i = j + 2;
                } else if (j < 2 || pattern.charAt(j - 2) != '\\') {
                    arg--;
                    sb.append(pattern, i, j - 1);
                    sb.append('{');
                    i = j + 1;
                } else {
                    // For a double backslash, one backslash is kept and the placeholder is still
                    // filled, so "\\{}" with (7) gives "\7".
                    sb.append(pattern, i, j - 1);
                    EntryPoints.appendParameter(sb, arguments[arg], new HashMap());
                    i = j + 2;
                }
                arg++;
            }
            sb.append(pattern, i, pattern.length());
            formatted = new FormattedMessage(throwable, sb.toString(), arguments);
            printLog(5, formatted.message, formatted.throwable);
        }
    }

    @Override
    public final void error(String msg) {
        logIfLoggable(6, msg, null);
    }

    @Override
    public final void error(String msg, Throwable t) {
        logIfLoggable(6, msg, t);
    }

    @Override
    public final void debug(String msg) {
        logIfLoggable(3, msg, null);
    }

    @Override
    public final void warnLastModifiedNotSet(String file, Date lastModifiedDate) {
        // The argument order matches the placeholders: date first, then file name.
        logFormatted("Last modified date {} is not set for file {}", lastModifiedDate, file);
    }

    @Override
    public final void info(String msg) {
        logIfLoggable(4, msg, null);
    }

    @Override
    public final void warn(String msg) {
        logIfLoggable(5, msg, null);
    }

    @Override
    public final void warnSocketCloseFailed(String clientId) {
        logFormatted("Failed to close socket on proxy side: {}. It seems client have already closed connection.", clientId);
    }
}
