/*
 * Turns a list of HomeStyleData into two kinds of cards: items whose resourceType is 1 get an
 * animated Lottie card, and all others get an image card that can also show a video name and icon.
 * onCreateViewHolder inflates the layout for the view type and sizes it. onBindViewHolder wires a
 * click handler and loads the item's images or animation, and onViewRecycled clears what a reused
 * holder must not keep. Resources are read through the RecyclerView held between attach and
 * detach, so the lazy dimensions can only be first read while attached.
 */
package app.facetemplate

import ai.photo.enhancer.photoclear.R

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config2.defaultRes
import app.config2.getErrorRes
import app.config2.getFallbackRes
import app.config2.getLoadingRes
import app.device.setDebouncedClickListener
import app.homestyle.HomeStyleData
import kotlin.lazy as createDefaultLazy
import app.util.ImageLoader
import app.util.animateScale
import textsize.fitTextSize
import textsize.resetTextSize

class StyleCardAdapter(
    val listener: ItemClickDispatcher,
    val itemWidth: Int,
    val useCustomSize: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var recyclerView: RecyclerView? = null
    /**
     * Throws if read while no RecyclerView is attached, since recyclerView is null then.
     */
    private val resources get() = recyclerView!!.resources

    val items = ArrayList<HomeStyleData>()
    /**
     * Read once on first use and then cached; this and lazyHeight use the same dimension, so the
     * resized loading view is square.
     */
    val lazyWidth = createDefaultLazy {
        val size = resources.getDimensionPixelOffset(R.dimen.static_item_lottie_size)
        size
    }
    val lazyHeight = createDefaultLazy {
        val size = resources.getDimensionPixelOffset(R.dimen.static_item_lottie_size)
        size
    }
    /**
     * When true, items play a scale animation as they attach to the window; when false they are
     * set back to full size.
     */
    var scaleItems = false

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position)
        // A missing item or a null resourceType gives 2, which onCreateViewHolder maps to an image
        // card like any type other than 1.
        return item?.resourceType ?: 2
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }
    inner class LottieCardHolder(itemView: View) : AnimatedCardHolder(
        itemView,
        itemView.findViewById(R.id.lottieAnimationView),
        itemView.findViewById(R.id.animationLoadingView),
        null,
        null
    ) {
        val badgeView = itemView.findViewById<View>(R.id.cardView)
        val previewImage = itemView.findViewById<ImageView>(R.id.proFlag)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        val item = items.getOrNull(position) ?: return
        val orderType = item.proType
        val resInfo = item.imgPath
        val filterModel = item.filterModel
        when (holder) {
            is VideoCardHolder -> {
                // A new handler bound to this item replaces the one from the previous bind;
                // onViewRecycled clears it.
                val clickActionListener = VideoItemClickHandler(this, item, holder)
                holder.cardView.setDebouncedClickListener( actionListener = clickActionListener)
                // proType 1 hides the flag; any other value, including 0, shows it.
                holder.orderIcon.visibility = if (orderType == 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                val coverId = filterModel?.splitCoverPath
                val resType = item.from
                // from picks the placeholder: 1 default, 2 error, 0 loading, 3 fallback; any other
                // value gives null, which makes bindImage load through loadUrl without one.
                val placeholder: Int? = when (resType) {
                    1 -> defaultRes
                    2 -> getErrorRes()
                    0 -> getLoadingRes()
                    3 -> getFallbackRes()
                    else -> null
                }
                // imgPath is the id loaded into the image view and splitCoverPath the URL
                // preloaded with it; both must succeed before the card is shown.
                holder.bindImage(resInfo, coverId, placeholder)
                val videoIconView = holder.videoIconView
                val videoMaskView = holder.videoMaskView
                val videoNameText = holder.videoNameText
                // Only from 3 marks a video item, showing the mask, name and icon; other items
                // hide all three.
                if (resType == 3) {
                    videoMaskView.visibility = View.VISIBLE
                    videoNameText.visibility = View.VISIBLE
                    videoIconView.visibility = View.VISIBLE
                    val aiVideoModel = item.aiVideoModel
                    videoNameText.text = aiVideoModel?.name
                    val imageUrl = aiVideoModel?.iconUrl
                    ImageLoader.loadUrlWithSignature(
                        videoIconView, imageUrl, getFallbackRes()
                    )
                    // Posted so fitVideoName runs after layout, when the card, name and icon
                    // widths are measured.
                    holder.cardView.post { holder.fitVideoName() }
                } else {
                    videoMaskView.visibility = View.GONE
                    videoNameText.visibility = View.GONE
                    videoIconView.visibility = View.GONE
                }
            }
            is LottieCardHolder -> {
                val clickActionListener = OrderItemClickHandler(this, item, holder)
                holder.badgeView.setDebouncedClickListener( actionListener = clickActionListener)
                holder.previewImage.visibility = if (orderType == 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // coverId serves as the animation id, imgPath as the animation URL and
                // splitCoverPath as the image preloaded with it.
                val animUrl = filterModel?.coverId ?: ""
                val coverUrl = filterModel?.splitCoverPath
                holder.bind(animUrl, resInfo, coverUrl, getErrorRes())
            }
        }
    }

    inner class VideoCardHolder(itemView: View) :
        ImageCardHolder(
            itemView,
            itemView.findViewById(R.id.largeImageView),
            itemView.findViewById(R.id.animationLoadingView)
        ) {
        val cardView = itemView.findViewById<View>(R.id.cardView)
        val orderIcon = itemView.findViewById<ImageView>(R.id.proFlag)

        val videoNameText = itemView.findViewById<TextView>(R.id.videoNameText)
        val videoIconView = itemView.findViewById<ImageView>(R.id.videoIconView)
        val videoMaskView = itemView.findViewById<View>(R.id.videoMaskView)

        val iconSpacing = createDefaultLazy {
            resources.getDimensionPixelSize(R.dimen.home_style_video_item_icon_spacing)
        }

        val nameTextSize = createDefaultLazy {
            resources.getDimensionPixelSize(R.dimen.static_item_video_item_text_size)
        }
        val nameMaxSize = createDefaultLazy {
            resources.getDimensionPixelSize(R.dimen.static_item_video_item_min_text_size)
        }

        // Hides the icon and auto-sizes the name when both don't fit the card width.
        fun fitVideoName() {
            val holder = this
            val cardWidth = holder.cardView.width
            val videoNameText = holder.videoNameText
            val videoNameWidth = videoNameText.width + holder.videoIconView.width
            // For example, a 300 px card with a 220 px name, a 60 px icon and 24 px spacing gives
            // 304 > 300, so the icon is hidden and the text is fitted using the two size
            // dimensions.
            if (videoNameWidth + iconSpacing.value > cardWidth) {
                holder.videoIconView.visibility = View.GONE
                videoNameText.fitTextSize(nameMaxSize.value, nameTextSize.value, 0)
            } else {
                // Restores the icon and the normal text size, undoing a fit left from an earlier
                // bind of this recycled holder.
                holder.videoIconView.visibility = View.VISIBLE
                videoNameText.resetTextSize(0)
                videoNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize.value.toFloat())
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, itemType: Int
    ): RecyclerView.ViewHolder {
        // Type 1 inflates the animation layout; every other type, including the fallback 2,
        // inflates the image layout.
        val holder = when (itemType) {
            1 -> LottieCardHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_item_style_animation, parent, false
                )
            )
            else -> VideoCardHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_item_style_image, parent, false
                )
            )
        }
        // Resizes the loading view only when asked and when the dimension resolves to a non-zero
        // size.
        if (useCustomSize &&
            lazyWidth.value != 0 && lazyHeight.value != 0
        ) {
            val layoutParamHolder = holder
            val itemView = layoutParamHolder.itemView
            val lottieView = itemView.findViewById<View>(R.id.animationLoadingView)
            val layoutParams = lottieView.layoutParams
            layoutParams.width = lazyWidth.value
            layoutParams.height = lazyHeight.value
            lottieView.layoutParams = layoutParams
        }
        val holder1 = holder
        val holderItemView = holder1.itemView
        val holderItemViewParams = holderItemView.layoutParams
        // Every card gets the itemWidth given to the adapter, whatever width the layout file sets.
        holderItemViewParams.width = itemWidth
        holderItemView.layoutParams = holderItemViewParams
        return holder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val itemView = holder.itemView
        if (scaleItems) {
            // The pivot is the view centre, e.g. 200 by 300 px gives 100 and 150, so the card
            // scales about its middle, with 0.7 scale values over 500 ms.
            val transScaleX = itemView.width / 2f
            val transScaleY = itemView.height / 2f
            itemView.animateScale(
                0.7f, 0.7f, transScaleX, transScaleY, 500L
            )
        } else {
            // A reused view may still carry scale from an earlier animation, so it is reset and
            // any running animation is cancelled.
            itemView.scaleX = 1f
            itemView.scaleY = 1f
            itemView.animate()?.cancel()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val itemView = holder.itemView
        // Resets scale on leaving the window so a reused view starts at full size.
        itemView.scaleX = 1f
        itemView.scaleY = 1f
        itemView.animate()?.cancel()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        when (holder) {
            is VideoCardHolder -> {
                val state = holder.imageState
                // Clearing imageId keeps bindImage from returning early if the same id is bound to
                // this holder again; clearing the drawable drops the old image.
                state.imageId = ""
                state.showView.setImageDrawable(null)
                holder.cardView.setOnClickListener(null)
            }
            is LottieCardHolder -> {
                val videoHolder = holder
                // currentId is kept, so rebinding the same animation id only plays it again
                // instead of reloading.
                videoHolder.showView.pauseAnimation()
                videoHolder.badgeView.setOnClickListener(null)
            }
        }
    }

}
