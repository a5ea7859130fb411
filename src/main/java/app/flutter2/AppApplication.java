/*
 * Application subclass that, once per process start and after the framework's own onCreate,
 * initializes the engine held by the shared executor singleton.
 */
package app.flutter2;

import android.app.Activity;
import android.app.Application;

import app.flutter.FlutterExecutors;

public final class AppApplication extends Application {

    public Activity currentActivity = null;

    @Override
    public void onCreate() {
        super.onCreate();

        FlutterExecutors.getInstance().engine.initialize(this);
    }
}
