/*
 * Finishes crop view setup. Without edit history it runs a result action and stops. Otherwise it
 * waits for the editor to go idle, shows a toast once while the isUserVip preference is false,
 * stores the preference as true, and then hides the loading animation.
 */
package melrono

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import android.view.View
import androidx.media3.effect.t0_2
import app.device.PreferenceKeys
import app.prefs.PhotoPrefRepository
import app.ui.actions.ResultActionFunction2
import app.ui.util.ToastHelper

object SetViewsCoroutine {

    suspend fun run(activity: PhotoCropActivity) {
        val history = activity.editHistory
        if (history == null || !history.hasHistory()) {
            activity.photoEditor.runAction(ResultActionFunction2(activity, 2))
            return
        }

        activity.photoEditor.waitForIdle()

        val prefs = PhotoPrefRepository.getInstance(activity)
        // The cached value wins; if it is null, the value read through t0_2.a under pb_iscst is
        // cached before use.
        val isVip = prefs.isUserVip ?: t0_2.a(
            PreferenceKeys, prefs.appContext, "pb_iscst", false
        ).also { prefs.isUserVip = it }

        if (!isVip) {
            ToastHelper.showDefaultIconToast(activity, activity.getString(2131951996))
            val updatedPrefs = PhotoPrefRepository.getInstance(activity)
            updatedPrefs.isUserVip = true
            PreferenceKeys.putBoolean(
                PreferenceKeys.getEditor(updatedPrefs.appContext),
                "pb_iscst", true
            )
        }

        activity.loadingAnimation?.visibility = View.GONE
    }
}
