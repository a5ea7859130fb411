/*
 * Crash screen button handler that starts an email to the contact address through EmailHelper and
 * then finishes the crash-catch activity.
 */
package app.splash;

import ai.photo.enhancer.photoclear.pages.a_splash.CrashCatchActivity;

import android.app.Activity;
import android.content.DialogInterface;

import mail.EmailHelper;

public final class SendReportClickListener implements DialogInterface.OnClickListener {
    public final CrashCatchActivity activity;

    public SendReportClickListener(CrashCatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int initialIndex = CrashCatchActivity.initialIndex;
        Activity activity = this.activity;
        EmailHelper.sendEmail(activity, "contact@mail.example", "", null, 24);
        // Finish runs right after the email is started, so the activity closes regardless of what
        // happens with the email.
        activity.finish();
    }
}
