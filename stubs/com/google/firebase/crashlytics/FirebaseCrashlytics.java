// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (replaces the served class of the same
// name). The served one needs the app's Firebase project options (google-services, not in the tree)
// and its report backend, neither to be had: without them getInstance() throws, so every
// LogUtil.logError call would end the code that reports an error. Here reports go nowhere but
// logcat; nothing is sent.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w("Crashlytics", "recorded (not sent): " + throwable);
    }

    public void log(String message) {
        Log.i("Crashlytics", message);
    }

    public void setUserId(String id) {
    }
}
