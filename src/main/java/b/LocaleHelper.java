package b;

import java.util.Locale;

import app.request.StringDecoder;

/** Locale-bound formatting of a hidden pattern: the pattern goes through the app's string decoder as it stands. */
public final class LocaleHelper {
    /** Formats arg with the decoded pattern in formatLocale, lower-cased in caseLocale. */
    public static String b(String encoded, String key, Locale formatLocale, Object arg, Locale caseLocale) {
        return String.format(formatLocale, StringDecoder.decode(encoded, key), arg).toLowerCase(caseLocale);
    }
}
