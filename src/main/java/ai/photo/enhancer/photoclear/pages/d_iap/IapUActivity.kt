/*
 * Builds a full-screen purchase page with three plan tabs, price captions, a feature headline and
 * a horizontal carousel that scrolls by itself. setupViews first fits the layout to short or wide
 * screens, fills texts from string resources and billing prices, then selects the primary tab and
 * wires the click handlers. selectTab restyles the tabs, swaps the visible price caption through
 * updateTabVisibility and relabels the action button. The carousel adapter's auto-scroll is
 * stopped in onPause and onDestroy and restarted in onResume, and SnapScroller aligns carousel
 * items to the leading edge in either layout direction.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import app.iap.IapRepo as BillingRepository

import com.airbnb.lottie.LottieAnimationView

import androidx.core.content.ContextCompat as ColorCompat

import config.IapU

import fonts.FontResources as FontLoader

import numberformat.PriceFormatter as LocaleNumberFormat

import ai.photo.enhancer.photoclear.PriceFormatter
import ai.photo.enhancer.photoclear.App
import ai.photo.enhancer.photoclear.RequestUtil
import ai.photo.enhancer.photoclear.firstNo

import app.device.ScreenUtils
import device.debouncedClick as setOnClickDebounceListener

import app.text2.CustomTypefaceSpan as FontSpan
import widget.IapCarouselAdapter
import widget.IapCarouselItemListener
import widget.IapCarouselScrollListener

open class IapUActivity : IapActivity() {

    companion object {
        const val START_INDEX = 0
    }

    override fun getLayoutId() = R.layout.activity_iap_container

    override fun getRootLayout() = view<ConstraintLayout>(R.id.main).value
    override fun getCloseButton() = view<AppCompatImageView>(R.id.image_close).value
    override fun getBackgroundView() = view<View>(R.id.image_bg).value
    override fun getAnimationView() = view<LottieAnimationView>(R.id.animation_view).value

    override fun getTitleView() = view<AppCompatTextView>(R.id.text_title).value
    override fun getSubtitleView() = view<AppCompatTextView>(R.id.text_subtitle).value

    private val featureText = view<AppCompatTextView>(R.id.tv_feature)
    private val countText = view<AppCompatTextView>(R.id.tv_count)
    private val hintText = view<AppCompatTextView>(R.id.tv_textview)
    private val postView = view<AppCompatTextView>(R.id.root)
    private val tabPrimary = view<AppCompatTextView>(R.id.tab_primary)
    private val tabSecondary = view<AppCompatTextView>(R.id.tab_secondary)
    private val tabValue = view<AppCompatTextView>(R.id.tab_value)
    private val actionButton = view<AppCompatTextView>(R.id.action_btn)
    private val priceText1 = view<AppCompatTextView>(R.id.price_text1)
    private val priceText2 = view<AppCompatTextView>(R.id.price_text2)
    private val recyclerView = view<RecyclerView>(R.id.iap_carousel)

    /**
     * Read once from the configuration; SnapScroller uses it to choose which edge to align.
     */
    private val isRtl by lazy { resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL }

    private val isFirstLaunch by lazy { App.app.component.ktSharePreferences.state.getAdLauncherFirst() }

    /**
     * Set to null in onDestroy, so later lifecycle calls skip the carousel work.
     */
    private var adapter: IapCarouselAdapter? = null
    /**
     * Null until the first selectTab call; compared by reference with the tab views.
     */
    private var selectedTab: AppCompatTextView? = null

    override val isCloseable = true

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun reloadData() {
        bindBasicDate(getBasicData())
    }

    /**
     * The compact branch is taken when the screen height is 720 px or less, or when width/height
     * exceeds 0.85. For example, 1600×2560 gives 0.625 and keeps the layout, while 2560×1600 gives
     * 1.6 and switches.
     */
    override fun setupViews() {
        super.setupViews()

        //adjust for small screen
        if (ScreenUtils.getScreenHeight(this) > 720 && ScreenUtils.getScreenWidth(this) * 1f / ScreenUtils.getScreenHeight(this) <= 0.85f) {
            // Tall enough screen, keep the original layout.
        } else {
            // Short or wide screen, switch to the compact image and tighter spacing.
            val imagePaddingHorizontalPx = resources.getDimensionPixelSize(R.dimen.dp_79)
            val priceTextMarginBottomPx = resources.getDimensionPixelSize(R.dimen.dp_54)

            // Compact mode swaps the large model image for the small one.
            val contentImageView = findViewById<View>(R.id.main_model_large)
            contentImageView.setVisibility(View.GONE)
            val contentImageView1 = findViewById<View>(R.id.main_model_small)
            contentImageView1.setVisibility(View.VISIBLE)
            val contentImageText = findViewById<View>(R.id.image_container)
            // Only the top and bottom padding change, both to the dp_79 size; the left and right
            // padding are kept.
            contentImageText.setPadding(
                contentImageText.paddingLeft,
                imagePaddingHorizontalPx,
                contentImageText.paddingRight,
                imagePaddingHorizontalPx
            )

            // Keeps the existing top margin and replaces only the bottom margin. setLayoutParams
            // is needed so the new margin takes effect in layout.
            val priceText = findViewById<View>(2131363555)
            val priceParams = priceText.getLayoutParams() as ConstraintLayout.LayoutParams
            priceParams.setMargins(
                priceParams.marginStart,
                (priceText.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                priceParams.marginEnd,
                priceTextMarginBottomPx,
            )
            priceText.setLayoutParams(priceParams)
        }

        countText.value?.let {
            // On tablets the size comes from the sp_23 dimension, applied as raw pixels.
            if (ScreenUtils.isTablet(this)) it.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.sp_23)
            )
            it.text = getString(R.string.iap_16999, "3")
        }

        hintText.value?.let { text ->
            val text0 = getString(R.string.iap_16517)
            // Removing "<b>" shifts the closing tag 3 characters left, hence the -3. In "Get
            // <b>Pro</b> now", start is 4 and end is 10-3=7, which covers "Pro" in "Get Pro now".
            val startIndex = text0.indexOf("<b>")
            val endIndex = text0.indexOf("</b>") - 3
            val newStr =
                text0.replace("<b>", "").replace("</b>", "")
            val spannableString = SpannableString(newStr)
            // The resource must contain a "<b>…</b>" pair; if either tag is absent, indexOf yields
            // -1 and setSpan gets an invalid range.
            spannableString.setSpan(
                FontSpan(FontLoader.load(this, 2131296257)), startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text.text = spannableString
        }

        // The posted block runs after setupViews returns, so it sees the primary tab already
        // selected below. A restore id different from firstNo then moves the selection to the
        // secondary tab.
        postView.value?.post {
            if (RequestUtil.getRestoreId != firstNo && selectedTab == tabPrimary.value) {
                selectTab(tabSecondary.value!!, true)
            } else {
                selectTab(tabPrimary.value!!, true)
            }
        }

        // Each product config is a pair whose two parts are passed to getPrice.
        val priceRaw1 = IapU.valueProduct()
        val price1 = BillingRepository.getInstance(this)
            .getPrice(priceRaw1.first, priceRaw1.second)

        val priceRaw2 = IapU.secondaryProduct()
        val price2 = BillingRepository.getInstance(this)
            .getPrice(priceRaw2.first, priceRaw2.second)

        // The primary tab shows the billing free-price format filled with zero, formatted for the
        // first configured locale with the "0.00" pattern.
        tabPrimary.value?.text = String.format(
            BillingRepository.getInstance(this)
                .getFreePriceFormat(),
            LocaleNumberFormat.format(0, resources.configuration.locales[0], "0.00")
        )
        tabSecondary.value?.text = price2
        // The value tab shows price1, the same price used by priceText1.
        tabValue.value?.text = price1

        priceText1.value?.let {
            // Same tag-stripping scheme as the hint text, with the price inserted into the
            // template first.
            val priceTemplate1 =
                getString(R.string.iap_16518, PriceFormatter.format(this, price1))
            val startIndex = priceTemplate1.indexOf("<b>")
            val endIndex = priceTemplate1.indexOf("</b>") - 3
            val newStr =
                priceTemplate1.replace("<b>", "").replace("</b>", "")
            val spannableString = SpannableString(newStr)
            spannableString.setSpan(
                FontSpan(FontLoader.load(this, 2131296257)), startIndex, endIndex, 0
            )
            it.text = spannableString
        }

        priceText2.value?.let {
            val priceTemplate2 =
                getString(R.string.iap_16010, PriceFormatter.format(this, price2))
            val startIndex = priceTemplate2.indexOf("<b>")
            val endIndex = priceTemplate2.indexOf("</b>") - 3
            val newStr =
                priceTemplate2.replace("<b>", "").replace("</b>", "")
            val spannableString = SpannableString(newStr)
            spannableString.setSpan(
                FontSpan(FontLoader.load(this, 2131296257)), startIndex, endIndex, 0
            )
            it.text = spannableString
        }

        featureText.value?.let {
            // The bold part gets both a font span and a larger size.
            val featureTemplate0 = getString(R.string.iap_16537)
            val startIndex = featureTemplate0.indexOf("<b>")
            val endIndex = featureTemplate0.indexOf("</b>") - 3
            val newStr =
                featureTemplate0.replace("<b>", "").replace("</b>", "")
            val spannableString = SpannableString(newStr)
            spannableString.setSpan(
                FontSpan(FontLoader.load(this, 2131296261)), startIndex, endIndex, 0
            )
            // Scales the bold part by 44/32 = 1.375 relative to the surrounding text.
            spannableString.setSpan(
                RelativeSizeSpan(1f * 44 / 32), startIndex, endIndex, 0
            )
            it.text = spannableString
        }

        // default to primary tab
        tabPrimary.value?.let { selectTab(it, true) }
        // Runs even if the primary tab view is absent, so a caption is still shown; with no tab
        // selected, priceText1 is the visible one.
        updateTabVisibility()

        // Clicks are debounced and not forced, so tapping the tab that is already selected does
        // nothing.
        tabPrimary.value?.setOnClickDebounceListener { selectTab(tabPrimary.value!!) }
        tabSecondary.value?.setOnClickDebounceListener { selectTab(tabSecondary.value!!) }
        tabValue.value?.setOnClickDebounceListener { selectTab(tabValue.value!!) }
        actionButton.value?.setOnClickDebounceListener { onFreeTry() }

        adapter = IapCarouselAdapter(this).apply {
            // The item listener gets the activity, and the scroll listener below gets the adapter
            // itself.
            itemListener = IapCarouselItemListener(this@IapUActivity)
        }
        recyclerView.value?.apply {
            layoutManager = LinearLayoutManager(this@IapUActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@IapUActivity.adapter
            this@IapUActivity.adapter?.let { innerAdapter ->
                addOnScrollListener(IapCarouselScrollListener(innerAdapter))
            }
        }

        // Jumps straight to the adapter's start position without animation, when it has one.
        adapter?.startPosition?.let { index ->
            recyclerView.value?.scrollToPosition(index)
        }

    }

    /**
     * force re-applies the styling even when the tab is already selected, which the initial
     * selections need.
     */
    private fun selectTab(tab: AppCompatTextView, force: Boolean = false) {
        if (tab == selectedTab && !force) return
        // The previously selected tab, if any, goes back to the unselected background and dark
        // text.
        selectedTab?.apply {
            setBackgroundResource(R.drawable.div_tab_bg)
            setTextColor(ColorCompat.getColor(this@IapUActivity, R.color.AU_222222))
        }
        tab.apply {
            setBackgroundResource(R.drawable.div_tab_bg_sel)
            setTextColor(ColorCompat.getColor(this@IapUActivity, R.color.white))
        }

        selectedTab = tab
        updateTabVisibility()
        // The primary tab gets its own button label; the secondary and value tabs share the other
        // one.
        actionButton.value?.text = getString(
            if (selectedTab == tabPrimary.value) R.string.iap_16328 else R.string.iap_15682
        )
    }

    private fun updateTabVisibility() {
        // INVISIBLE keeps each caption's layout space, so switching tabs does not shift the
        // surrounding views. priceText1 serves both the primary and value tabs.
        val visible = selectedTab == tabSecondary.value
        if (visible) {
            priceText2.value?.visibility = View.VISIBLE
            priceText1.value?.visibility = View.INVISIBLE
        } else {
            priceText2.value?.visibility = View.INVISIBLE
            priceText1.value?.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the scroll flags and removes any pending auto-scroll task from the handler so it
        // cannot run after destruction.
        adapter?.run {
            isAutoScrolling = false
            isDragging = false
            autoScrollTask?.let {
                handler.removeCallbacks(it)
            }
        }
        adapter = null
    }

    override fun onPause() {
        super.onPause()
        // The same stop as in onDestroy, but the adapter is kept so onResume can restart it.
        adapter?.run {
            isAutoScrolling = false
            isDragging = false
            autoScrollTask?.let {
                handler.removeCallbacks(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        adapter?.run {
            // The flag check avoids a second start when scrolling is already running.
            if (!isAutoScrolling) {
                isAutoScrolling = true
                isDragging = false
                startAutoScroll()
            }
        }
    }

    /**
     * Scroller used for carousel items; both snap preferences are SNAP_TO_START.
     */
    class SnapScroller(private val activity: IapUActivity) : LinearSmoothScroller(activity) {
        override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Returns the shift that lines up the item's leading edge with the box. In LTR, with
            // boxStart 0 and viewStart 120, dt is -120. In RTL the item's end edge is matched to
            // boxEnd instead.
            return if (activity.isRtl) {
                boxEnd - viewEnd
            } else {
                boxStart - viewStart
            }
        }
    }
}
