package ai.photo.enhancer.photoclear

import android.view.View
import ai.photo.enhancer.photoclear.pages.d_iap.IapAHalfOffRetainActivity

/** The half-off retain page's buy button: buys the page's offer. */
class BuyNowClickListener(private val activity: IapAHalfOffRetainActivity) : (View) -> Unit {
    override fun invoke(view: View) = activity.buyOffer()
}
