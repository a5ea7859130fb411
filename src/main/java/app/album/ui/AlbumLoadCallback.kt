package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity
import app.photo.PhotoListState

/**
 * Run once the photo list submitted by app.actions.PhotoSelectHandler (kind 2) is committed: a state
 * that carries a changed range (app.db.dao.ImageListUpdater replaces the history row in place)
 * rebinds that range with its payload, since the diff alone does not redraw it.
 */
class AlbumLoadCallback(
    private val fragment: AlbumListActivity,
    private val state: PhotoListState
) : () -> Unit {
    override fun invoke() {
        val range = state.notifyItemRange ?: return
        fragment.albumAdapter?.notifyItemRangeChanged(range.positionStart, range.itemCount, range.payload)
    }
}
