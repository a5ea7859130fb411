package app.album.ui

import kotlinx.coroutines.CoroutineScope
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import ai.portrait.viewmodel.BaseSelectPhotoViewModel
import app.share.ShareUtil
import base.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Saves the captured [file] to the gallery, removes the file at [pathShare] when the page
 * asks for it, and hands a non-empty saved path to the page on the main thread.
 */
internal suspend fun SelectPhotoBaseFragment<BaseSelectPhotoViewModel>.dealImageCapture(file: File, pathShare: String) {
    // Without an application context nothing is saved and the temporary file is left alone.
    val app = AppContext.instance ?: return
    val savedUri = ShareUtil.saveImageToGallery(app, file, "AI Photo Enhancer Take")?.toString()
    // The temporary file is removed before checking the save result, so it goes even when saving
    // failed.
    if (shouldDeleteTempFile()) {
        val tmpFile = File(pathShare)
        if (tmpFile.exists()) File(pathShare).delete()
    }
    // A null or empty saved path stops here; the page gets no path and no fetch starts.
    if (savedUri.isNullOrEmpty()) return
    withContext(Dispatchers.Main) {
        setFilePath(savedUri)
        viewModel?.startWaitForceFetch()
    }
}

/** dealImageCapture() as a coroutine block the fragment launches. */
@Suppress("UNCHECKED_CAST")
internal class DealImageCaptureCoroutine(
    private val file: File,
    private val fragment: SelectPhotoBaseFragment<*>,
    private val pathShare: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (fragment as SelectPhotoBaseFragment<BaseSelectPhotoViewModel>).dealImageCapture(file, pathShare)
    }
}
