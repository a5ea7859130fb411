/*
 * Token kind with no members of its own besides the inherited text.
 */
package tokens;

public final class ValueToken extends BaseToken {
    public ValueToken(String text) {
        super(text);
    }
}
