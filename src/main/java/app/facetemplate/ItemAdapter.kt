/*
 * Binds a mixed grid of HomeEntity rows, where each row's itemType picks both its layout in
 * onCreateViewHolder and its binding in onBindViewHolder: portrait cells (3), image filter cells
 * (15), animated filter cells (17), a bottom text row (7) and a title row (8). When attached to a
 * RecyclerView, the adapter installs the shared stencil pool and a ScrollListener that keeps atTop
 * up to date. onViewAttachedToWindow reads atTop and scrollLocked to choose between a scale-in
 * animation and a plain reset. Lottie views of attached animated cells are collected in
 * animatedViews, so the lifecycle callbacks can pause and resume them together.
 */
package app.facetemplate

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.filters.FiltersListActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeAiFaceBottomEntity
import app.home.HomeAiFaceTitleEntity
import app.home.HomeAllFilterVerticalCellEntity
import app.home.HomeAllPortraitsVerticalCellEntity
import app.home.HomeEntity
import app.media2.ImageLoader
import app.photo.ui2.FaceFragment
import app.config2.getErrorRes
import app.config2.getLoadingRes
import app.config2.loadStencil
import app.config2.loadStencilImage
import app.device.setDebouncedClickListener
import app.util.animateScaleDefault
import app.util.loadUrlWithSignature
import app.util.showAnimation
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Priority

/**
 * lifecycle is not stored; it is only used in init to register this adapter, so that onResume and
 * onPause reach the animated views.
 */
