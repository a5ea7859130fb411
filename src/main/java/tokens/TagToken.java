/*
 * Final token subtype that only keeps the text passed to it.
 */
package tokens;

public final class TagToken extends BaseToken {
    public TagToken(String text) {
        super(text);
    }
}
