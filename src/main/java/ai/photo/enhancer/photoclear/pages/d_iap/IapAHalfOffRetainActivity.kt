package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.ProductIds
import ai.photo.enhancer.photoclear.R
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

/**
 * The half-off offer a user meets after the half-off guide: the yearly plan at half price for its
 * first year. Its texts, links, prices and decorations are set by HalfOffRetainContentSetup once
 * the page is laid out.
 */
open class IapAHalfOffRetainActivity : IapActivity() {

    /** The ball and ribbon art of the first group (and its bouncing balls). */
    val isGp1: Boolean get() = ProductIds.isPrimaryGroup()

    val ballAnimators = ArrayList<ValueAnimator>()

    override fun getLayoutRes(): Int = R.layout.activity_iap_a_half_off_retain

    override fun setupViews() {
        val desc = findViewById<TextView>(R.id.tv_desc)
        desc.post { HalfOffRetainContentSetup(desc, this).invoke() }
    }

    /** The ball that does not bounce rests at its start. */
    fun setupBallView(view: View?) {
        view ?: return
        view.visibility = View.VISIBLE
        applyBallValue(view, 0f)
    }

    /** Sets the height of the spacer [space] to [size] px. */
    fun applySpaceSize(space: View?, size: Int, name: String) {
        space ?: return
        val params = space.layoutParams ?: return
        params.height = size
        space.layoutParams = params
    }

    /** The buy button: the yearly plan's half-price offer. */
    fun buyOffer() {
        val (type, offerTag) = ProductIds.mainProduct()
        logNBuy(offerTag)
        requestPurchase(false, IapActivity.PAGE_SUBSCRIBE, offerTag, getPageCode(), getOriginName(), type)
    }

    override fun onDestroy() {
        ballAnimators.forEach { it.cancel() }
        ballAnimators.clear()
        super.onDestroy()
    }

    companion object {
        /** A ball at [value] (0 rest, 1 top) of its bounce: raised by half its height. */
        fun applyBallValue(ball: View, value: Float) {
            ball.translationY = -value * ball.height / 2f
        }

        /** Opens the page for the paywall code [sourceId] it follows (none when null). */
        fun launch(context: Context, sourceId: Int?) {
            val intent = Intent(context, IapAHalfOffRetainActivity::class.java)
            if (sourceId != null) intent.putExtra(IapActivity.EXTRA_PAGE, sourceId)
            context.startActivity(intent)
        }
    }
}
