package app.photo.ui2

import android.view.View

/** A tap on a tag's card in the tab strip selects that tag as the user's choice. */
class TagClickHandler(
    private val fragment: FaceFragment,
    private val tagIndex: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.selectTab(tagIndex, true)
    }
}
