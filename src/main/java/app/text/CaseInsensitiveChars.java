/*
 * Compares two chars for equality, optionally ignoring case, by first comparing uppercase forms
 * and then lowercase forms of those uppercases.
 */
package app.text;

public final class CaseInsensitiveChars {

    public static final boolean charsMatch(char a, char b, boolean ignoreCase) {
        boolean match = true;
        if (a == b) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperA = Character.toUpperCase(a);
        char upperB = Character.toUpperCase(b);
        if (upperA != upperB) {
            // This second pass catches characters whose uppercase forms differ but whose lowercase
            // forms are the same.
            return Character.toLowerCase(upperA) == Character.toLowerCase(upperB);
        }
        return match;
    }
}
