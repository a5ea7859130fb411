/*
 * Configures a subscription page on top of IapActivity. The overrides give the base class its
 * layout id and the concrete root, icon, animation, title, subtitle and background views, and they
 * enable both close and back. After the base edge-to-edge step, applyEdgeToEdge fills the
 * countdown, discount and price labels and paints the header bar. It then wires the restore and
 * buy buttons through debounced clicks and starts activation tracking. logImpression always
 * records the show event, and it records one more event when the change test is on.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import app.iap.IapRepo
import callbacks.IapVBtnCallback
import app.helper.SubscriptionHelper
import app.ui.actions.ActivityActionSupplier
import app.avatar.repo.RemoteConfig
import app.avatar.repo.AnalyticsLogger
import app.analytics.EventLogger
import app.ext.localize as formatPrice

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView

/**
 * <内购页面>
 */
class IapVActivity : IapActivity() {

    // 页面布局
    private val cl_root: ConstraintLayout by findView(R.id.cl_root)

    // 图标
    private val iv_icon: AppCompatImageView by findView(R.id.iv_icon)

    // 全屏背景
    private val view_full: View by findView(R.id.view_full)

    // 副动画
    private val lv_sub_title: LottieAnimationView by findView(R.id.lv_sub_title)

    // 标题
    private val tv_title: AppCompatTextView by findView(R.id.tv_title)

    // 副标题
    private val tv_sub_title: AppCompatTextView by findView(R.id.tv_sub_title)

    // 倒计时
    private val tv_count_down: AppCompatTextView? by findView(R.id.tv_count_down)

    // 优惠信息
    private val tv_off: AppCompatTextView? by findView(R.id.tv_off)

    // 当前价格
    private val tv_current_price: AppCompatTextView? by findView(R.id.tv_current_price)

    // 右侧价格单位
    private val tv_unit: AppCompatTextView? by findView(R.id.tv_unit)

    // 原价
    private val tv_origin_price: AppCompatTextView? by findView(R.id.tv_origin_price)


    override fun isCloseEnabled(): Boolean = true

    /** Leaves the page the way its close button does. */
    fun closePage() = onCloseClicked()

    override fun isBackEnabled(): Boolean = true

    override fun getContentView(): View = cl_root

    override fun getLayoutId(): Int = R.layout.a_activity_iap_v

    override fun getIconView(): AppCompatImageView = iv_icon

    override fun getAnimationView(): LottieAnimationView = lv_sub_title

    override fun getTitleView(): AppCompatTextView = tv_title

    override fun getSubtitleView(): AppCompatTextView = tv_sub_title

    override fun getBackgroundView(): View = view_full

    /**
     * The show event is logged with originName on every impression; the variant event is added
     * only when isChangeTest returns true.
     */
    override fun logImpression() {
        logShow(originName)
        // A/B
        if (isChangeTest()) {
            RemoteConfig.instance
            testVariant
            EventLogger.logEvent(
                "iap",
                "a_iap_show_viewA",
                AnalyticsLogger.debugEnabled
            )
        }
    }

    /** Shows or hides the buying (loading) layer while a purchase is in flight. */
    fun showBuyingDialog(show: Boolean) {
        // If getLoadingLayout returns null, the safe call makes this a no-op, so callers do not
        // need to check for the layer.
        getLoadingLayout()?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()

        // Every price-area view here is nullable and reached with safe calls, so a missing view
        // skips only its own step.
        tv_count_down?.apply {
            val seconds = getString(R.string.c_iap_count_seconds, "3")
            text = seconds
            invalidate()
            // The gradient's end index is the full length of the formatted text, so it runs from
            // character 4 to the last character; for example, a 12-character string is shaded over
            // indices 4 to 12.
            val end = seconds.length
            // The gradient is posted so that it runs after the text set above has gone through
            // layout on the view.
            post {
                alphaGradientEffect(
                    startColor = "#FFFFFFFF",
                    endColor = "#FF111111",
                    start = 4,
                    end = end,
                )
            }
        }

        tv_off?.let {
            // The discount text is set in a posted runnable, so it is applied after the current
            // layout pass, not right away.
            it.post {
                it.text = "0"
            }
        }

        // The current price and the unit use the same format resource with different arguments.
        tv_current_price?.text = getString(R.string.c_iap_current_price, "2")

        tv_unit?.text = getString(R.string.c_iap_current_price, "3")

        tv_origin_price?.apply {
            // priceProduct returns a pair; both parts go to getPrice, and formatPrice localizes
            // the result before it becomes the first argument of the origin-price string.
            val product = SubscriptionHelper.priceProduct()
            text = getString(
                R.string.c_iap_origin_price,
                formatPrice(
                    this@IapVActivity,
                    IapRepo.getInstance(this@IapVActivity).getPrice(product.first, product.second)
                ),
                "3"
            )
        }

        // 全屏背景
        val gradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                Color.parseColor("#211A00"),
                Color.parseColor("#030200"),
                Color.parseColor("#030200"),
                Color.parseColor("#191200"),
            )
        )
        // The gradient runs top to bottom through four colour stops; if the layout has no
        // cl_root_bar, the safe call leaves the background unchanged.
        findViewById<View>(R.id.cl_root_bar)?.background = gradient

        // 恢复购买
        setDebouncedClick(R.id.tv_restore, ActivityActionSupplier(this, 1))

        // 开通VIP
        setDebouncedClick(R.id.cl_product, IapVBtnCallback(this, 0))

        // 页面的有效期
        startActivateTracking()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
