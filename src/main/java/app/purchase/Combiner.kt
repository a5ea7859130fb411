package app.purchase

import ai.photo.enhancer.photoclear.R
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.iap.IapRepo
import app.iap.UltraPlan

/**
 * The offer to move up to the ultra plan of the same period (planLevel 1 yearly, 2 monthly,
 * 3 weekly). The upgrade button starts that purchase; on dismiss the listener learns whether it
 * was bought (purchased is set by the caller before dismissing).
 */
class Combiner(val activity: FragmentActivity, val listener: DownloadResult) : AppCompatDialog(activity) {

    interface DownloadResult {
        fun onResult(result: Boolean)
        fun onUpgradeClick()
    }

    var planLevel = 1
    var purchased = false
    var titleView: AppCompatTextView? = null
    var priceView: AppCompatTextView? = null

    fun setupViews() {
        setContentView(R.layout.dialog_upgrade_ultra)
        titleView = findViewById(R.id.title)
        priceView = findViewById(R.id.price)
        findViewById<View>(R.id.iv_close)?.setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_upgrade)?.setOnClickListener {
            listener.onUpgradeClick()
            val product = when (planLevel) {
                2 -> UltraPlan.ULTRA_MONTHLY.product
                3 -> UltraPlan.ULTRA_WEEKLY.product
                else -> UltraPlan.ULTRA_YEARLY.product
            }
            IapRepo.getInstance(activity).startPurchase(
                activity, product.purchaseType, 1009, 2900, product.getPlanTag(), firstLog = ""
            )
        }
        setOnDismissListener { listener.onResult(purchased) }
    }

    /** Puts the price into the string resource's first argument. */
    fun setFormattedText(view: AppCompatTextView, resId: Int, priceText: String) {
        view.text = context.getString(resId, priceText)
    }
}