class ItemAdapter(
    lifecycle: Lifecycle,
    val listener: FaceFragment?,
    val activity: FiltersListActivity?
) : RecyclerView.Adapter<BaseHolder>(), DefaultLifecycleObserver {

    /**
     * The RecyclerView this adapter last attached to and added scrollListener to; it is cleared
     * only when that same view detaches.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Written by ScrollListener: true after a scroll step with dy <= 0, false after one with dy >
     * 0. While true, grid cells coming into view are reset instead of animated.
     */
    @JvmField
    internal var atTop: Boolean = false
    /**
     * While true, ScrollListener leaves atTop unchanged and attached grid cells skip the scale
     * animation.
     */
    @JvmField
    internal var scrollLocked: Boolean = false
    /**
     * Backing rows; each entry's itemType must match the entity class that onBindViewHolder casts
     * it to for that type.
     */
    val items = ArrayList<HomeEntity>()

    /** The view pool shared by the home's stencil lists; the list this adapter shows takes it. */
    var stencilPool: RecyclerView.RecycledViewPool? = null
        set(value) {
            // A pool set after attachment is applied at once; before attachment,
            // onAttachedToRecyclerView applies it. Setting null does not remove a pool already
            // installed.
            field = value
            value?.let { recyclerView?.setRecycledViewPool(it) }
        }

    /** Binds the rows again (the page's data was refreshed). */
    fun refresh(force: Boolean) {
        // With force false and no items, nothing is rebound.
        if (force || items.isNotEmpty()) notifyDataSetChanged()
    }

    /** Off while the list jumps to a category in code, so the jump is not taken for a user scroll. */
    var trackScroll = true
    /**
     * One listener instance is kept, so the add in onAttachedToRecyclerView and the remove in
     * onDetachedFromRecyclerView refer to the same object.
     */
    private val scrollListener = ScrollListener(this)
    /**
     * Holds the showView of each LottieViewHolder while its item is attached to the window; it is
     * filled and emptied by the attach and detach callbacks.
     */
    private val animatedViews = ArrayList<LottieAnimationView>()

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Replaces the whole list and rebinds every row; no diff is computed.
     */
    fun setItems(newDataList: List<HomeEntity>) {
        items.clear()
        items.addAll(newDataList)
        notifyDataSetChanged()
    }

    /** The face page's name for [setItems]. */
    fun submitItems(list: List<HomeEntity>) = setItems(list)

    /** The filters page's name for [setItems]; rows that are not home entities are skipped. */
    fun submitList(list: List<*>) = setItems(list.filterIsInstance<HomeEntity>())

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].itemType
    }

    override fun onResume(owner: LifecycleOwner) {
        animatedViews.forEach { it.resumeAnimation() }
    }

    override fun onPause(owner: LifecycleOwner) {
        animatedViews.forEach { it.pauseAnimation() }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The pool is set again on every attach, even when it is the same RecyclerView.
        stencilPool?.let { recyclerView.setRecycledViewPool(it) }
        // This check stops the scroll listener from being added twice when the adapter is attached
        // to the same view again.
        if (this.recyclerView != recyclerView) {
            this.recyclerView = recyclerView
            recyclerView.addOnScrollListener(scrollListener)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // The listener is removed from whichever view detaches. The stored reference is dropped
        // only if that view is the one it points to.
        recyclerView.removeOnScrollListener(scrollListener)
        if (this.recyclerView == recyclerView) this.recyclerView = null
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // A position past the end binds nothing and leaves the holder's old content.
        val item = items.getOrNull(position) ?: return

        when (item.itemType) {
            // portrait cell
            3 ->{
                // An unchecked cast: a type-3 row that is not a HomeAllPortraitsVerticalCellEntity
                // throws here, whereas type 15 uses a safe cast.
                val cellEntity = item as HomeAllPortraitsVerticalCellEntity
                val stencil = cellEntity.data
                val img = holder.findViewer<AppCompatImageView>(R.id.image_content)
                val loadView = holder.findViewer<LottieAnimationView>(R.id.sg_anim_view)
                // The loading animation starts before the request. ImageLoadListener with kind 0
                // hides it only when the image is ready.
                loadView?.showAnimation()
                val mask = stencil.previewPath
                val placeholder = getLoadingRes()
                loadUrlWithSignature(img,mask,placeholder,null,ImageLoadListener(loadView, 0))
                // Each face image URL is requested at low priority with no target view; nothing is
                // shown from these loads in this row.
                stencil.faceImgList.forEach { url ->
                    ImageLoader.loadImage(holder.itemView.context,url,Priority.LOW,null,null)
                }
                holder.findViewer<View>(R.id.model_root)?.setDebouncedClickListener(
                    clickAction = TemplateClickHandler(this, item = cellEntity, imageView = img)
                )
            }
            // image filter cell
            15 -> {
                (holder as? ImageViewHolder)?.run {
                    // A non-matching entity returns from onBindViewHolder itself, not just from
                    // run, so the holder keeps its previous binding.
                    val cellEntity = item as? HomeAllFilterVerticalCellEntity ?: return
                    val f = cellEntity.data
                    // The badge is shown exactly when the filter reports it is not accessible.
                    badgeView.isVisible = !f.isAccessible()
                    val errorImg = getErrorRes()
                    bindImage(f.coverPath,f.splitCoverPath,errorImg)
                    clickTarget.setDebouncedClickListener(
                        clickAction = ImageClickHandler(this@ItemAdapter, cell = cellEntity, holder= this)
                    )
                }
            }
            // animated filter cell
            17 -> (holder as? LottieViewHolder)?.run {
                // Unlike type 15, this cast is unchecked and throws for a type-17 row of another
                // class.
                val cellEntity = item as HomeAllFilterVerticalCellEntity
                val f = cellEntity.data
                bind(f.coverId,f.coverPath,f.splitCoverPath, getErrorRes())
                badgeView.isVisible = !f.isAccessible()
                clickTarget.setDebouncedClickListener(
                    clickAction = LottieClickHandler(this@ItemAdapter, cell = cellEntity, holder = this)
                )
            }
            // bottom text
            7 -> {
                val entity = item as HomeAiFaceBottomEntity
                val tvBottomTitle = holder.findViewer<TextView>(R.id.tv_bottom_title)
                // bottomStringRes is a string resource id, resolved through the item view's
                // context.
                tvBottomTitle?.text = holder.itemView.context.getString(entity.bottomStringRes)
            }
            // top title
            8 -> {
                val entity = item as HomeAiFaceTitleEntity
                val tvTitle = holder.findViewer<TextView>(R.id.tv_title)
                val ivTitle = holder.findViewer<AppCompatImageView>(R.id.iv_title)
                val imagePath = entity.iconRes
                // Only these two processType values load an icon. Any other value leaves ivTitle
                // as it is, which onViewRecycled has already cleared for reused holders. The title
                // text is set in every case.
                when (entity.processType) {
                    1123341 -> {
                        ivTitle?.context
                        loadStencil(ivTitle, imagePath)
                    }
                    11431230 -> {
                        loadStencilImage(ivTitle?.context, ivTitle, imagePath)
                    }
                }
                tvTitle?.text = entity.title
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            // Types 15 and 17 get holder classes with cached views. Type 3 uses the same layout as
            // 15 but as a plain BaseHolder, bound through findViewer.
            15 -> ImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_card_image_layout, parent, false))
            17 -> LottieViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_card_lottie_layout, parent, false))
            else -> {
                // Types not handled above get a BaseHolder, and any type not listed here falls
                // back to the default layout.
                val layoutId: Int = when(viewType) {
                    8 -> R.layout.item_ai_face_title
                    7 -> R.layout.item_ai_face_bottom
                    3 -> R.layout.item_card_image_layout
                    9 -> 2131558699
                    else -> R.layout.view_home_ai_status_normal_final_version
                }
                BaseHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseHolder) {
        super.onViewAttachedToWindow(holder)

        when (holder.itemViewType) {
            3,
            17,
            15 -> {
                // Grid cells are only handled when the list uses a GridLayoutManager; otherwise
                // nothing happens for them here.
                val recyclerView = this.recyclerView
                val layoutManager = recyclerView?.layoutManager
                val gridLayoutManager = layoutManager as? GridLayoutManager ?: return
                // The scale is reset to 1 so that a recycled view stopped in mid-animation does
                // not appear shrunk.
                if (atTop || scrollLocked) {
                    holder.itemView.animate().cancel()
                    holder.itemView.scaleX = 1f
                    holder.itemView.scaleY = 1f
                } else {
                    // This is the column index, not a span size. With the default lookup and
                    // spanCount 2, position 4 gives 0 and pivots at the right edge, while position
                    // 5 gives 1 and pivots at the left edge.
                    val spanSize = gridLayoutManager.spanSizeLookup.getSpanIndex(
                        holder.bindingAdapterPosition,
                        gridLayoutManager.spanCount
                    )
                    if (spanSize == 0) {
                        holder.itemView.animateScaleDefault(
                            pivotX = holder.itemView.width.toFloat(),
                            pivotY = holder.itemView.height / 2f
                        )
                    } else {
                        holder.itemView.animateScaleDefault(
                            pivotX = 0f,
                            pivotY = holder.itemView.height / 2f
                        )
                    }
                }
            }
        }
        when (holder) {
            is LottieViewHolder -> {
                // The view is registered so that a lifecycle pause or resume reaches it while it
                // is on screen.
                animatedViews.add(holder.showView)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseHolder) {
        super.onViewDetachedFromWindow(holder)

        when (holder.itemViewType) {
            3,
            17,
            15 -> {
                // Any running scale animation is stopped, so it does not continue after the view
                // leaves the window.
                holder.itemView.animate().cancel()
            }
        }

        when (holder) {
            is LottieViewHolder -> {
                animatedViews.remove(holder.showView)
            }
        }
    }

    override fun onViewRecycled(holder: BaseHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is ImageViewHolder -> {
                // The image state kept by ImageCardHolder and the shown drawable are cleared, so a
                // later bind of another row starts without this row's picture.
                holder.imageState.apply {
                    imageId = ""
                    showView.setImageDrawable(null)
                }
            }
            is LottieViewHolder -> {
                // Only the animation is paused here; removal from animatedViews already happened
                // on detach.
                holder.showView.pauseAnimation()
            }
            else -> {
                // Other holders clear both possible image views; findViewer may return null when a
                // layout has no such view.
                holder.run {
                    val imgView = findViewer<AppCompatImageView>(R.id.image_content)
                    imgView?.setImageDrawable(null)
                    val imgTitle = findViewer<AppCompatImageView>(R.id.iv_title)
                    imgTitle?.setImageDrawable(null)
                }
            }
        }
    }

    /**
     * Holder for type 15. It is built on ImageCardHolder with the card's image and loading views,
     * and adds the lock badge and the click area.
     */
    private inner class ImageViewHolder(
        view: View,
    ) : ImageCardHolder(
        view,
        showView = view.findViewById(R.id.image_content),
        loadingView = view.findViewById(R.id.sg_anim_view)
    ) {
        val badgeView: View = view.findViewById(R.id.badge_view)
        val clickTarget: View = view.findViewById(R.id.model_root)
    }

    /**
     * Holder for type 17, built on AnimatedCardHolder with no repeat callback and no state
     * listener.
     */
    private inner class LottieViewHolder(
        view: View,
    ): AnimatedCardHolder(
        view,
        showView = view.findViewById(R.id.lottie_image),
        loadingView = view.findViewById(R.id.sg_anim_view),
        onRepeat = null,
        stateListener = null
    ) {
        val badgeView: View = view.findViewById(R.id.badge_view)
        val clickTarget: View = view.findViewById(R.id.model_root)
    }
}
