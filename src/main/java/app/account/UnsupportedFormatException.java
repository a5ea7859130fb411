package app.account;

/**
 * A final BaseErrorException subtype that only passes its text to the base constructor.
 */
public final class UnsupportedFormatException extends BaseErrorException {
    public UnsupportedFormatException(String str) {
        super(str);
    }
}
