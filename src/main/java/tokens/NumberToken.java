/*
 * Compound token variant whose only state is the inherited text field.
 */
package tokens;

public final class NumberToken extends CompoundToken {
    public NumberToken(String text) {
        super(text);
    }
}
