package selectphoto

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment

/**
 * Extra bottom space (e.g. a bar shown over the list) is added to the list's own bottom padding,
 * read once when the view was created.
 */
class BottomPaddingFunction(
    private val fragment: SelectPhotoBaseFragment<*>,
    private val baseBottom: Int
) : (Int) -> Unit {
    override fun invoke(extra: Int) {
        val list = fragment.libRv ?: return
        list.setPadding(list.paddingLeft, list.paddingTop, list.paddingRight, baseBottom + extra)
    }
}
