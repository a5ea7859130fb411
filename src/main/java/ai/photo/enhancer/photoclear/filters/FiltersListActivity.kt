/*
 * Shows a two-column grid of filter styles under a tab strip of style tags, and keeps the selected
 * tab and the scroll position in step. Setup runs in applyEdgeToEdge: it logs show events, reads
 * the style_id and start_from extras that Launcher.start writes, wires the grid's adapter, span
 * lookup, paging listener and spacing, and refills the list through FilterListUpdater on each
 * FilterConfigData emission. Scrolling reaches the tabs through syncTabWithScroll, which maps the
 * first visible item to a tag and calls selectTabAt; a tag reaches the list through scrollToTag.
 * Tab lookups rely on tags holding styles in tab order, and pendingTabSelect keeps at most one
 * deferred tab selection.
 */
package ai.photo.enhancer.photoclear.filters

import ai.photo.enhancer.photoclear.RFiltersList
import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.analytics.EventLogger
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import contextutil.ColorUtils
import base.AppContext
import app.request.StringDecoder
import app.device.setDebouncedClickListener
import app.facetemplate.ItemAdapter
import app.filters.ClickActionHandler
import app.filters.FilterListUpdater
import filterlist.FilterSpanSizeLookup
import app.filters.FilterToggleHandler
import app.filters.GridSpacingDecoration
import app.filters.OpenRuleAction
import app.filters.PagingScrollListener
import app.filters.ScrollRunnable
import app.filters.TabSelectRunnable
import app.helper.PurchaseGate
import app.helper.StateObserver
import app.home.HomeAiFaceEmptyEntity
import app.home.HomeAiFaceTitleEntity
import app.home.HomeAllFilterVerticalCellEntity
import collections.CollectionUtils2
import app.media2.defaultLimit
import app.model2.FilterStencilData
import app.model2.FilterStyleModel
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.FilterConfigData
import app.result.ui.ResultEventHandler
import app.bitmap.util.ItemStateResolver
import template.TemplateIds
import tracking.TemplateTracker
import app.util.ViewExtensions

