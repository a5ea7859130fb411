package f;

import android.content.Context;

/** The app's session, made on the first screen that asks for it (Companion.getInstance(context)) and kept for the process. */
public final class SessionManager {
    public static final Holder Companion = new Holder();
    private static SessionManager instance;

    public final Context context;

    private SessionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static final class Holder {
        public synchronized SessionManager getInstance(Context context) {
            if (instance == null) {
                instance = new SessionManager(context);
            }
            return instance;
        }
    }
}
