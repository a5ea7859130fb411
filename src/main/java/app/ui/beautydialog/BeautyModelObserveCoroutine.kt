/*
 * Collects download progress and state into the dialog. Both collectors restart each time the
 * activity reaches STARTED and are cancelled when it drops below that state; the call suspends
 * until the activity's lifecycle is destroyed.
 */
package app.ui.beautydialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.model.ModelDownloadManager
import kotlinx.coroutines.launch

suspend fun BeautyModelDialog.observeBeautyModel() {
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch {
            ModelDownloadManager.progress.collect(ProgressCollector(this@observeBeautyModel))
        }

        launch {
            ModelDownloadManager.state.collect(EditStateCollector(this@observeBeautyModel))
        }
    }
}
