package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment

/**
 * Single-argument callback; [kind] picks the branch and [target] must have its type.
 *  - 2: the picker's "album list can be used" feed (false while the albums load): the album
 *    title and the "my albums" switch take taps only while it is true. A null value counts as false.
 */
class ViewActionDispatcher(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            2 -> {
                val fragment = target as ImageListFragment
                val enabled = p1 as Boolean? == true
                fragment.albumNameView?.isEnabled = enabled
                fragment.albumChangeView?.isEnabled = enabled
            }
        }
    }
}
