package app.facetemplate

import android.view.View
import app.homestyle.HomeStyleData

/**
 * A tap on an image style card (StyleCardAdapter.VideoCardHolder): the style goes to the home's
 * dispatcher, marked selected only once its picture shows.
 */
class VideoItemClickHandler(
    private val adapter: StyleCardAdapter,
    private val item: HomeStyleData,
    private val holder: StyleCardAdapter.VideoCardHolder,
) : (View) -> Unit {
    override fun invoke(view: View) = adapter.listener.dispatch(item, !holder.isHidden)
}
