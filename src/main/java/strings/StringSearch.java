package strings;

import kotlin.text.StringsKt;

/** Kotlin's CharSequence.indexOf(String, startIndex, ignoreCase) with its default-mask argument. */
public final class StringSearch {
    private StringSearch() {
    }

    public static int indexOf(CharSequence text, String part, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(text, part, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }
}
