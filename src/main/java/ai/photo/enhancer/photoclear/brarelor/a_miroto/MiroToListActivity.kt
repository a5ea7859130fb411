/*
 * Shows credits in a ViewPager2 with three tabs that switch pages by click, and marks the selected
 * tab with its own font. Setup happens in applyEdgeToEdge, which wires the click handlers,
 * installs the adapter and page-change listener, and starts a first credits load when nothing is
 * loaded, loading or failed. Every touch goes through dispatchTouchEvent into handleTouch.
 * handleTouch tracks one gesture at a time with downX/downY and two flags, and turns off pager
 * swiping for drags that become mostly vertical.
 */
package ai.photo.enhancer.photoclear.brarelor.a_miroto

import app.editor.model.CreditsPagerAdapter
import app.avatar.repo.AnalyticsLogger
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.analytics.EventLogger
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.credits.work.MiroToListViewModel
import app.events.EventExtras as NoEventParams
import kotlinx.coroutines.launch
import app.credits2.CreditsPageChangeListener2 as CreditsPageChangeListener
import ui.safeClick
import kotlin.math.abs
import kotlin.math.max

class MiroToListActivity : BaseActivity() {
    val tabOne: AppCompatTextView? by bindView(2131363683)
    val tabThree: AppCompatTextView? by bindView(2131363811)
    val tabTwo: AppCompatTextView? by bindView(2131364158)
    val viewPager: ViewPager2? by bindView(2131364409)
    val closeButton: AppCompatImageView? by bindView(2131362568)

    var source: String? = null
    val tabViews: List<AppCompatTextView?> by lazy { listOf(tabOne, tabTwo, tabThree) }
    val viewModel: MiroToListViewModel by viewModels()
    var downX: Float = 0f
    var downY: Float = 0f
    var isDragging: Boolean = false
    var isTouchStarted: Boolean = false
    /**
     * The device's scaled touch slop in pixels, which a move must reach before it counts as a
     * drag.
     */
    val touchSlop: Int by lazy { ViewConfiguration.get(this).scaledTouchSlop }
    override fun getLayoutId(): Int { return 2131558448 }

    override fun initView() {
        EventLogger.logContent("credits", "credits_detail_show", NoEventParams)
    }

    override fun applyEdgeToEdge() {
        applyTopInset(R.id.header_root)

        super.applyEdgeToEdge()

        AnalyticsLogger.prepare()

        tabOne?.safeClick { selectPage(0) }

        tabTwo?.safeClick { selectPage(1) }

        tabThree?.safeClick { selectPage(2) }

        closeButton?.safeClick { onBackPressed() }

        // Marks the first tab as selected at start; the !! throws if that view is absent.
        updateTabStyles(tabOne!!)
        val currentViewPager = viewPager
        if (currentViewPager != null) {
            currentViewPager.adapter = CreditsPagerAdapter(this)
            // A limit of 2 keeps the pages on both sides of the current one alive, so all three
            // stay built.
            currentViewPager.offscreenPageLimit = 2

            (currentViewPager.getChildAt(0) as? RecyclerView)?.setScrollingTouchSlop(1)

            currentViewPager.registerOnPageChangeCallback(CreditsPageChangeListener(this))
        }
        // Starts a load only when no load, load-more or error is in progress; with items already
        // present it just republishes them.
        if (!viewModel.isLoading && !viewModel.isLoadingMore && !viewModel.hasError) {
            if (viewModel.items.isEmpty()) {
                val filter = MiroToListViewModel.CreditsFilter.ALL
                // isLoading is set before launching, so the published state shows loading and a
                // repeated call skips the load.
                viewModel.isLoading = true
                viewModel.publishState()
                viewModel.viewModelScope.launch {
                    viewModel.loadCredits(filter)
                }
            } else {
                viewModel.publishState()
            }
        }
    }

    // Turns off pager swiping once a drag goes more vertical than horizontal
    fun handleTouch(event: MotionEvent) {
        val currentViewPager = viewPager ?: return

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                isDragging = false
                // A gesture is tracked only if it begins while the pager is idle; touches during a
                // settle are left alone.
                isTouchStarted = currentViewPager.scrollState == ViewPager2.SCROLL_STATE_IDLE
                if (isTouchStarted) currentViewPager.isUserInputEnabled = true
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isTouchStarted || isDragging) return

                val dx = abs(event.x - downX)
                val dy = abs(event.y - downY)
                // With a slop of 16, a move of dx 10 and dy 12 returns here; dx 10 and dy 20 marks
                // a drag and, being vertical, disables swiping.
                if (max(dx, dy) < touchSlop) return

                // The direction is decided once per gesture; later moves return at the check
                // above.
                isDragging = true
                if (dy > dx) currentViewPager.isUserInputEnabled = false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isDragging = false
                isTouchStarted = false
                // Any release or cancel restores swiping for the next gesture.
                currentViewPager.isUserInputEnabled = true
            }
        }
    }

    fun selectPage(position: Int) {
        val currentViewPager = viewPager ?: return
        // Clicking the current tab does nothing, so source keeps its earlier value.
        if (currentViewPager.currentItem == position) return
        source = "click"
        currentViewPager.setCurrentItem(position, true)
    }

    fun updateTabStyles(selected: AppCompatTextView) {
        for (textView in tabViews) {
            val isSelected = textView == selected
            textView?.isSelected = isSelected
            textView?.typeface = if (isSelected) ResourcesCompat.getFont(this, 2131296261)
            else ResourcesCompat.getFont(
                this,
                2131296259
            )
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            // Exceptions from the touch handler are swallowed so the event still reaches normal
            // dispatch.
            runCatching {
                handleTouch(ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        EventLogger.logContent("credits", "credits_detail_back", NoEventParams)
        finish()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
