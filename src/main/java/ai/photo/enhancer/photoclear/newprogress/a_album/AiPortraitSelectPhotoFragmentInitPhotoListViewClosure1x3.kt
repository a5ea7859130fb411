/*
 * Album grid layout manager that blocks vertical scrolling while the activity's isScrollEnabled is
 * false. The context must be non-null, or construction throws NullPointerException.
 */
package ai.photo.enhancer.photoclear.newprogress.a_album

import android.content.Context
import app.photo.adapter.AlbumAdapter

class AiPortraitSelectPhotoFragmentInitPhotoListViewClosure1x3(
    adapter: AlbumAdapter,
    private val fragment: AlbumListActivity,
    context: Context?,
    itemCount: Int
) : SelectPhotoLayoutManager(context!!, itemCount, adapter) {
    override fun canScrollVertically(): Boolean {
        return fragment.isScrollEnabled && super.canScrollVertically()
    }
}
