package app.account;

import tokens.BaseToken;

/**
 * Common base of the account error types, carrying a message.
 */
public abstract class BaseErrorException extends BaseToken {
    public BaseErrorException(String str) {
        super(str);
    }

    /** The value this token carries, read by the request builders as an app id or unit id. */
    public String getAppId() {
        return text;
    }

    public String getContinuation() {
        return text;
    }
}
