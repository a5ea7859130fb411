/*
 * Turns a stored object into a MessageChannel.ResultHandler: each result is ignored, and the
 * object, cast to Function0, is invoked.
 */
package ime.compat;

import messaging.MessageChannel;

import kotlin.jvm.functions.Function0;

public final class ActionCallbackAdapter implements MessageChannel.ResultHandler {
    public final Object action;

    public ActionCallbackAdapter(Object action) {
        this.action = action;
    }

    @Override
    public void onResult(Object it) {
        ((Function0<?>) action).invoke();
    }
}
