package handlers

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import ai.portrait.viewmodel.BaseSelectPhotoViewModel
import android.widget.TextView

/**
 * Single-argument callback; [kind] picks the branch and [target] must have its type.
 *  - 1: the portrait picker's album-name feed: shows the chosen album's name (and its open/closed
 *    arrow) on the page's album title, when the page has one.
 */
class AlbumNameHandler(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            1 -> {
                val page = target as AlbumListActivity
                val state = p1 as? BaseSelectPhotoViewModel.AlbumNameState ?: return
                SelectPhotoBaseFragment.showAlbumName(
                    page.context,
                    page.view?.findViewById<TextView>(R.id.select_photo_text2),
                    state
                )
            }
        }
    }
}
