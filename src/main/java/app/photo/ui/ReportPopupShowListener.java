/*
 * A dialog show listener that only logs the report popup show event, the counterpart of the
 * dismiss listener.
 */
package app.photo.ui;

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity;

import android.content.DialogInterface;

import java.util.HashSet;

public final class ReportPopupShowListener implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        HashSet hashSet = AvatarStyleResultActivity.processedIds;
        AvatarStyleResultActivity.logEvent("a_avatar_view_reportpop_show");
    }
}
