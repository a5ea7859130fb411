/*
 * Dialog click listener that ends the app process whichever button is pressed.
 */
package app.splash;

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity;

import android.content.DialogInterface;

public final class SplashExitListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int initialState = SplashActivity.INITIAL_STATE;
        // haltProcess kills the process, so this throw is reached only if System.exit were to
        // return.
        throw HaltUtils.haltProcess(0, "System.exit returned normally, while it was supposed to halt JVM.");
    }
}
