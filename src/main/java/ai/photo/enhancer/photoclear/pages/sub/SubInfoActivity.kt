/*
 * Builds the subscription info page when the base activity applies edge-to-edge insets. It formats
 * a localized description in which a bold part gets a custom font span and an inserted title gets
 * a terms span. It shows a restore action only for a recognized purchase type and wires the close
 * and restore taps. Views are looked up lazily, so lookups happen only after the layout is set,
 * and a final post shortens a spacer by 95dp.
 */
package ai.photo.enhancer.photoclear.pages.sub

import app.iap.IapRepo
import app.iap.ProductCatalog
import app.iap.callbacks.DrawableCenteredSpan
import app.iap.callbacks.IapFlowCallback
import app.ui.action.MultiActionRunner
import app.subscribe.SubInfoStarter
import app.subscribe.SubSpanFactory
import app.subscribe.TermsOfUseSpan
import app.device.setDebouncedClickListener
import app.media2.ResourceIdMapper
import log.LogUtil

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.Space

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

/**
 * Activity，订阅信息
 */
class SubInfoActivity : BaseActivity() {

    private val descriptionView by lazy {
        findViewById<AppCompatTextView>(R.id.tv_description)
    }

    private val actionView by lazy {
        findViewById<AppCompatTextView>(R.id.tv_action)
    }

    private val spanFactory = lazy(SubSpanFactory(this))

    init {
        lazy(MultiActionRunner(this, 1))
    }

    private val spaceView by lazy {
        findViewById<Space>(R.id.space_only)
    }

    private val infoStarter = lazy(SubInfoStarter(this))

    val spacer = lazy { findViewById<Space>(R.id.space_only) }
    val scrollView = lazy { findViewById<androidx.core.widget.NestedScrollView>(R.id.scroll_view) }
    val scrollHintView = lazy { findViewById<View>(R.id.ll_scroll_hint) }

    override fun getLayoutId(): Int = R.layout.activity_sub_info

    override fun initView() {}

    override fun applyEdgeToEdge() {
        applyTopInset(R.id.updated_title)
        super.applyEdgeToEdge()

        val textpre1 = getString(R.string.export_premium_title4)
        var text =
            getString(
                ResourceIdMapper.mapId(R.string.sub_info_sub_free_for_7_days_auto),
                textpre1
            )

        try {
            // The bold range is measured on the tagged text, and the end index subtracts the three
            // characters of "<b>" that are removed before it. For "Try <b>7 days</b> free", "<b>"
            // is at 4 and "</b>" at 13, which gives 4 to 10 and covers "7 days" in the stripped
            // text.
            var enterIndex = text.indexOf("<b>")
            var endIndex = text.indexOf("</b>") - 3
            text = text.replace("<b>", "")
            text = text.replace("</b>", "")

            val spanStyle = SpannableString(text)
            // The span is set only when both tags were found in order; without them the text still
            // shows, just unstyled.
            if (enterIndex >= 0 && endIndex > enterIndex) {
                val font = ResourcesCompat.getFont(this, R.font.lato_black)
                spanStyle.setSpan(DrawableCenteredSpan(font), enterIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // The inserted title is searched in the stripped text, so its range matches what is
            // displayed.
            enterIndex = text.indexOf(textpre1)
            if (enterIndex >= 0) {
                endIndex = enterIndex + textpre1.length
                spanStyle.setSpan(
                    TermsOfUseSpan(this@SubInfoActivity),
                    enterIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // LinkMovementMethod passes taps to clickable spans, and the transparent highlight
            // hides the tap highlight.
            descriptionView?.movementMethod = LinkMovementMethod.getInstance()
            descriptionView?.highlightColor = Color.TRANSPARENT
            descriptionView?.text = spanStyle
        } catch (e: Exception) {
            LogUtil.logError("sia_desc", e)
            // On any failure the text is shown plain, with both tags removed.
            val cleanText = text.replace("<b>", "").replace("</b>", "")
            descriptionView?.text = cleanText
        }

        // The restore action shows only when the stored purchase type passes
        // ProductCatalog.isValidType; otherwise it takes no space.
        actionView?.visibility =
            if (ProductCatalog.isValidType(IapRepo.getInstance(this).purchaseType)) View.VISIBLE else View.GONE

        setDebouncedClick(R.id.btn_cancel, {
            finish()
        })

        actionView?.setDebouncedClickListener {
            IapFlowCallback.restoreSubscriptions(this, R.string.purchase_gold_coupon_hint2)
        }
        // Posted so it runs on a later main-thread turn, once the view is attached; the spacer's
        // pixel height is cut by 95dp, for example by 285 pixels at density 3.
        spaceView?.post {
            spaceView?.run {
                (layoutParams as? LinearLayout.LayoutParams)?.run {
                    height = (height - (95 * resources.displayMetrics.density).toInt())
                }
                requestLayout()
            }
        }
    }


    companion object {
        /** The page's flag that its view lookups read first (0: no flag). */
        const val SUB_INFO_FLAG = 0
    }
}
