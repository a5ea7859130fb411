/*
 * Four-column photo grid for the avatar picker that resolves span sizes from the adapter's items
 * list and view types. Out-of-range positions yield a null item, which gives a type 1 row a single
 * cell.
 */
package ai.photo.enhancer.photoclear.newprogress.a_album

import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import app.photo.PhotoUiModel
import app.ui.misc.AvatarSelectPhotoAdapter as AvatarPhotoAdapter

open class AvatarSelectPhotoLayoutManager(
    context: MelvoNorPhotoActivity,
    private val adapter: AvatarPhotoAdapter
) : PhotoListLayoutManager(context, 4) {

    final override fun getItem(position: Int): PhotoUiModel? =
        adapter.items.getOrNull(position)

    final override fun getItemViewType(position: Int) = adapter.getItemViewType(position)

}
