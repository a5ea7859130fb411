package app.album.ui

import kotlinx.coroutines.CoroutineScope
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import ai.portrait.viewmodel.BaseSelectPhotoViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Once the page is resumed, waits 1.5 s on the main thread and then calls the handler
 * that matches the current photo count.
 */
internal suspend fun SelectPhotoBaseFragment<BaseSelectPhotoViewModel>.initView() {
    // Runs only while at least resumed; the launched job lives on the lifecycle scope, not in this
    // call.
    lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            // The photo count is read after the delay, so it reflects any loading done in that
            // time.
            delay(1500)
            if (getPhotoCount() == 0) {
                onNoPhotos()
            } else {
                onPhotosLoaded(null)
            }
        }
    }
}

/** initView() as a coroutine block the fragment launches, for a fragment of any view model. */
@Suppress("UNCHECKED_CAST")
internal class InitViewCoroutine(private val fragment: SelectPhotoBaseFragment<*>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (fragment as SelectPhotoBaseFragment<BaseSelectPhotoViewModel>).initView()
    }
}
