/*
 * Shows a discount offer bottom sheet on EntranceMainActivity that an outside touch cannot cancel.
 * Purchase and close taps are passed to the DialogListener. Two text lines are built from string
 * templates that mark ranges with <b>…</b>; the tags are stripped and their positions become span
 * ranges. Key events go to DiscountKeyListener.
 */
package app.dialog

import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.newprogress.d_result.dialog.IapDiscountDialogMayNeedObserveTickClosure2
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.device.setDebouncedClickListener
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.iap.UltraPlan
import app.iap.callbacks.DrawableCenteredSpan
import app.sheet.BaseBottomSheetDialog
import app.util.formatLocalized

class DiscountDialog(
    override val activity: EntranceMainActivity,
    val listener: EntranceMainActivity.DialogListener,
) : BaseBottomSheetDialog(activity) {

    /**
     * Bound in setupListeners; each stays null until then, or if the layout has no view with that
     * id, so every use goes through ?.
     */
    private var primaryButton: AppCompatTextView? = null
    var secondaryButton: AppCompatTextView? = null
    var tertiaryButton: AppCompatTextView? = null
    var quaternaryButton: AppCompatTextView? = null
    private var priceText: AppCompatTextView? = null

    override fun getLayoutRes(): Int = R.layout.dialog_discount

    override fun setupViews() {
        setCanceledOnTouchOutside(false)
        // The host's shouldRefresh is set and iapChecked cleared each time the views are set up,
        // before the lifecycle observer is added.
        hostActivity().shouldRefresh = true
        hostActivity().iapChecked = false
        lifecycle.addObserver(IapDiscountDialogMayNeedObserveTickClosure2(this))
    }

    override fun setupListeners() {
        primaryButton = findViewById(R.id.vip_btn_vip_to_buy)
        secondaryButton = findViewById(R.id.vip_tv_persistent_offer)
        tertiaryButton = findViewById(R.id.vip_tv_new_users)
        quaternaryButton = findViewById(R.id.vip_tv_plan2_more)
        priceText = findViewById(R.id.vip_tv_vip_price)

        primaryButton?.setDebouncedClickListener {
            listener.onPurchaseRequested()
        }

        // This view is found by a numeric id; its tap only calls onCloseRequested, and the dialog
        // does not dismiss itself here.
        findViewById<View>(2131362604)?.setDebouncedClickListener {
            listener.onCloseRequested()
        }

        priceText?.apply {
            // The template takes "3" and must hold one <b>…</b> pair; if a tag is missing, indexOf
            // gives -1, the indices go negative and setSpan throws.
            val oldPrice = activity.getString(R.string.vip_model_discount, "3")
            // Example: "Only <b>3</b> left" gives spans=5 and "</b>" at 9, so spane=6; in the
            // stripped "Only 3 left" the colour covers 5..6, the "3".
            val spans = oldPrice.indexOf("<b>")
            // The end index shifts left by the length of the removed "<b>" tag
            val spane = oldPrice.indexOf("</b>") - 3
            val priceOld = oldPrice.replace("<b>", "").replace("</b>", "")
            text = SpannableString(priceOld).apply {
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this@DiscountDialog.context, R.color.pro_colorPrimary)),
                    spans,
                    spane,
                    0,
                )
            }
        }

        findViewById<AppCompatTextView>(R.id.vip_tv_price)?.apply {
            // The pair's two parts fill the same two formatOfferPrice parameters that purchaseType
            // and getPlanTag() fill below.
            val history = SubscriptionHelper.subRenewProduct(activity)
            val priceHistory = IapRepo.getInstance(activity).formatOfferPrice(history.first, history.second)
            // SUB_RENEW_BASE_HIGH is chosen only when isSubRenewEligible and isTierTFlagSet are
            // both true; eligible with the flag unset falls to SUB_RENEW_BASE.
            val renewTier = when {
                SubscriptionHelper.isSubRenewEligible(activity) &&
                    SubscriptionHelper.isTierTFlagSet() ->
                    UltraPlan.SUB_RENEW_BASE_HIGH.product
                else -> {
                    SharedInstance.getInstance()
                    UltraPlan.SUB_RENEW_BASE.product
                }
            }
            val priceRenew = IapRepo.getInstance(activity).formatOfferPrice(renewTier.purchaseType, renewTier.getPlanTag())
            // This local String shadows the priceText field inside the apply block.
            val priceText = activity.getString(
                R.string.vip_model_discount_rec_uni,
                activity.formatLocalized(priceHistory),
                activity.formatLocalized(priceRenew),
            )
            // start and end come from the unstripped text, so they hold in cleanText only if this
            // first pair comes before the second.
            val start = priceText.indexOf("<b>")
            val end = priceText.indexOf("</b>") - 3
            // With the first bold pair gone, the next pair marks the struck-through part
            val strippedText = priceText.replaceFirst("<b>", "").replaceFirst("</b>", "")
            // Example: "<b>A</b> or <b>B</b>" gives start=0, end=4-3=1; the stripped "A or
            // <b>B</b>" gives secondStart=5, secondEnd=9-3=6; in "A or B", A is at 0..1 and B at
            // 5..6.
            val secondStart = strippedText.indexOf("<b>")
            val secondEnd = strippedText.indexOf("</b>") - 3
            val cleanText = strippedText.replace("<b>", "").replace("</b>", "")
            text = SpannableString(cleanText).apply {
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this@DiscountDialog.context, R.color.pro_green)),
                    start,
                    end,
                    0,
                )
                // Both spans cover the same first range; this one uses a font fetched by numeric
                // id.
                setSpan(
                    DrawableCenteredSpan(ResourcesCompat.getFont(activity, 2131296257)),
                    start,
                    end,
                    0,
                )
                setSpan(
                    StrikethroughSpan(),
                    secondStart,
                    secondEnd,
                    0,
                )
            }
        }

        primaryButton?.text = activity.getString(R.string.vip_discount_btn, activity.formatLocalized("40%"))
        setOnKeyListener(DiscountKeyListener(this))
    }
}
