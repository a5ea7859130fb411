/*
 * On click, asks the listener for its default action while the holder's image is processing;
 * otherwise toggles the item, passing whether its image has loaded at click time.
 */
package app.photo.adapter

import android.view.View
import app.media.model.MediaModelState

internal class SelectionClickHandler(
    private val state: AlbumAdapter.ProcessedViewHolder,
    private val host: AlbumAdapter,
    private val item: MediaModelState
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        if (state.imageProcessing) {
            host.listener.onDefaultAction()
        } else {
            host.listener.onPhotoToggled(
                item,
                state.imageLoaded
            )
        }
    }
}
