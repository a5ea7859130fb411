/*
 * Shows a looping banner by wrapping a ViewPager2 in a FrameLayout. BannerAdapter pads the
 * submitted list with a copy of the last item in front and a copy of the first item at the end.
 * When one of those end copies becomes selected, the view jumps without animation to the real page
 * it copies. Autoplay is a main-thread coroutine that calls scrollToNext every autoPlayInterval.
 * updateStatus starts or cancels it from autoPlaying, autoPlayEnabled, window attachment and the
 * paused flag that the scroll listener sets. Callers supply item views and binding through
 * BannerItemCallbacks and hear page changes through OnBannerStatusListener.
 */
package ai.photo.enhancer.photoclear.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.facetemplate.BaseHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BannerView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {
    interface OnBannerStatusListener {
        @MainThread
        fun onPageSelected(toPosition: Int)
    }

    interface BannerItemCallbacks<T> {

        fun getItemType(data: T?): Int

        fun onCreateView(parent: ViewGroup, type: Int): BaseHolder

        fun onBindItem(holder: RecyclerView.ViewHolder, data: T?)

        fun onViewAttached(holder: RecyclerView.ViewHolder)

        fun onViewDetached(holder: RecyclerView.ViewHolder)
    }

    val viewPager = ViewPager2(context)

    inner class BannerAdapter<T>(
        private val bannerAdapter: BannerItemCallbacks<T>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val dataList = arrayListOf<T>()

        // Maps an end copy to the index of its twin in dataList: with three items the list has
        // five entries, so 0 gives 3 and 4 gives 1, and any other index is returned unchanged.
        // With one entry or none, every position is returned as is.
        fun unloopPosition(position: Int): Int {
            val loopSize = dataList.size
            var pos = position
            if (loopSize > 1) {
                if (pos == 0) {
                    pos = loopSize - 2
                } else if (pos == loopSize - 1) {
                    pos = 1
                }
            }
            return pos
        }

        // An empty list clears the pages at once. A non-empty list is padded inside a posted
        // runnable, so dataList keeps its old content until that runnable runs; for example [A, B,
        // C] becomes [C, A, B, C, A].
        @MainThread
        fun submitList(newDataList: List<T>) {
            if (newDataList.isNullOrEmpty()) {
                dataList.clear()
                notifyDataSetChanged()
                return
            }
            post {
                val youngest = newDataList.first()
                val oldest = newDataList.last()
                //首尾各添加一份
                dataList.apply {
                    clear()
                    add(oldest)
                    addAll(newDataList)
                    add(youngest)
                }
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int = dataList.size

        // The callbacks receive the raw item at this position, or null when the position is
        // outside dataList.
        override fun getItemViewType(position: Int): Int {
            val data: T? = dataList.getOrNull(position)
            val realPosition = unloopPosition(position)
            return bannerAdapter.getItemType(data)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, positionStart: Int) {
            val position: Int = positionStart
            // A position outside dataList, or a null item, leaves the holder unbound.
            val data = dataList.getOrNull(position) ?: return
            val realPosition = unloopPosition(position)
            bannerAdapter.onBindItem(holder, data)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return bannerAdapter.onCreateView(parent, viewType)
        }

        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            super.onViewAttachedToWindow(holder)
            bannerAdapter.onViewAttached(holder)
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            super.onViewDetachedFromWindow(holder)
            bannerAdapter.onViewDetached(holder)
        }
    }

    companion object {
        private const val INITIAL_INDEX = 0
    }

    /**
     * Holds ViewPager2's first child when it is a RecyclerView; when it is not, this is null and
     * no scroll listener is attached.
     */
    private val recyclerView: RecyclerView?
    var bannerStatusListener: OnBannerStatusListener? = null

    private val autoPlayInterval = 3000L
    private var autoPlaying = true
    var paused = false
    var autoPlayEnabled = false
    private var autoPlayJob: Job? = null

    private val scope = MainScope()

    init {
        addView(viewPager, LayoutParams(-1, -2))
        recyclerView = viewPager.getChildAt(0) as? RecyclerView
        recyclerView?.addOnScrollListener(object: RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A horizontal scroll that can still move counts as user or animated movement and
                // unpauses; any other horizontal scroll pauses and rechecks whether autoplay should run.
                if (dx != 0 &&
                    (recyclerView.canScrollHorizontally(1) || recyclerView.canScrollHorizontally(
                        -1
                    ))
                ) {
                    // Clearing paused does not restart autoplay by itself; it only counts on the
                    // next updateStatus call.
                    paused = false
                } else if (dx != 0) {
                    paused = true
                    updateStatus()
                }
            }
        })
        // Keeps three pages on each side of the current one laid out.
        viewPager.offscreenPageLimit = 3
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                bannerStatusListener?.onPageSelected(position)
                // An end copy was selected, so after 200 ms position 0 jumps to itemCount - 2, the
                // last real page. The end copy at the other end goes through scrollToNext, whose
                // next index is past the end, so it lands on page 1 unanimated; with five pages, 0
                // goes to 3 and 4 goes to 1.
                if (!isInLoopRange(position)) {
                    scope.launch {
                        delay(200)
                        if (position == 0) {
                            viewPager.setCurrentItem((viewPager.adapter?.itemCount ?: 0) - 2, false)
                        } else {
                            scrollToNext()
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        })
    }

    fun stopAutoPlay() {
        autoPlaying = false
        autoPlayJob?.cancel()
    }

    fun startAutoPlay() {
        autoPlaying = true
        updateStatus()
    }

    /**
     * True for indexes 1 through itemCount - 2, or for any position when there are zero or one
     * pages.
     */
    fun isInLoopRange(position: Int): Boolean {
        val itemCount = viewPager.adapter?.itemCount ?: 0
        return itemCount <= 1 || position in 1 until itemCount - 1
    }

    /**
     * Moves forward one page with animation while the next index is a real page, and otherwise
     * jumps to page 1 without animation. With five pages, page 2 slides to 3, but from page 3 the
     * next index 4 is an end copy, so the pager jumps straight to 1. With zero or one page it goes
     * to 0.
     */
    fun scrollToNext() {
        val viewAdapter = viewPager.adapter
        val itemCount = viewAdapter?.itemCount ?: 0
        val nextPos = viewPager.currentItem + 1
        val isInLoopRange = nextPos in 1 until itemCount - 1
        var nextRealPos: Int = 0
        if (itemCount > 1) {
            nextRealPos = if (isInLoopRange) nextPos else 1
        }
        val smoothScroll: Boolean = isInLoopRange
        viewPager.setCurrentItem(nextRealPos, smoothScroll)
    }

    /**
     * Acts only when the desired state differs from whether the job is active, so repeated calls
     * do nothing extra. Each loop step reads the item count before scrolling, and a loop with at
     * most one item cancels itself after one step. The completion handler then calls updateStatus
     * again, so if the conditions still hold, a new loop starts.
     */
    fun updateStatus() {
        val shouldPlay = autoPlaying && autoPlayEnabled && isAttachedToWindow && !paused
        val isAlive = (autoPlayJob?.isActive == true)
        if (isAlive != shouldPlay) {
            if (shouldPlay) {
                autoPlayJob?.cancel()
                autoPlayJob = scope.launch {
                    while (isActive) {
                        delay(autoPlayInterval)
                        val itemCount = viewPager.adapter?.itemCount ?: 0
                        scrollToNext()
                        if (itemCount <= 1) {
                            cancel()
                        }
                    }
                }.apply {
                    invokeOnCompletion {
                        updateStatus()
                    }
                }
            } else {
                autoPlayJob?.cancel()
            }
        }
    }

    /**
     * Raw ViewPager2 index, end copies included.
     */
    val realPosition: Int
        get() {
            val lastPosition = viewPager.currentItem
            return lastPosition
        }

    //相对于dataList的position
    val selectPosition: Int
        get() {
            val lastPosition = viewPager.currentItem
            // A current item of -1 is passed through unchanged.
            if (lastPosition == -1) {
                return lastPosition
            }
            val itemCount = viewPager.adapter?.itemCount ?: 0
            if (itemCount <= 1) {
                return 0
            }
            // End copies map to the same page as their twin: position 0 gives itemCount - 3 and
            // the last gives 0, the data indices of the real pages they copy.
            return if (lastPosition == 0) {
                itemCount - 3
            } else if (lastPosition == itemCount - 1) {
                0
            } else {
                // Real pages shift down by one: with five pages, page 2 gives data index 1.
                lastPosition - 1
            }
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val lastPosition = viewPager.currentItem
        // Re-apply the current page without animation
        if (lastPosition >= 0) {
            viewPager.setCurrentItem(lastPosition, false)
        }
        // Attaching can satisfy the play conditions, so autoplay may start here.
        updateStatus()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        updateStatus()
    }

    fun setOnBannerStatusListener(onBannerStatusListener: OnBannerStatusListener) {
        bannerStatusListener = onBannerStatusListener
    }

}
