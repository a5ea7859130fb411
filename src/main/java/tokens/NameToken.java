/*
 * Compound token kind holding its text, adding nothing beyond CompoundToken.
 */
package tokens;

public final class NameToken extends CompoundToken {
    public NameToken(String text) {
        super(text);
    }
}
