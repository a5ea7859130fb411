package app.photo.adapter

import android.net.Uri
import android.view.View

internal class ResourceUriClickHandler(
    private val host: AlbumAdapter,
    private val position: Int,
    private val resourceId: Int,
    private val holder: AlbumAdapter.ImageItemViewHolder
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // The getResource* lookups throw Resources.NotFoundException when resourceId does not
        // exist.
        host.listener.onUriSelected(
            position,
            Uri.parse(
                "android.resource://${holder.itemView.context.resources.getResourcePackageName(resourceId)}/" +
                    "${holder.itemView.context.resources.getResourceTypeName(resourceId)}/" +
                    holder.itemView.context.resources.getResourceEntryName(resourceId)
            )
        )
    }
}
