/*
 * A retention offer dialog that shows plan text, a price line and purchase controls, and reports a
 * completed purchase to its PurchaseListener. bindContent registers the dialog as a price listener
 * with IapRepo, and the dismiss listener removes it again inside a GlobalScope coroutine.
 * isPurchasing is the shared guard. The purchase button or IapBackAction sets it, and onStart2,
 * onProductsLoaded, onClosed and onPriceLoaded clear it. Both prices are lazies, so IapRepo
 * computes each at most once per dialog.
 */
package ui.iap

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.beautify.panel.SilentClickListener
import app.billing.callbacks.ProductCallbacks
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import fonts.FontResources
import app.iap.IapRepo
import app.iap.callbacks.DrawableCenteredSpan
import app.iap2.BillingException
import app.iap2.EventNames
import app.media2.CenteredImageSpan as ResourceImageSpan
import app.media2.TextScaleSpan
import app.sheet.BaseDialogController
import app.sheet.ViewVisibilityAction
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IapLowPriceRetentionDialog(
    override val activity: BaseActivity,
    val showPageLog: String,
    val listener: PurchaseListener
) : BaseDialogController(activity), ProductCallbacks {
    /**
     * Holds a pair of amount and currency, computed on the first read of value.
     */
    val weekPrice = lazy {
        IapRepo.getInstance(activity).getFirstRetentionPrice()
    }

    val allPrice = lazy {
        IapRepo.getInstance(activity).getAllRetentionPrice()
    }
    var isPurchasing = false
    /**
     * Stays null unless it is set from outside. IapBackAction reads it to add test event names.
     */
    var testGroup: String? = null
    override fun getLayoutId() = R.layout.popup_iap_price_retention

    override fun bindContent(content: View) {
        val weeklyContent: TextView = content.findViewById(R.id.first)
        // Three rows are built with buildPriceText, and only the first gets a leading icon.
        weeklyContent.text = buildPriceText(
            headline = ContextCompat.getString(activity, R.string.app_weekly),
            description = ContextCompat.getString(activity, R.string.app_generations_everyday),
            iconRes = R.drawable.grow_line_48,
        )

        val potentialContent: TextView = content.findViewById(R.id.potential)
        potentialContent.text = buildPriceText(
            headline = activity.getString(R.string.app_generations, "400"),
            description = ContextCompat.getString(activity, R.string.app_three_time_more),
            iconRes = null,
        )

        val expertContent: TextView = content.findViewById(R.id.expert)
        expertContent.text = buildPriceText(
            headline = ContextCompat.getString(activity, R.string.app_rate_score),
            description = ContextCompat.getString(activity, R.string.app_over_12000),
            iconRes = null,
        )

        content.findViewById<TextView>(R.id.trial).text =
            activity.getString(R.string.app_weekly_trial, "7")

        // The registration stays active until the dismiss listener below removes it.
        IapRepo.getInstance(activity).addOnPriceListener(this)
        // The price text combines the lowest offer price for weekPrice with the formatted
        // allPrice. Both lazies are forced here.
        content.findViewById<TextView>(R.id.tv_price).text = activity.getString(
            R.string.app_retention_price,
            IapRepo.getInstance(activity).getLowestOfferPrice(
                weekPrice.value.first,
                weekPrice.value.second
            ),
            IapRepo.getInstance(activity).formatPrice(
                allPrice.value.first, allPrice.value.second
            )
        )

        // The trial tap goes through ActionHandler case 0, which either purchases directly or
        // shows a popup first.
        content.findViewById<View>(R.id.trial).setDebouncedClickListener {
            ActionHandler(this@IapLowPriceRetentionDialog, 0).invoke(it)
        }
        /**
         * Close dialog
         */
        val back = content.findViewById<View>(R.id.back)
        back.setDebouncedClickListener {
            ListenerAction(this@IapLowPriceRetentionDialog, 0).invoke(it)
        }
        /**
         * Close listener
         */
        addDismissListener {
            removeListener()
        }

        content.findViewById<View>(R.id.layout_dialog)
            .setOnClickListener(SilentClickListener())

        content.findViewById<View>(R.id.purchase_layout).setDebouncedClickListener {
            // This check stops a second purchase from starting while one is pending. The flag is
            // cleared again only by a billing or lifecycle callback.
            if (isPurchasing) return@setDebouncedClickListener
            isPurchasing = true
            val params = weekPrice.value
            IapRepo.getInstance(activity).startPurchaseWithDefaults(
                activity = activity,
                resid = 1008,
                productResId = 2803,
                priceAmount = params.first,
                priceCurrency = params.second,
                isSubscription = false,
                productEventName = EventNames.forId(39)
            )
        }
        val matchView = content.findViewById<View>(2131364254)
        // Layout around matchView is deferred until the dialog is shown.
        alignToMatchView(content, matchView)
        // On small screens, the back button's top margin is replaced with qb_px_32.
        if (ScreenUtils.isSmallScreen(activity)) {
            val params = (back.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = activity.resources.getDimensionPixelSize(R.dimen.qb_px_32)
            }
            back.layoutParams = params
        }
    }

    /**
     * Once the dialog is shown, [matchView] is shown with the content laid out around it (see
     * ViewVisibilityAction).
     */
    fun alignToMatchView(content: View, matchView: View) {
        runWhenShown { ViewVisibilityAction(this, matchView, content).invoke() }
    }

    fun removeListener() {
        // Removal runs asynchronously on GlobalScope, so it may finish after the dialog has
        // closed.
        GlobalScope.launch {
            IapRepo.getInstance(activity).removeOnPriceListener(this@IapLowPriceRetentionDialog)
        }
    }

    override fun onStart2() {
        // Resetting the flag on start keeps a dialog that is shown again from staying stuck in the
        // purchasing state.
        this.isPurchasing = false
    }

    private fun buildPriceText(
        headline: String,
        description: String,
        @DrawableRes iconRes: Int?,
    ): SpannableString {
        // The single space is a placeholder that the image span replaces when an icon is given.
        val prefix = if (iconRes != null) " " else ""
        val full = SpannableString("$prefix$headline $description")
        val headlineStart = prefix.length
        val headlineEnd = headlineStart + headline.length
        // The +1 skips the space between the headline and the description.
        val descriptionHeadStart = headlineEnd + 1
        // Example: with an icon, headline "Weekly" and description "abc", the text is " Weekly
        // abc", the headline spans 1..7 and the description spans 8..11. Without an icon they span
        // 0..6 and 7..10.
        val descriptionEnd = descriptionHeadStart + description.length

        iconRes?.let {
            full.setSpan(ResourceImageSpan(activity, it, 0), 0, prefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The headline is scaled by 1.28 and set in the semibold font, and the description is
        // drawn grey.
        full.setSpan(
            TextScaleSpan(scale = 1.28f),
            headlineStart,
            headlineEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        full.setSpan(
            DrawableCenteredSpan(FontResources.getResFont(activity, R.font.manrope_semibold)),
            headlineStart,
            headlineEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        full.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(activity, R.color.xmd_base_grey_3)),
            descriptionHeadStart,
            descriptionEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return full
    }

    override fun onProductsLoaded(iapException: BillingException) {
        isPurchasing = false
    }

    /**
     * produceId and iapPrice are not used.
     */
    override fun onPriceLoaded(produceId: String, iapPrice: String) {
        // The buy events and onPurchased fire only while a purchase is pending. The dialog is
        // dismissed in every case.
        if (isPurchasing) {
            EventLogger.logEvent(
                "iap",
                "a_iap_Nback_buy_${showPageLog}_week",
                AnalyticsLogger.DEBUG
            )
            EventLogger.logEvent(
                "iap",
                "a_iap_Nback_buy_${showPageLog}_all",
                AnalyticsLogger.DEBUG
            )
            listener.onPurchased()
        }
        isPurchasing = false
        dismissDialog()
    }

    override fun onClosed() {
        // Closing clears the guard, so the purchase button works again.
        isPurchasing = false
    }
    interface PurchaseListener {
        fun onPurchased()
    }


}
