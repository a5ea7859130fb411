package provider;

import app.request.StringDecoder;

import com.my.target.gb_2;

public final class LogHelper {
    /**
     * Appends the decoded key and value, then the suffix as is.
     */
    public static void appendPair(String key, String value, String suffix, StringBuilder builder) {
        builder.append(StringDecoder.decode(key, value));
        builder.append((Object) suffix);
    }

    public static void logError(Throwable exception, StringBuilder builder) {
        // A null exception message is appended as "null" by StringBuilder.
        builder.append(exception.getMessage());
        gb_2.a(builder.toString());
    }

    /** Same as appendPair: the hidden label (left encoded), then the value. */
    public static void appendDecoded(String key, String value, String suffix, StringBuilder builder) {
        appendPair(key, value, suffix, builder);
    }

    public static void logAds(String message) {
        app.avatar.repo.AnalyticsLogger.logAds(message);
    }

    /** Logs the tag followed by the suffix, built in the given builder. */
    public static void logConcat(StringBuilder builder, String tag, String suffix, logging.Logger logger) {
        logger.log(builder.append(tag).append(suffix).toString());
    }

    public static void appendAndLog(StringBuilder builder, String tag, String suffix, logging.Logger logger) {
        logConcat(builder, tag, suffix, logger);
    }
}
