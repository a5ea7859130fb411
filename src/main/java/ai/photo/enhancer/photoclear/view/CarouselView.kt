/*
 * Auto-advancing photo and video carousel built on a ViewPager2 that users cannot swipe, with one
 * shared PlayerController for the first video item. setData loads the list, loads that video's URL
 * into the player and starts a coroutine loop that steps one page at a time until it reaches the
 * video page. A list that starts with a photo gets its first item appended, so the loop can jump
 * back to index 0 without animation. The page callback, the player listener and the lifecycle
 * observer share selectedIndex and loopJob to pause, resume and show or hide the video cover.
 * observeLifecycle must be called for lifecycle-driven resume, pause and release.
 */
package ai.photo.enhancer.photoclear.view

import ai.photo.enhancer.photoclear.R
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import player.PlayerController
import util.loadUrl

class CarouselView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * Uses the main dispatcher so the loop can drive the pager directly; the SupervisorJob keeps a
     * failing child from cancelling the scope, which only onDestroy cancels.
     */
    private val scope: CoroutineScope =
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Holds the current auto-advance coroutine; startLoop keeps an active one running, so only one
     * loop moves the pager at a time.
     */
    private var loopJob: Job? = null
    private val pager: ViewPager2 = ViewPager2(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
    }.also(::addView)
    private val adapter = CarouselAdapter()
    /**
     * Lazy, but the init block touches it, so it is created during construction.
     */
    val playerManager: PlayerController by lazy {
        PlayerController(
            context,
            this
        )
    }
    private val observer by lazy {
        PlaybackLifecycleObserver()
    }
    /**
     * setData sets this before the first-item copy is appended; the copy goes at the end, so the
     * index stays valid.
     */
    private var selectedIndex = -1
    private val pageChangeCallback = PageChangeCallback()
    /**
     * onDestroy releases the player only when this is true and onPause has not already released
     * it.
     */
    var ownsPlayer = false

    // The names the delayed replay (app.effects.gradient.DeferredAction kind 0) reads.
    val viewPager: ViewPager2 get() = pager
    /** The index of the video page, -1 when there is none. */
    val videoIndex: Int get() = selectedIndex
    val carouselAdapter: CarouselAdapter get() = adapter

    /** Set when the view made its own player, so it also releases it. */
    var autoPlay: Boolean
        get() = ownsPlayer
        set(value) {
            ownsPlayer = value
        }

    /**
     * Without this call nothing pauses, resumes or releases the player with the lifecycle, and the
     * loop is not restarted on resume.
     */
    fun observeLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(observer)
    }

    fun bindLifecycle(lifecycle: Lifecycle) = observeLifecycle(lifecycle)

    // Advances one page every 3 seconds until the video page is shown
    private fun startLoop() {
        // An active job means a loop is already running, so the method returns; a finished or
        // cancelled job is replaced.
        if (loopJob == null || !loopJob!!.isActive) {
            loopJob?.cancel()
        } else {
            return
        }
        loopJob = scope.launch {
            if (!isActive) {
                return@launch
            }
            // The first advance also waits 3 s, so the first page stays up for the full interval.
            delay(3000L)
            while (true) {
                // The loop stops on the video page; with no video selectedIndex is -1, so only
                // cancellation ends it.
                if (pager.currentItem == selectedIndex) {
                    break
                }
                // The modulo wraps the index, and the callers check for a non-empty adapter first.
                // Example: for [P0, P1, P0copy] the pages go 0, 1, 2; at 2 onPageScrolled jumps
                // back to 0 and restarts the loop.
                pager.setCurrentItem((pager.currentItem + 1) % adapter.itemCount, true)
                if (isActive) {
                    delay(3000L)
                } else {
                    return@launch
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INT: Int = 0
    }

    inner class CarouselAdapter : RecyclerView.Adapter<ViewHolder>() {
        val items = ArrayList<CarouselItem>()

        // Shows or hides the cover of the first video item
        fun updatePlaying(flag: Boolean) {
            // Walks the items for the first type-1 item; index2 ends at -1 when there is none. The
            // item is replaced by a copy with only isShowCover changed.
            val iterator: Iterator<CarouselItem> = items.iterator()
            var index2: Int = Companion.DEFAULT_INT
            while (true) {
                if (!iterator.hasNext()) {
                    index2 = -1
                    break
                }
                // type 1 is a video item
                if (iterator.next().type == 1) {
                    break
                }
                index2++
            }
            if (index2 >= 0) {
                val item = items[index2]
                if (item.isShowCover != flag) {
                    items[index2] = CarouselItem(
                        item.type,
                        item.mediaResource,
                        item.coverResource,
                        flag
                    )
                    // When a video holder is known, its cover is toggled directly and no rebind
                    // happens; 0 is the value of View.VISIBLE. Otherwise the rebind is posted to
                    // run after the current call.
                    val holder = adapter.visibleHolder
                    if (holder != null) {
                        holder.cover.visibility = if (flag) Companion.DEFAULT_INT else View.GONE
                        return
                    }

                    pager.post { adapter.notifyItemChanged(index2) }
                }
            }
        }

        var visibleHolder: VideoViewHolder? = null
        val currentHolder: VideoViewHolder? get() = visibleHolder

        // True for the appended copy of the first item at the end of the list
        fun isLoopBoundary(position: Int): Boolean {
            // Example: for [P0, P1, P0copy] only position 2 matches, because the size is 3 and the
            // first and last items carry equal mediaResource; a single-item list never matches.
            return items.size > 1 && position == items.size - 1 &&
                items.first().mediaResource == items.last().mediaResource
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemId(position: Int): Long {
            // Stable ids: each page's id is its position, except the video page, which gets -1.
            return if (position == selectedIndex) -1L else position.toLong()
        }

        override fun getItemViewType(position: Int): Int {
            return items[position].type
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int,
        ) {
            // Positions outside the list bind nothing.
            val item: CarouselItem = items.getOrNull(position) ?: return
            when (holder) {
                is ImageViewHolder -> {
                    val mediaResource = item.mediaResource
                    val image = holder.image
                    when (mediaResource) {
                        is CarouselItem.MediaResource.UrlResource -> image.loadUrl(
                            mediaResource.url
                        )

                        is CarouselItem.MediaResource.ResResource -> image.setImageResource(
                            mediaResource.resId
                        )
                    }
                }

                is VideoViewHolder -> {
                    // Video holders show the cover image rather than the media; a null
                    // coverResource clears the image.
                    val mediaResource = item.coverResource
                    val cover = holder.cover
                    when (mediaResource) {
                        is CarouselItem.MediaResource.UrlResource -> cover.loadUrl(
                            mediaResource.url
                        )

                        is CarouselItem.MediaResource.ResResource -> cover.setImageResource(
                            mediaResource.resId
                        )

                        null -> cover.setImageDrawable(null)
                    }
                    holder.cover.visibility = if (item.isShowCover) VISIBLE else GONE
                    // The bound holder becomes the one whose cover updatePlaying toggles.
                    visibleHolder = holder
                    // Only a lone video is attached and started here; with more items this method
                    // does not start playback.
                    if (items.size == 1) {
                        playerManager.attachView(holder.playerView)
                        playerManager.play()
                    }
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ViewHolder {
            // type 0 is a photo item, anything else a video item
            return if (viewType == 0) {
                ImageViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_carousel_photo, parent, false),
                )
            } else {
                VideoViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_carousel_video, parent, false),
                ).also {
                    // Tracked from creation, so updatePlaying can reach the holder before it is
                    // bound.
                    visibleHolder = it
                }
            }
        }

        override fun onViewRecycled(holder: ViewHolder) {
            super.onViewRecycled(holder)
            if (holder is VideoViewHolder) {
                // Detaches the player so a recycled PlayerView no longer shows the shared player.
                holder.playerView.player = null
            }
        }

        inner class ImageViewHolder(itemView: View) : ViewHolder(itemView) {
            val image: ImageView = itemView.findViewById(R.id.image_view)
        }

        inner class VideoViewHolder(itemView: View) : ViewHolder(itemView) {
            val playerView: PlayerView = itemView.findViewById(R.id.player_view)
            val cover: ImageView = itemView.findViewById(R.id.image_view)
        }
    }

    private inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrollStateChanged(state: Int) {
            // Once a scroll settles on the video page, the cover is hidden 1 s later.
            if (state == ViewPager2.SCROLL_STATE_IDLE && pager.currentItem == selectedIndex) {
                pager.postDelayed({ adapter.updatePlaying(false) }, 1000L)
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // An offset of 0 means the pager rests exactly on the page. On the appended copy it
            // jumps without animation to the identical first page and restarts the loop that
            // onPageSelected cancelled.
            if (positionOffset == 0F && adapter.isLoopBoundary(position)) {
                pager.setCurrentItem(0, false)
                startLoop()
            }
        }

        override fun onPageSelected(position: Int) {
            // Reaching the video page ends auto-advance; any other page pauses playback.
            if (position == selectedIndex) {
                loopJob?.cancel()
            } else {
                if (playerManager.isPlaying()) {
                    playerManager.pause()
                }
                if (adapter.isLoopBoundary(position)) {
                    loopJob?.cancel()
                }
            }
        }

    }

    private inner class PlaybackLifecycleObserver : DefaultLifecycleObserver {

        /**
         * Set when onPause has already released the player, so onDestroy does not release it
         * twice; onStart clears it.
         */
        private var released = false

        override fun onStart(owner: LifecycleOwner) {
            released = false
        }

        override fun onResume(owner: LifecycleOwner) {
            // Away from the video page the loop restarts; the itemCount check keeps the modulo in
            // startLoop from dividing by zero. On the video page, playback resumes instead.
            if (selectedIndex != pager.currentItem) {
                if (adapter.itemCount > 0) {
                    startLoop()
                }
            } else {
                playerManager.resume()
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            playerManager.pause()
            loopJob?.cancel()
            // Only a finishing FragmentActivity releases the player at pause; other owners wait
            // for onDestroy.
            if (owner is FragmentActivity && owner.isFinishing) {
                released = true
                playerManager.release()
            }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            if (ownsPlayer && !released) {
                playerManager.release()
                playerManager.clearListener()
            }
            // After this no loop can be launched, and the page callback is removed.
            scope.cancel()
            pager.unregisterOnPageChangeCallback(pageChangeCallback)
        }
    }

    init {
        playerManager.setRepeatMode(0)
        pager.registerOnPageChangeCallback(pageChangeCallback)
        // RecyclerView requires setHasStableIds before the adapter has observers, so this comes
        // before pager.adapter is assigned.
        adapter.setHasStableIds(true)
        pager.adapter = adapter
        playerManager.setListener(object : PlayerController.Listener {

            override fun onRenderedFirstFrame() {
                // The cover is hidden on the first rendered frame only while the video page is
                // showing.
                if (selectedIndex == pager.currentItem) {
                    adapter.updatePlaying(false)
                }
            }

            override fun onPlaybackStateChanged(state: Int) {
                // state 4 is ignored; on state 6 a lone video restarts, otherwise playback pauses
                when (state) {
                    4 -> {}
                    6 -> {
                        // With several items, playback pauses and the cover shows; the posted
                        // updatePlaying then finds the flag already set by the direct call below
                        // and changes nothing.
                        if (adapter.items.size > 1) {
                            playerManager.pause()
                            pager.post {
                                adapter.updatePlaying(true)
                            }
                        } else {
                            // A lone video restarts from position 0.
                            playerManager.seekTo(Companion.DEFAULT_INT.toLong())
                            playerManager.play()
                        }
                        adapter.updatePlaying(true)
                    }

                    else -> adapter.updatePlaying(true)
                }
            }
        })
        // Pages move only through the loop and the boundary jump.
        pager.isUserInputEnabled = false
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(items: List<CarouselItem>) {
        var items = items
        // Example: [P0, P1, V] gives selectedIndex 2 and the list [P0, P1, V, P0], and the loop
        // stops at 2 before the copy. [V, P1] stays unchanged with selectedIndex 0.
        selectedIndex = items.indexOfFirst { it.type == 1 }
        // Append the first item again so the loop can wrap back to the start
        if (items.size > 1 && items.first().type == 0) {
            items = items + items.first()
        }
        (items.getOrNull(selectedIndex)?.mediaResource as? CarouselItem.MediaResource.UrlResource)?.let {
            playerManager.load(it.url)
        }
        adapter.items.clear()
        adapter.items.addAll(items)
        adapter.notifyDataSetChanged()
        // No loop starts when the video is the first page, since it is already showing; with no
        // video (-1) the loop cycles through the boundary indefinitely.
        if (items.size > 1 && selectedIndex != Companion.DEFAULT_INT) {
            startLoop()
        }
    }

}
