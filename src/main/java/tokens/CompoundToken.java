package tokens;

/** Abstract base for a group of tokens. */
public abstract class CompoundToken extends BaseToken {
    /**
     * Subclasses only pass the text through.
     */
    public CompoundToken(String text) {
        super(text);
    }
}
