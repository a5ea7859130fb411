/*
 * Final token variant that carries just the text given at construction.
 */
package tokens;

public final class LabelToken extends BaseToken {
    public LabelToken(String text) {
        super(text);
    }
}
