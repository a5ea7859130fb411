package app.iap;

import logging.Log;

import com.google.firebase.sessions.FirebaseSessionsRegistrar;

public final class Log2 implements Ea.f_2 {
    /**
     * Writes the message through the shared Log instance.
     */
    public static void logMessage(String message) {
        Log.getInstance().getClass();
        Log.write(message);
    }

    @Override
    public Object b(Ea.E_2 componentContainer) {
        // Component factory that hands the container to the Firebase sessions registrar.
        return FirebaseSessionsRegistrar.d(componentContainer);
    }
}
