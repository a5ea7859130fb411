package handlers

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity

/**
 * Single-argument callback; [kind] picks the branch and [target] must have its type.
 *  - 1: the portrait picker's enable feed (false while the albums load): the photo grid scrolls
 *    only while it is true (AlbumListActivity.isScrollEnabled, read by its layout manager).
 */
class ProgressHandler(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            1 -> {
                // A null value counts as false, like the loading feeds of the same page.
                (target as AlbumListActivity).isScrollEnabled = p1 as Boolean? == true
            }
        }
    }
}
