package callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapVActivity

/** Click action of the V paywall; kind 0 is the subscribe button and buys the current plan. */
class IapVBtnCallback(private val activity: IapVActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.onBuyClick()
        }
    }
}
