package tokens;

/**
 * Base class holding a text value.
 */
public abstract class BaseToken {

    /** The text value. */
    public final String text;

    /**
     * Creates a new instance with the given text.
     *
     * @param text the text value
     */
    public BaseToken(String text) {
        // The text is stored as given, and null is not rejected.
        this.text = text;
    }
}
