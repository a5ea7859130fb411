package clickactions

import ai.photo.enhancer.photoclear.pages.d_iap.IapResultActivity

/** A click on a paywall page; kind 5 is the offer page's bottom bar, which buys the offer. */
class ActivityClickAction(private val activity: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            5 -> (activity as IapResultActivity).onBuyClick()
        }
    }
}
