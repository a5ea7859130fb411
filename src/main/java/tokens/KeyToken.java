package tokens;

/**
 * Holds a key's text.
 */
public final class KeyToken extends BaseToken {
    public KeyToken(String text) {
        super(text);
    }

    /** The key this token names (its text). */
    public String getKey() {
        return text;
    }
}
