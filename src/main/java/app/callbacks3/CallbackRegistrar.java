/*
 * One-method contract that takes a StringCallback to register.
 */
package app.callbacks3;

public interface CallbackRegistrar {
    void register(StringCallback callback);
}
