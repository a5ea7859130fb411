package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import ai.portrait.viewmodel.BaseSelectPhotoViewModel
import android.content.Context
import app.share.ShareUtil
import base.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.photo.files.ImageFileUtils as MediaFiles
import app.photo.files.PhotoUploadParams as MediaItem
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Resolves the captured video to a file and, when it is non-empty, saves it to the gallery
 * (unless [shareImage] is set) and hands its path to the page on the main thread.
 * Returns false when no usable file was produced.
 */
internal suspend fun SelectPhotoBaseFragment<BaseSelectPhotoViewModel>.saveVideoCapture(sourceUri: MediaItem, shareImage: Boolean, ctx: Context): Boolean {
    // A failing resolve is caught and reported as false, not rethrown.
    val file = runCatching { File(MediaFiles.copyUriAsync(ctx, sourceUri.uri!!, MediaFiles.getVideoRootDir(ctx))) }.getOrNull() ?: return false
    if (!file.exists()) return false
    // A zero-length file counts as no capture, so nothing empty reaches the gallery or the page.
    if (file.length() == 0L) return false
    if (!shareImage) {
        // With no application context this returns false without touching the page, even though
        // the file exists.
        val app = AppContext.instance ?: return false
        ShareUtil.saveVideoToGallery(app, file, "AI Photo Enhancer Take")
    }
    // The page is given the local file path, not a gallery entry, in both the save and share
    // cases.
    withContext(Dispatchers.Main) {
        setFilePath(file.absolutePath)
        viewModel?.startWaitForceFetch()
    }
    return true
}

/** saveVideoCapture() as a coroutine block the fragment runs; gives whether a video was taken. */
@Suppress("UNCHECKED_CAST")
internal class DealVideoCaptureCoroutine(
    private val params: MediaItem,
    private val shareImage: Boolean,
    private val context: Context,
    private val fragment: SelectPhotoBaseFragment<*>,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean =
        (fragment as SelectPhotoBaseFragment<BaseSelectPhotoViewModel>).saveVideoCapture(params, shareImage, context)
}
