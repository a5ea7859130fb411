package widget

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.d_iap.IapUActivity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * The U paywall's carousel of feature cards: it loops over its cards without end and moves on by
 * itself every [INTERVAL_MS] ms while [isAutoScrolling], unless the user is dragging it.
 */
class IapCarouselAdapter(private val activity: IapUActivity) : RecyclerView.Adapter<IapCarouselAdapter.CardHolder>() {

    class CardHolder(val image: AppCompatImageView) : RecyclerView.ViewHolder(image)

    private val cards = intArrayOf(R.drawable.p23_iap_u_card_1, R.drawable.p23_iap_u_card_2, R.drawable.p23_iap_u_card_3)

    /** Called with the card's index when a card is tapped. */
    var itemListener: ((Int) -> Unit)? = null

    /** The first card, in the middle of the loop so that both directions can scroll. */
    val startPosition: Int? = LOOP_SIZE / 2 - (LOOP_SIZE / 2) % cards.size

    var isAutoScrolling = false
    var isDragging = false
    var autoScrollTask: Runnable? = null
    val handler = Handler(Looper.getMainLooper())

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun getItemCount(): Int = LOOP_SIZE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val image = AppCompatImageView(parent.context)
        image.layoutParams = RecyclerView.LayoutParams((CARD_WIDTH_DP * parent.resources.displayMetrics.density).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        return CardHolder(image)
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val index = position % cards.size
        holder.image.setImageResource(cards[index])
        holder.image.setOnClickListener { itemListener?.invoke(index) }
    }

    /** Moves to the next card every [INTERVAL_MS] ms, snapping it to the start edge. */
    fun startAutoScroll() {
        autoScrollTask?.let { handler.removeCallbacks(it) }
        val task = object : Runnable {
            override fun run() {
                val list = recyclerView
                if (!isAutoScrolling || list == null) return
                if (!isDragging) {
                    val first = (list.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
                    if (first != RecyclerView.NO_POSITION) {
                        val scroller = IapUActivity.SnapScroller(activity)
                        scroller.targetPosition = first + 1
                        list.layoutManager?.startSmoothScroll(scroller)
                    }
                }
                handler.postDelayed(this, INTERVAL_MS)
            }
        }
        autoScrollTask = task
        handler.postDelayed(task, INTERVAL_MS)
    }

    companion object {
        const val INTERVAL_MS = 3000L
        private const val LOOP_SIZE = 3000
        private const val CARD_WIDTH_DP = 200
    }
}
