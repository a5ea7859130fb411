package app.photo.adapter

import android.view.View
import app.media.model.MediaModelState

internal class ToggleClickHandler(
    private val host: AlbumAdapter,
    private val item: MediaModelState,
    private val state: AlbumAdapter.PhotoViewHolder
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // The load state is read when the click happens, not when the handler was created.
        host.listener.onPhotoToggled(
            item,
            state.photoLoaded
        )
    }
}
