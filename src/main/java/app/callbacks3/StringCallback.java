/*
 * One-method callback that receives a single string message.
 */
package app.callbacks3;

public interface StringCallback {
    void onMessage(String message);
}
