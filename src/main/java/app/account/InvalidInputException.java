package app.account;

/**
 * A final BaseErrorException subtype that only passes its text to the base constructor.
 */
public final class InvalidInputException extends BaseErrorException {
    public InvalidInputException(String str) {
        super(str);
    }
}
