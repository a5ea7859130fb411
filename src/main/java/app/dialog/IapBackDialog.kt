/*
 * Shows a bottom sheet on IapActivity that an outside touch cannot cancel. setupListeners binds
 * its views and styles the title and three statement texts, whose <b>…</b> range gets a
 * DrawableCenteredSpan. The upgrade tap goes to IapBackClickListener, the close view to
 * CloseClickListener, and every dismissal to IapDismissListener.
 */
package app.dialog

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.text.SpannableString
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import app.iap.callbacks.DrawableCenteredSpan
import app.iap.callbacks.IapActivityHolder
import app.sheet.BaseBottomSheetDialog

class IapBackDialog(
    override val activity: IapActivity,
    val listener: IapActivityHolder,
) : BaseBottomSheetDialog(activity) {

    /** The purchase screen, as the context the dialog's texts are read from. */
    val hostContext: IapActivity get() = activity

    var titleView: AppCompatTextView? = null
    private var subtitleView: AppCompatTextView? = null
    private var upgradeButton: AppCompatTextView? = null
    private var restoreText: AppCompatTextView? = null
    private var termsText: AppCompatTextView? = null
    private var privacyText: AppCompatTextView? = null

    override fun getLayoutRes(): Int = R.layout.dialog_iap_back

    override fun setupViews() {
        hostActivity().shouldRefresh = true
        hostActivity().iapChecked = false
        setCanceledOnTouchOutside(false)
    }

    override fun setupListeners() {
        titleView = findViewById(R.id.vip_tv_vip_price)
        subtitleView = findViewById(R.id.vip_tv_plan)
        upgradeButton = findViewById(R.id.vip_tv_go_pro_btn)
        restoreText = findViewById(R.id.vip_tv_restore_purchase)
        termsText = findViewById(R.id.vip_tv_license_agreement)
        privacyText = findViewById(R.id.vip_tv_privacy_policy)

        // Title styling is posted to run later from the view's queue; titleView is re-read there
        // with ?.let because it is a mutable var.
        titleView?.post {
            titleView?.let { v ->
                showStyledText(v, R.string.iap_back_title)
            }
        }

        upgradeButton?.apply {
            text = activity.getString(R.string.iap_back_go_pro_btn, "3")
            setOnClickListener(IapBackClickListener(this@IapBackDialog))
        }

        // Each of these strings must hold one <b>…</b> pair, as showStyledText requires.
        restoreText?.let { showStyledText(it, R.string.vip_statement_2) }
        termsText?.let { showStyledText(it, R.string.string_148) }
        privacyText?.let { showStyledText(it, R.string.string_135) }
        findViewById<View>(R.id.vip_iv_close)?.setOnClickListener(CloseClickListener(this))
        setOnDismissListener(IapDismissListener(this@IapBackDialog))
    }

    /**
     * position is used as a string resource id. Example: "Read <b>terms</b>" gives spans=5, "</b>"
     * at 13, spane=10, so the span covers "terms" (5..10) in "Read terms". A missing tag makes the
     * indices negative and setSpan throws.
     */
    fun showStyledText(view: AppCompatTextView, position: Int) {
        val text = activity.getString(position)
        val spans = text.indexOf("<b>")
        // The end index shifts left by the length of the removed "<b>" tag
        val spane = text.indexOf("</b>") - 3
        val priceOld = text.replace("<b>", "").replace("</b>", "")
        view.text = SpannableString(priceOld).apply {
            setSpan(
                DrawableCenteredSpan(ResourcesCompat.getFont(activity, 2131296257)),
                spans,
                spane,
                0,
            )
        }
    }
}
