/*
 * Final token kind holding only its text, with no extra behavior.
 */
package tokens;

public final class CommentToken extends BaseToken {
    public CommentToken(String text) {
        super(text);
    }
}
