/*
 * A final BaseErrorException subtype that only passes its text to the base constructor.
 */
package app.account;

public final class ConfigurationException extends BaseErrorException {
    public ConfigurationException(String str) {
        super(str);
    }
}
