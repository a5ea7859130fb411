package strings;

import kotlin.text.StringsKt;

/** Kotlin's String.replace(old, new, ignoreCase) with its default-mask argument. */
public final class StringReplace {
    private StringReplace() {
    }

    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase, int mask) {
        return StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }
}
