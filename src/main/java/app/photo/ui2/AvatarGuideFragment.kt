/*
 * Shows the avatar guide screen. setupViews picks either a Lottie animation or a static image,
 * builds a title with a gradient highlight, wires the create and close views, and hooks up a
 * floating spot animation and a region layout listener. onShown and onHidden restart and stop the
 * SpotFloatAnimator and the Lottie playback, treating animator state 2 as stopped. onShown also
 * logs show events, throttled by time and keyed by the source tag taken from the parent
 * AvatarFragment.
 */
package app.photo.ui2

import ai.photo.enhancer.photoclear.R
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import app.analytics.EventLogger
import app.queue.AvatarFragment
import app.avatar.repo.AnalyticsLogger
import app.effects.gradient.GradientSpan
import app.helper.AssetPackHelper
import app.imageasset.ScaledImageAssetDelegate
import app.security.SignatureVerifier as ContextInitializer
import app.media2.SpotFloatAnimator
import app.security.SignatureVerifier as ActivityInitializer
import app.sheet.BaseFragment
import app.device.setDebouncedClickListener
import app.result.ui.ResultActionHandler2
import ai.photo.enhancer.photoclear.brarelor.widght.GradientTextView
import ai.photo.enhancer.photoclear.view.SpotFloatView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import log.LogUtil

class AvatarGuideFragment : BaseFragment() {

    /**
     * Read once at construction; it decides whether setupViews uses the Lottie view and whether
     * the layout listener is attached.
     */
    val useLottie = AssetPackHelper.isAvailable()
    var lottieView: LottieAnimationView? = null
    var titleView: GradientTextView? = null
    var anchorSpace: Space? = null
    val animController = SpotFloatAnimator()
    /**
     * Time of the previous onShown call in milliseconds, used to throttle show events.
     */
    var lastShownTime = 0L

    val layoutListener = RegionLayoutListener(this)

    override fun getLayoutId(): Int = R.layout.frg_avatar_guide

    override fun onHidden(context: FragmentActivity) {
        super.onHidden(context)
        val controller = animController
        // State 2 marks the animation as stopped, so a second hide does nothing. The animator set
        // must already exist, or the !! throws.
        if (controller.state != 2) {
            controller.state = 2
            controller.animatorSet!!.cancel()
            controller.applyScale(0F)
            controller.spotView?.visibility = View.INVISIBLE
        }
        lottieView?.pauseAnimation()
    }

    override fun onShown(context: FragmentActivity) {
        super.onShown(context)
        val controller = animController
        // Only a stopped animation is restarted: it starts from scale 0 after any leftover run is
        // cancelled.
        if (controller.state == 2) {
            controller.state = 0
            controller.applyScale(0F)
            val state = controller.state
            if (state == 0 || state == 1) {
                val animatorSet = controller.animatorSet!!
                animatorSet.cancel()
                animatorSet.start()
            }
        }
        lottieView?.resumeAnimation()
        val now = System.currentTimeMillis()
        val tag = sourceTag
        // Show events need a non-empty tag and at least 1000 ms since the previous onShown.
        // Because lastShownTime is updated on every call, shows at 0, 600 and 1200 ms log only
        // once.
        if (now - lastShownTime >= 1000L && tag.isNotEmpty()) {
            EventLogger.logEvent("avatar", "a_avatar_guide_show_all", AnalyticsLogger.isDebug)
            EventLogger.logEvent("avatar", "a_avatar_guide_show_$tag", AnalyticsLogger.isDebug)
        }
        lastShownTime = now
    }

    override fun initViews(context: FragmentActivity) {
        ContextInitializer.initialize(context)
        ActivityInitializer.initialize(context)
    }

    override fun setupViews(context: FragmentActivity) {
        if (useLottie) {
            lottieView = findViewById<LottieAnimationView>(R.id.lottie_view)
            lottieView?.visibility = View.VISIBLE
            lottieView?.setRenderMode(RenderMode.HARDWARE)
            lottieView?.setImageAssetDelegate(
                ScaledImageAssetDelegate(BitmapFactory.Options().apply {
                    inScaled = true
                    inDensity = 160
                })
            )
        } else {
            findViewById<AppCompatImageView>(R.id.login_animate_iv)?.apply {
                visibility = View.VISIBLE
            }
        }

        findViewById<View>(R.id.create_button).apply {
            setDebouncedClickListener(0L, ResultActionHandler2(this@AvatarGuideFragment, 2), 0)
        }

        titleView = findViewById<GradientTextView>(R.id.title)
        anchorSpace = findViewById<Space>(R.id.region_place)

        titleView?.let { tv ->
            val rawText = getString(R.string.avatar_guide_title_1)
            // The index of "<b>" in the raw text is also the highlight's start in the cleaned
            // text, and subtracting the 3-character "<b>" from the index of "</b>" gives its end.
            // For "Hi <b>you</b>!" the span runs from 3 to 6, covering "you" in "Hi you!". If a
            // tag is missing, indexOf returns -1, setSpan throws, and the catch shows the plain
            // text instead.
            val startIndex = rawText.indexOf("<b>")
            val endIndex = rawText.indexOf("</b>") - 3
            val cleanText = rawText.replace("<b>", "")
                .let { it.replace("</b>", "") }
            try {
                SpannableStringBuilder(cleanText).apply {
                    val positions = floatArrayOf(0f, 0.7f, 1f)
                    val colors = intArrayOf(
                        Color.parseColor("#FFBF49"),
                        Color.parseColor("#FF8B8B"),
                        Color.parseColor("#FC4EDF"),
                    )
                    setSpan(
                        GradientSpan(positions, colors),
                        startIndex,
                        endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                }.let { tv.setText(it, TextView.BufferType.SPANNABLE) }
            } catch (e: Throwable) {
                LogUtil.logError("agfss", e)
                tv.text = cleanText
            }
        }

        findViewById<View>(R.id.close).setOnClickListener(
            AvatarGuideClickListener(this@AvatarGuideFragment, context)
        )

        // 设置动画绑定
        val spotView = findViewById<SpotFloatView>(R.id.ad_free_days)
        val anchorView = findViewById<View>(R.id.anim_place)

        // 等待视图布局完成后设置动画
        anchorView.post(SpotFloatRunnable(this, spotView, anchorView))

        // 设置区域布局监听
        if (lottieView != null) {
            // Attached only when Lottie is used; RegionLayoutListener removes itself once the
            // region has a size.
            anchorSpace?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        }
    }

    val sourceTag: String
        get() = when ((parentFragment as? AvatarFragment)?.sourceFrom) {
            106 -> "pop"
            107 -> "tab"
            102 -> "home"
            else -> ""
        }

    override fun onDestroy() {
        super.onDestroy()
        animController.animatorSet!!.cancel()
    }
}
