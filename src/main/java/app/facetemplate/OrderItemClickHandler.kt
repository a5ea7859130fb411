package app.facetemplate

import android.view.View
import app.homestyle.HomeStyleData

/**
 * A tap on an animated style card (StyleCardAdapter.LottieCardHolder): the style goes to the
 * home's dispatcher, marked selected only once its animation and cover are ready (canShow is
 * true while either is still loading).
 */
class OrderItemClickHandler(
    private val adapter: StyleCardAdapter,
    private val item: HomeStyleData,
    private val holder: StyleCardAdapter.LottieCardHolder,
) : (View) -> Unit {
    override fun invoke(view: View) = adapter.listener.dispatch(item, !holder.canShow)
}
