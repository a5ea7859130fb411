/*
 * Prepares the photo editor after load. With no edit history, it registers a kind-0
 * FilterClickHandler as the original-editor callback and returns, leaving the loading view to that
 * callback. Otherwise it reapplies the edits, runs a one-time setup on first use and hides the
 * loading view.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import androidx.lifecycle.lifecycleScope
import android.view.View
import app.prefs.PhotoPrefRepositoryProvider
import app.device.PreferenceKeys

class SetViewsCoroutine(private val activity: PhotoEditActivity) {

    suspend fun run() {
        val history = activity.editHistory
        if (history == null || !history.hasHistory()) {
            activity.photoEditor.editorCore.setOriginalEditor(FilterClickHandler(activity, 0))
            return
        } else {
            activity.photoEditor.reapply()
        }

        val prefs = PhotoPrefRepositoryProvider.getInstance(activity)
        // The flag is cached on the repository, and null means it has not yet been read from
        // preferences, where it defaults to false.
        if (prefs.isEestShown == null) {
            val isEeShown = PreferenceKeys.getPrefs(prefs.appContext)
                .getBoolean("pb_iseest", false)
            prefs.isEestShown = isEeShown
        }

        // One-time step, remembered under "pb_iseest"
        if (prefs.isEestShown != true) {
            activity.lifecycleScope.launchWhenStarted {
                runInitialSetup(activity)
            }
            val updatedPrefs = PhotoPrefRepositoryProvider.getInstance(activity)
            updatedPrefs.isEestShown = true
            PreferenceKeys.getPrefs(updatedPrefs.appContext)
                .setBoolean("pb_iseest", true)
        }

        val loadingView = activity.loadingView
        loadingView?.visibility = View.GONE
    }
}
