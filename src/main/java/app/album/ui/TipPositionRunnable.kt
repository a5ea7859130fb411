package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity

/**
 * Posted by [SheetHeightUpdater] when the sheet cannot peek below the preview: moves the tip view by
 * [offset] px, the room left between the face panel and the preview, so it stays clear of the sheet.
 */
internal class TipPositionRunnable(
    private val fragment: AlbumListActivity,
    private val offset: Int,
) : Runnable {
    override fun run() {
        if (fragment.isDestroyed) return
        fragment.tipLayout?.translationY = offset.toFloat()
    }
}
