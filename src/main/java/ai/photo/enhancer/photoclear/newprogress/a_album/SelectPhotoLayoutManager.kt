/*
 * Photo grid with a caller-given column count that reads items from the album adapter's
 * currentList and view types from the adapter. Out-of-range positions give a null item.
 */
package ai.photo.enhancer.photoclear.newprogress.a_album

import android.content.Context
import app.photo.PhotoUiModel
import app.photo.adapter.AlbumAdapter

open class SelectPhotoLayoutManager(
    context: Context, itemCount: Int, private val adapter: AlbumAdapter
) : PhotoListLayoutManager(context, itemCount) {

    final override fun getItem(position: Int): PhotoUiModel? =
        adapter.currentList.getOrNull(position)

    final override fun getItemViewType(position: Int) = adapter.getItemViewType(position)

}
