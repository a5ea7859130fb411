/*
 * Writes messages to the shared Logger and acts as a Firebase component factory that delegates
 * creation to the component at index 3 of FirebaseSessionsRegistrar's list.
 */
package app.iap;

import logging.Logger;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

public final class Log2 implements ComponentFactory<Object> {
    public static void logMessage(String message) {
        Logger.getInstance().getClass();
        Logger.getInstance().log(message);
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        return new FirebaseSessionsRegistrar().getComponents().get(3).getFactory().create(componentContainer);
    }
}
