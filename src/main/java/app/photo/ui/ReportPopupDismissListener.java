/*
 * A dialog dismiss listener that only logs the report popup close event.
 */
package app.photo.ui;

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity;

import android.content.DialogInterface;

import java.util.HashSet;

public final class ReportPopupDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        HashSet hashSet = AvatarStyleResultActivity.processedIds;
        AvatarStyleResultActivity.logEvent("a_avatar_view_reportpop_close");
    }
}