open class FiltersListActivity : BaseActivity() {
    companion object {
        const val DEFAULT_POSITION: Int = 0

        @JvmStatic
        fun selectTab(
            tab: TabLayout.Tab,
            tabLayout: com.google.android.material.tabs.TabLayout,
            index: Int,
            animated: Boolean,
        ) {
            // The animation flag rides on the tab, so whatever reacts to the selection can read it
            // from the tab itself.
            tab.tag = animated
            tabLayout.selectTab(tab, true)

            // Before layout, the strip has no measured tab widths to scroll to, so the scroll
            // waits for the next layout pass. The listener removes itself, so it runs only once.
            if (!tabLayout.isLaidOut() || tabLayout.isLayoutRequested()) {
                tabLayout.addOnLayoutChangeListener(
                    object : android.view.View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: android.view.View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            v.removeOnLayoutChangeListener(this)
                            tabLayout.setScrollPosition(index, 0f, false)
                        }
                    }
                )
            } else {
                tabLayout.setScrollPosition(index, 0f, false)
            }
        }
    }

    /**
     * Holds at most one posted selection; each new request removes the old one so a stale index
     * cannot win.
     */
    private var pendingTabSelect: TabSelectRunnable? = null
    var tabLayout: TabLayout? = null
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var scrollTopView: View? = null
    @JvmField var adapter: ItemAdapter? = null

    var isFirstLoad = true
    var autoScrollPending = false
    /**
     * While true, syncTabWithScroll does nothing, so the tabs ignore list movement.
     */
    var suppressTabSync = false
    var scrollOffset: Int = 0
    /**
     * Compared against defaultLimit() in updateScrollTopVisibility to show or hide the
     * scroll-to-top button.
     */
    @JvmField var scrollY: Int = 0
    var styleId: String? = null
    val loadingState = HomeAiFaceEmptyEntity(0)

    override fun getLayoutId(): Int = 2131558454

    override fun initView() {
    }

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()

        EventLogger.logEvent(
            moduleName = "filters",
            eventName = "a_filters_list_show_all",
            enabled = AnalyticsLogger.enabledEventLog
        )

        // Adds a second, source-specific event; for example "home" gives
        // "a_filters_list_show_home". A missing extra logs only the generic event.
        val fromPage = intent?.getStringExtra("start_from")
        fromPage?.let {
            val event = "a_filters_list_show_" + it
            EventLogger.logEvent(moduleName = "filters", eventName = event, enabled = AnalyticsLogger.enabledEventLog)
        }

        findViewById<View>(2131362568).setDebouncedClickListener(action = { ClickActionHandler(this, 0).invoke(it as Object) })
        styleId = intent?.getStringExtra("style_id")
        scrollOffset = resources.getDimensionPixelSize(2131165371)

        applyTopInset(viewId = 2131362149)

        tabLayout = findViewById(2131363592)
        recyclerView = findViewById(2131363305)
        scrollTopView = findViewById(2131362424)

        StateObserver(this, this, FilterToggleHandler() as (Boolean) -> Unit)

        // Setup RecyclerView
        val ad = ItemAdapter(this.lifecycle, null, this)
        adapter = ad

        recyclerView?.apply {
            itemAnimator = null
            adapter = ad

            val layoutManager = GridLayoutManager(context, 2).apply {
                spanSizeLookup = FilterSpanSizeLookup(ad)
            }

            addOnScrollListener(PagingScrollListener(this@FiltersListActivity, ad, layoutManager))

            this.layoutManager = layoutManager

            val spacing = resources.getDimensionPixelSize(2131165345)
            val topPadding = resources.getDimensionPixelSize(2131165333)

            addItemDecoration(GridSpacingDecoration(ad, layoutManager, spacing, topPadding, this@FiltersListActivity))
        }

        // Every emission of the filter config goes through FilterListUpdater, so the list is
        // rebuilt whenever that data changes.
        FilterConfigData.liveData.observe(this@FiltersListActivity) { FilterListUpdater(this@FiltersListActivity).invoke(it as Object) }

        scrollTopView?.setDebouncedClickListener(action = ResultEventHandler(this, 1))
    }

    /**
     * A title entity gives its id and a cell entity its styleId; any other item type, or an index
     * outside the items, stops here. The tab moves only when that tag differs from
     * tagState.currentTag, and then it moves without animation and without waiting for layout.
     * This method does not update tagState itself.
     */
    fun syncTabWithScroll(adapter: ItemAdapter?, layoutManager: GridLayoutManager?) {
        adapter ?: return
        layoutManager ?: return
        if (suppressTabSync) return

        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        // -1 means no child is laid out, for example when the list is empty.
        if (firstVisible == -1) return

        val item = CollectionUtils2.getOrNull(firstVisible, adapter.items) ?: return
        val newTag: String = when (item) {
            is HomeAiFaceTitleEntity -> item.id
            is HomeAllFilterVerticalCellEntity -> item.styleId
            else -> null
        } ?: return

        if (tagState.currentTag != newTag) {
            val index = indexOfTag(newTag)
            selectTabAt(index, smoothScroll = false, needLayout = false)
        }
    }

    /**
     * Returns -1 when no style matches, which makes selectTabAt return at once; with duplicates,
     * the first match wins.
     */
    fun indexOfTag(tag: String): Int {
        return tags.indexOfFirst { it.styleId == tag }
    }

    /**
     * The defaults, -1 and null, mean that no tag has been seen yet.
     */
    data class FiltersFaceState(
        val firstTagPos: Int = -1,
        val currentTag: String? = null,
    ) {
        /** The current tag, as the list's Java helpers (LayoutRunnable) read it. */
        @JvmField val tag: String? = currentTag
    }

    @JvmField var tagState = FiltersFaceState()
    /**
     * The index that indexOfTag finds here is passed straight to getTabAt, so this list must
     * follow the tab order.
     */
    val tags = ArrayList<FilterStyleModel>()

    fun onStyleSelected(
        styleId: String, data: FilterStencilData, applyFilter: Boolean
    ) {
        if (applyFilter) {
            // If no filter resolves for the cover, nothing is opened or logged.
            val filter = ItemStateResolver.resolve(data.coverId) ?: return
            // The open action runs only through the purchase gate, and the four events below are
            // logged once guardPurchase returns.
            PurchaseGate.guardPurchase(
                this, data,
                { OpenRuleAction(this, data, filter).invoke() }
            )
            TemplateTracker.track(1300, data.coverId)
            val kindSuffix = TemplateIds.eventSuffix(data.coverId)
            // The events cover every pairing of one style or all styles with one kind or all
            // kinds; for example, style "s" and suffix "k" give _s_k, _all_k, _s_all and _all_all.
            AnalyticsLogger.logEvent("filters", "a_filters_list_template_$styleId" + "_$kindSuffix")
            AnalyticsLogger.logEvent("filters", "a_filters_list_template_all_$kindSuffix")
            AnalyticsLogger.logEvent("filters", "a_filters_list_template_${styleId}_all")
            AnalyticsLogger.logEvent("filters", "a_filters_list_template_all_all")
        } else {
            StringDecoder.open(this)
        }
    }

    fun updateScrollTopVisibility() {
        if (scrollY >= defaultLimit()) {
            // The scale animation plays only on the change from hidden to visible, so repeated
            // calls while scrolled do not restart it.
            if (scrollTopView?.visibility != android.view.View.VISIBLE) {
                scrollTopView?.visibility = android.view.View.VISIBLE
                scrollTopView?.let { view ->
                    ViewExtensions.animateScale(view)
                }
            }
        } else {
            scrollTopView?.visibility = android.view.View.GONE
        }
    }

    fun scrollToTag(tag: String?) {
        tag ?: return

        val adapter = adapter
        var targetPosition = -1
        // return@forEachIndexed only ends the current lambda call, not the loop; the
        // targetPosition == -1 check is what keeps the first match.
        adapter?.items?.forEachIndexed { index, homeEntity ->
            if (targetPosition == -1 && homeEntity is HomeAiFaceTitleEntity && homeEntity.id == tag) {
                targetPosition = index
                return@forEachIndexed
            }
        }

        if (targetPosition == -1) return

        val recyclerView = recyclerView ?: return
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return

        // A negative offset places the item above the top edge. For example, with scrollOffset 40,
        // topInset 10, target 5 and first visible 2, the direction is 1 and the offset is -40 + 10
        // = -30; scrolling up from 8 gives -40 - 10 = -50.
        val adjust = if (targetPosition == 0) 0 else -scrollOffset
        // With no app context, the inset is 0.
        val topInset = AppContext.context?.resources?.getDimensionPixelOffset(2131165499) ?: 0

        val currentFirst = layoutManager.findFirstVisibleItemPosition()
        // Equal positions count as scrolling up.
        val direction = if (currentFirst < targetPosition) 1 else -1
        val offsetAdjust = if (direction == 1) topInset else -topInset

        // Scroll tracking is turned off before the jump; ScrollRunnable is posted so it runs after
        // the jump, with the same direction and inset.
        adapter?.trackScroll = false
        layoutManager.scrollToPositionWithOffset(targetPosition, adjust + offsetAdjust)

        recyclerView.post(
            ScrollRunnable(
                this@FiltersListActivity,
                recyclerView,
                direction,
                topInset
            )
        )
    }

    /**
     * With needLayout false, the tab is selected at once and any pending selection is cancelled;
     * if the tab does not exist, nothing changes. With needLayout true, an unmeasured tab (width
     * 0) or a missing tab is retried through a posted TabSelectRunnable that replaces the previous
     * one.
     */
    fun selectTabAt(index: Int, smoothScroll: Boolean, needLayout: Boolean) {
        if (index == -1) return

        tabLayout?.let { tabLayout ->
            val tab = tabLayout.getTabAt(index)
            if (!needLayout) {
                tab?.let {
                    pendingTabSelect?.let { runnable ->
                        tabLayout.removeCallbacks(runnable)
                        pendingTabSelect = null
                    }
                    selectTab(it, tabLayout, index, smoothScroll)
                }
                return
            }

            val tabWidth = tab?.view?.width ?: 0
            if (tab != null && tabWidth != 0) {
                pendingTabSelect?.let { runnable ->
                    tabLayout.removeCallbacks(runnable)
                    pendingTabSelect = null
                }
                selectTab(tab, tabLayout, index, smoothScroll)
            } else {
                pendingTabSelect?.let { tabLayout.removeCallbacks(it) }
                val runnable = TabSelectRunnable(tabLayout, index, this, smoothScroll)
                tabLayout.post(runnable)
                pendingTabSelect = runnable
            }
        }
    }

    /**
     * The title text's selected state and appearance follow the selected flag only when the tab
     * has a custom view, while the card background is recolored on every call.
     */
    fun updateTabStyle(tab: TabLayout.Tab?, selected: Boolean) {
        tab ?: return

        tab.customView?.let { view ->
            view.findViewById<TextView>(2131363660)?.apply {
                isSelected = selected
                setTextAppearance(if (selected) 2132017654 else 2132017653)
            }
        }

        tab.view.findViewById<MaterialCardView>(2131362051).setCardBackgroundColor(
            ColorUtils.getColor(
                this,
                if (selected) 2131100930 else 2131099912
            )
        )
    }

    /**
     * Back returns to the main screen with CLEAR_TOP and the "ei_ti" extra, then finishes, so this
     * screen does not stay in the back stack.
     */
    override fun onBackPressed() {
        val homeIntent = Intent(this, RMain::class.java)
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        homeIntent.putExtra("ei_ti", 11)
        startActivity(homeIntent)
        finish()
    }

    object Launcher {
        /**
         * Either value may be null; applyEdgeToEdge then skips the source event and styleId stays
         * null.
         */
        fun start(context: Context, styleId: String?, from: String?) {
            val bundle = Bundle().apply {
                putString("style_id", styleId)
                putString("start_from", from)
            }
            val intent = Intent(context, RFiltersList::class.java).apply {
                putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }
}
