package app.splash;

import ai.photo.enhancer.photoclear.pages.a_splash.CrashCatchActivity;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final CrashCatchActivity activity;

    public BackKeyListener(CrashCatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        int initialIndex = CrashCatchActivity.initialIndex;
        // 4 is the back key
        if (keyCode == 4) {
            activity.finish();
        }
        return false;
    }
}
