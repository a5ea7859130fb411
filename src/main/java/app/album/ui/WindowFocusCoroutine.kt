package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import ai.portrait.viewmodel.BaseSelectPhotoViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.delay

/**
 * After one second, and once the page is resumed, clears the view model's pending flag.
 */
internal suspend fun SelectPhotoBaseFragment<BaseSelectPhotoViewModel>.onWindowFocusChanged() {
    // The delay comes before the state wait, so it is at least one second even when already
    // resumed.
    delay(1000)
    lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
        viewModel?.isPendingFetch = false
    }
}
