package app.dialog

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.d_iap.IapRenewActivity
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.setDebouncedClickListener
import app.dialog.RenewBannerLayoutListener as Combiner
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.iap.callbacks.IapRenewBackState
import app.request.wrapForRtl
import app.sheet.BaseDialogController
import app.ui.callbacks.MelvoNorClickAction
import app.ui.callbacks.GuideIapVideoClickAction
import app.ui.util.TextFitter
import log.LogUtil

class IapRenewDialog(
    val hostActivity: IapRenewActivity,
    val listener: IapRenewBackState,
) : BaseDialogController(hostActivity) {
    var bannerView: View? = null
    var containerView: ConstraintLayout? = null
    var priceView: AppCompatTextView? = null

    override fun getWidthRatio(): Float {
        // The dialog uses 0.936 as its width ratio.
        return 0.936f
    }

    override fun getLayoutId(): Int = R.layout.dialog_iap_renew

    override fun bindContent(view: View) {
        bannerView = view.findViewById(R.id.view_image)
        containerView = view.findViewById(R.id.cl_root)
        priceView = view.findViewById(R.id.view_subtitle)
        view.findViewById<AppCompatTextView>(R.id.view_image_text)?.apply {
            // Any failure while fitting is logged, and the text keeps the size from the layout.
            try {
                val resources = hostActivity.resources
                val maxSize = resources.getDimensionPixelSize(R.dimen.image_text_max_size)
                val minSize = resources.getDimensionPixelSize(R.dimen.image_text_min_size)
                // This is one sp in pixels, taken from the system display metrics rather than the
                // activity's.
                val minSizePx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    1f,
                    Resources.getSystem().displayMetrics,
                )
                val textPaint = paint
                val text = hostActivity.getString(R.string.iap_renew_sub_2)
                // The width is read during binding. If the view has not been laid out yet, it can
                // still be 0.
                val viewWidth = width
                val lineLimit = maxLines
                val fittedSize =
                    TextFitter.fitTextSize(textPaint, maxSize.toFloat(), text, viewWidth, minSize.toFloat(), minSizePx, lineLimit)
                // Only a positive result replaces the text size. Zero or less keeps the layout
                // size.
                if (fittedSize > 0) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedSize)
                }
            } catch (t: Throwable) {
                LogUtil.logError("irdstts", t)
            }
        }
        val (skuType, productId) = SubscriptionHelper.renewalProduct()
        val price = IapRepo.getInstance(hostActivity).getPriceForType(skuType, productId)
        // The renewal price is wrapped for RTL before it goes into the string, so it reads
        // correctly in RTL locales.
        priceView?.text = hostActivity.getString(R.string.iap_renew_sub_then_price, wrapForRtl(hostActivity, price))
        (view.findViewById<View>(R.id.container))?.setDebouncedClickListener(
            handler = GuideIapVideoClickAction(this@IapRenewDialog, 3),
        )
        (view.findViewById<View>(R.id.view_top_close))?.setDebouncedClickListener(
            handler = MelvoNorClickAction(this@IapRenewDialog, 1),
        )
        // A global layout listener fires on every layout pass of the container until it is
        // removed.
        containerView?.viewTreeObserver?.addOnGlobalLayoutListener(Combiner(this@IapRenewDialog))
    }

    override fun isCancelableOnTouchOutside(): Boolean = false
}
