package app.account;

import tokens.BaseToken;

/**
 * Common base of the account error types, carrying a message.
 */
public abstract class BaseErrorException extends BaseToken {
    public BaseErrorException(String str) {
        super(str);
    }
}
