package app.tasks

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity

/**
 * Applies a sheet [state] to the portrait picker after the current layout pass (posted to its hint
 * view by app.album.ui.SheetStateCallback2 when the sheet settles half-expanded).
 */
internal class SheetStateRunnable(
    private val fragment: AlbumListActivity,
    private val state: Int,
) : Runnable {
    override fun run() {
        if (fragment.isDestroyed) return
        fragment.onSheetStateChanged(state)
    }
}
