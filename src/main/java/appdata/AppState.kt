package appdata

import androidx.lifecycle.LiveData
import app.billing.callbacks.ProductCallbacks
import app.iap.IapRepo
import app.iap2.BillingException
import base.AppContext

/** App-wide state that screens observe while they are shown. */
object AppState {

    /** Whether the user is VIP now; re-read from the purchase state on each billing change. */
    val vipState: LiveData<Boolean> = VipLiveData()

    /** Listens to the billing repository only while someone observes it. */
    private class VipLiveData : LiveData<Boolean>(), ProductCallbacks {
        private fun refresh() {
            val context = AppContext.instance ?: return
            val vip = IapRepo.getInstance(context).isPro()
            if (value != vip) postValue(vip)
        }

        override fun onActive() {
            val context = AppContext.instance ?: return
            IapRepo.getInstance(context).addOnProListener(this)
            refresh()
        }

        override fun onInactive() {
            val context = AppContext.instance ?: return
            IapRepo.getInstance(context).removeOnProListener(this)
        }

        override fun onProductsLoaded(exception: BillingException) = refresh()
        override fun onStart2() {}
        override fun onPriceLoaded(tag: String, price: String) {}
        override fun onClosed() = refresh()
        override fun onPurchaseSuccess(produceId: String, token: String?) = refresh()
    }
}
