package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment
import app.photo.PhotoListState

/**
 * Run once the photo list submitted by app.editfilter.UiActionHandler (kind 6) is committed: a
 * state that carries a changed range rebinds that range with its payload, since the diff alone
 * does not redraw it (the image list's counterpart of AlbumLoadCallback).
 */
class PhotoListCallback(
    private val fragment: ImageListFragment,
    private val state: PhotoListState
) : () -> Unit {
    override fun invoke() {
        val range = state.notifyItemRange ?: return
        fragment.photoAdapter?.notifyItemRangeChanged(range.positionStart, range.itemCount, range.payload)
    }
}
