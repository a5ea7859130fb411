package app.facetemplate

import ai.photo.enhancer.photoclear.view.BannerView
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import player.PlayerController

/**
 * State of the home list shared by its holders: the hosting fragment (a [HomeCallback]), whether
 * rows may scroll by themselves, and the last scroll direction of the list.
 */
class HomeAdapter(var fragment: Fragment?) {

    /** The hosting fragment's context; the list is only measured while a fragment hosts it. */
    val context: Context get() = requireNotNull(fragment).requireContext()

    var autoScrollEnabled = true
    var scrollUpOrStill = true

    private val scrollListener = ScrollPositionListener(this)

    companion object {
        /** Set once a home row has asked for the shared video player (ModelSupplier). */
        @JvmField var playerRequested = false
    }

    fun attachTo(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
    }

    /** Moves a horizontal row on by one item every [interval] ms while active and auto-playing. */
    class AutoScroller(private val recyclerView: RecyclerView, private val interval: Long = 3000L) : Runnable {
        var autoPlay = false
        private var active = false

        fun onActive() {
            active = true
            recyclerView.removeCallbacks(this)
            if (autoPlay) recyclerView.postDelayed(this, interval)
        }

        fun onInactive() {
            active = false
            recyclerView.removeCallbacks(this)
        }

        override fun run() {
            if (!active || !autoPlay) return
            val count = recyclerView.adapter?.itemCount ?: 0
            if (count > 1) {
                val child = recyclerView.getChildAt(0)
                val position = if (child == null) 0 else recyclerView.getChildAdapterPosition(child)
                recyclerView.smoothScrollToPosition((position + 1) % count)
            }
            recyclerView.postDelayed(this, interval)
        }
    }

    class ListHolder(view: View, recyclerView: RecyclerView) : BaseHolder(view) {
        val autoScroller = AutoScroller(recyclerView)
    }

    /**
     * The banner row: its pager, the item and header pages' video holders, and the page that plays.
     */
    inner class BannerMultiTypeHolder(view: View, recyclerView: RecyclerView, val viewPager: BannerView) : BaseHolder(view) {
        val outer: HomeAdapter get() = this@HomeAdapter
        val autoScroller = AutoScroller(recyclerView)
        var currentHolder: VideoHolder? = null
        val itemHolders = ArrayList<VideoHolder>()
        val headerHolders = ArrayList<VideoHolder>()

        /** Makes [holder] the playing page and resumes it; null leaves no page playing. */
        fun resumeHolder(holder: VideoHolder?) {
            currentHolder = holder
            holder?.onResume()
        }
    }

    /** The holders of the home list's rows. */
    class HolderAdapter {
        /** The header row; its cards fold away while it is collapsed. */
        class HeaderHolder(view: View) : BaseHolder(view) {
            var collapsed = false

            fun isCollapsed(): Boolean = collapsed
        }
    }

    /** A row whose item spacing [ItemSpacingDecoration] reads. */
    class SpacingHolder(
        view: View,
        val edgeSpacing: Lazy<Float>,
        val itemSpacing: Lazy<Float>,
        val itemAdapter: ListAdapter<*, *>
    ) : BaseHolder(view)

    /** A banner page that plays a looping video. */
    class BannerVideoHolder(
        view: View,
        playerController: PlayerController?,
        playerView: PlayerView,
        coverImageView: ImageView,
        loadingView: LottieAnimationView,
        loadingBg: View,
        onPlayErrorCallback: (() -> Unit)?,
        onSwitchCallback: (() -> Unit)?
    ) : VideoHolder(view, playerController, playerView, coverImageView, loadingView, loadingBg, onPlayErrorCallback, onSwitchCallback)
}
