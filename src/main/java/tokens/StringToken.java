/*
 * Compound token subtype that passes its text to CompoundToken unchanged.
 */
package tokens;

public final class StringToken extends CompoundToken {
    public StringToken(String text) {
        super(text);
    }
}
