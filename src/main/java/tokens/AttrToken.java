/*
 * Token subtype that adds nothing to the text stored in BaseToken.
 */
package tokens;

public final class AttrToken extends BaseToken {
    public AttrToken(String text) {
        super(text);
    }
}
