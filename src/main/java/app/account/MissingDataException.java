package app.account;

/**
 * A final BaseErrorException subtype that only passes its text to the base constructor.
 */
public final class MissingDataException extends BaseErrorException {
    public MissingDataException(String str) {
        super(str);
    }
}
