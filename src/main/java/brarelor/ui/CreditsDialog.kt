/*
 * Fills a credits dialog whose text depends on the stored purchase type. When ProductCatalog
 * accepts that type, the dialog offers 700 credits priced from the "ai_editor_700" SKU. Otherwise
 * it offers 800 credits priced from the monthly base subscription. Each branch logs its own show
 * event plus a shared one, then a total event fires for both. The action button, the benefits row
 * and the close button are wired to click handlers, and addOnTypeListener keeps a purchase-type
 * listener registered on IapRepo until the dialog is dismissed.
 */
package brarelor.ui

import ai.photo.enhancer.photoclear.R
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.brarelor.callbacks.ActivityHolder
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.setDebouncedClickListener
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.sheet.BaseDialogController
import app.ui.GradientBorderDrawable
import app.ui.callbacks.ProRenewClickAction
import avatar.queue.ClickActionHandler
import app.ext.localize as formatPrice

class CreditsDialog(val hostActivity: FragmentActivity, val callbacks: ActivityHolder?) : BaseDialogController(hostActivity) {

    var rootLayout: ConstraintLayout? = null
    var closeButton: AppCompatImageView? = null
    var actionButton: AppCompatTextView? = null
    var primaryText: AppCompatTextView? = null
    var secondaryText: AppCompatTextView? = null
    var benefitsLayout: LinearLayoutCompat? = null

    override fun getLayoutId(): Int = R.layout.fragment_ai_editor_credits

    /**
     * Every view is nullable, so each later use is guarded and a missing id simply skips that
     * step.
     */
    override fun bindContent(view: View) {
        rootLayout = view.findViewById(R.id.cl_root_layout)
        closeButton = view.findViewById(R.id.iv_close)
        actionButton = view.findViewById(R.id.tv_action_button)
        primaryText = view.findViewById(R.id.tv_primary_text)
        secondaryText = view.findViewById(R.id.tv_secondary_text)
        benefitsLayout = view.findViewById(R.id.ll_benefits_layout)
        if (rootLayout != null) {
            // The gradient border is set as the foreground, so it draws over the content without
            // replacing the bitmap background handled below.
            rootLayout!!.setForeground(GradientBorderDrawable(view.getContext()))
        }
        val rootConstraintLayout = rootLayout
        val context2 = view.getContext()
        if (context2 != null) {
            // Mirror the bitmap background for right-to-left layouts.
            val layoutDirection = if (context2.resources.configuration.layoutDirection == 1) 1 else 0
            val drawable = rootConstraintLayout?.getBackground()
            if (drawable is BitmapDrawable) {
                // mutate gives this drawable its own state, so the auto-mirror flag and layout
                // direction set here are not shared with other users of the same resource.
                drawable.mutate()
                drawable.setAutoMirrored(true)
                drawable.setLayoutDirection(layoutDirection)
            }
        }
        if (ProductCatalog.isValidType(IapRepo.getInstance(hostActivity).purchaseType)) {
            val textView = primaryText
            if (textView != null) {
                // The credit amount goes into the format resource as a string argument and a
                // leading space is prepended to the result.
                textView.setText(" " + hostActivity.getString(R.string.credits_slack_free, "700"))
            }
            val textView2 = secondaryText
            if (textView2 != null) {
                textView2.setText(
                    hostActivity.getString(
                        R.string.credits_slack_not_subscribed,
                        "700",
                        formatPrice(hostActivity,
                            ProductCatalog.getSkuFormattedPrice(
                                "ai_editor_700"
                            )
                        )
                    )
                )
            }
            // Per-branch event (subscribed or free) plus the shared show_all event; show_total
            // below fires in both cases.
            EventLogger.logEvent("brarelor", "brarelor_creditslack_show_subscribed", AnalyticsLogger.NONE)
            EventLogger.logEvent("brarelor", "brarelor_creditslack_show_all", AnalyticsLogger.NONE)
        } else {
            val textView3 = primaryText
            if (textView3 != null) {
                textView3.setText(" " + hostActivity.getString(R.string.credits_slack_free, "800"))
            }
            val textView4 = secondaryText
            if (textView4 != null) {
                // The pair's first and second values are passed as the two arguments of
                // getSubscriptionPrice.
                val baseProduct = SubscriptionHelper.monthlyBaseProduct()
                val iapRepo = IapRepo.Companion.getInstance(hostActivity)
                textView4.setText(
                    hostActivity.getString(
                        R.string.credits_slack_monthly,
                        "800",
                        formatPrice(hostActivity,
                            iapRepo.getSubscriptionPrice(
                                baseProduct.first,
                                baseProduct.second
                            )
                        )
                    )
                )
            }
            EventLogger.logEvent("brarelor", "brarelor_creditslack_show_free", AnalyticsLogger.NONE)
            EventLogger.logEvent("brarelor", "brarelor_creditslack_show_all", AnalyticsLogger.NONE)
        }
        EventLogger.logEvent("brarelor", "brarelor_creditslack_show_total", AnalyticsLogger.NONE)
        val textView5 = actionButton
        if (textView5 != null) {
            // Both this handler and the benefits one below receive this dialog and an int
            // argument, with a debounce delay of 0L.
            textView5.setDebouncedClickListener(0L, action = ProRenewClickAction(this, 3))
        }
        val linearLayoutCompat = benefitsLayout
        if (linearLayoutCompat != null) {
            linearLayoutCompat.setDebouncedClickListener(0L, action = ClickActionHandler(this, 2))
        }
        val imageView = closeButton
        if (imageView != null) {
            // ViewClickAction ignores the clicked view and calls dismissDialog on this controller.
            imageView.setDebouncedClickListener(0L) { ViewClickAction(this).invoke(it as AppCompatImageView) }
        }
    }

    /** Listens to the user's purchase-type changes until the host screen is destroyed. */
    fun addOnTypeListener(listener: app.billing.callbacks.ErrorListener) {
        val repo = IapRepo.getInstance(hostActivity)
        repo.addOnTypeListener(listener)
        // Removal is tied to dismissal, so each call adds one listener to IapRepo and one dismiss
        // listener that removes it.
        addDismissListener { repo.removeOnTypeListener(listener) }
    }
}
