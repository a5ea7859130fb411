package widget

import ai.photo.enhancer.photoclear.pages.d_iap.IapUActivity

/** A tap on a carousel card goes on with the page's selected plan, as its action button does. */
class IapCarouselItemListener(private val activity: IapUActivity) : (Int) -> Unit {
    override fun invoke(index: Int) = activity.onFreeTry()
}
