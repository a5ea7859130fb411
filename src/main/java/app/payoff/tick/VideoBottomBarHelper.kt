/*
 * Runs a horizontal bottom bar of status cards, with one card per itemType: type 0 is the primary
 * slot and type 1 the secondary. Callers change a slot through setPrimaryItem, setSecondaryItem or
 * updateItem with a copy function. An item whose status is -1 is removed from the adapter; any
 * other item is inserted or replaced by its type. updateVisibility then shows or hides rootView.
 * The adapter sends changed items as payloads, so each holder's bind compares the new item with
 * the last one it drew and touches only the views that differ.
 */
package app.payoff.tick

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import dimens.DimensionSupplier as DimenProvider
import app.config2.getFallbackRes
import app.device.setDebouncedClickListener
import app.facetemplate.ClickHandler
import app.home.HomeFragment
import app.home.ViewHideHelper
import app.gartavo.HdVideoController
import app.util.hideAnimation
import app.util.loadImage
import app.util.loadImageWithoutPlaceholder
import app.util.resumeIfActive
import clickhandlers.CloseClickHandler
import com.airbnb.lottie.LottieAnimationView
import contextutil.ColorUtils
import imaging.SkipMemoryCacheOption
import kotlinx.coroutines.CancellableContinuation

class VideoBottomBarHelper {

    /**
     * One card's display state. Status -1 means idle and keeps the card out of the adapter, and
     * itemType picks the slot as well as how bind loads the picture and sizes the icon. descText
     * and processStateText are vars because setDescText changes them on the stored instance.
     */
    data class BottomBarItem(
        val itemType: Int,
        val createTime: Long,
        val status: Int,
        val lottieState: LottieState,
        val tvTitleState: TvState,
        val tvProcessState: TvState,
        val tvDescState: TvState,
        val isShowClose: Boolean,
        val isShowEnter: Boolean,
        val isShowRetry: Boolean,
        val bgColor: Int,
        val isShowMask: Boolean,
        val picUrl: String?,
        var descText: String,
        var processStateText: String,
        val processIcon: Int?
    )

    /**
     * Animation resource for a card's Lottie view; bind reloads it only when lottieRes differs
     * from the last bound one.
     */
    data class LottieState(val lottieRes: Int, val isShow: Boolean = false)

    var titleView: AppCompatTextView? = null
    var lottieView: LottieAnimationView? = null
    var rootView: View? = null
    var hideView: View? = null
    var recyclerView: RecyclerView? = null
    var visibilityListener: ViewHideHelper? = null

    var showing = false
    /**
     * Pending coroutine continuation; hide() passes Unit to it through resumeIfActive.
     */
    var disposable: CancellableContinuation<Unit>? = null
    /**
     * Last visibility reported to visibilityListener, so updateVisibility calls the listener only
     * when the bar actually flips, not on every call.
     */
    var visible = false

    var stateListener: HomeFragment? = null
    val helper = LinearSnapHelper()
    /**
     * The JvmName on these setters keeps the generated property setters from clashing on the JVM
     * with the setPrimaryItem and setSecondaryItem functions below, which share their names and
     * parameter types.
     */
    @set:JvmName("setPrimaryItemValue") var primaryItem: BottomBarItem? = null
    @set:JvmName("setSecondaryItemValue") var secondaryItem: BottomBarItem? = null
    val adapter = BottomBarAdapter()
    var statusHandler: HdVideoController? = null

    /**
     * Data-class equality on all four fields lets bind skip a text view whose state is unchanged.
     */
    data class TvState(val text: String, val color: Int, val drawableUrl: String?, val isShow: Boolean = true)

    /**
     * Copy function for updateItem that returns an item to idle (-1) under a new createTime. When
     * passed through setPrimaryItem, this removes the primary card from the list.
     */
    class ResetTimeBarCopier(private val statusTime: Long) :
        Function1<BottomBarItem, BottomBarItem> {
        override fun invoke(current: BottomBarItem): BottomBarItem {
            return current.copy(createTime = statusTime, status = -1)
        }
    }

    /**
     * Inner class, so it can reach the helper's recyclerView and adapter. items holds at most one
     * entry per itemType because upsertItem replaces by type, and that itemType also serves as the
     * view type.
     */
    inner class BottomBarAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Width written into each new card's layout params; -1 is MATCH_PARENT. Only
         * onCreateViewHolder reads it, so a change applies to cards created afterwards.
         */
        var itemWidth = -1
        val items = arrayListOf<BottomBarItem>()

        /**
         * Finds its child views once and keeps the last bound item, so bind can compare field by
         * field instead of redrawing everything.
         */
        inner class BottomBarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val bgView = itemView.findViewById<View>(2131364198)
            private val iconView = itemView.findViewById<ImageView>(2131362736)
            private val lottieView = itemView.findViewById<LottieAnimationView>(2131363049)
            private val tvTitle = itemView.findViewById<TextView>(2131364119)
            private val imageView = itemView.findViewById<ImageView>(2131362685)
            private val tvProcessState = itemView.findViewById<TextView>(2131364022)
            private val tvDesc = itemView.findViewById<TextView>(2131364019)
            private val ivClose = itemView.findViewById<ImageView>(2131362651)
            private val ivNext = itemView.findViewById<ImageView>(2131362712)
            private val ivProcessState = itemView.findViewById<View>(2131362751)
            private val ivProcessIcon = itemView.findViewById<ImageView>(2131362750)
            private val vMask = itemView.findViewById<View>(2131364218)

            // Close-button tints for status 1 and status 2, resolved once per holder from the item
            // view's context.
            private val activeTint =
                ColorStateList.valueOf(ColorUtils.getColor(itemView.context, 2131100940))
            private val doneTint =
                ColorStateList.valueOf(ColorUtils.getColor(itemView.context, 2131100002))

            // Process icon sizes per status, resolved on first use
            private val sizeSmall: Int by lazy(SmallIconSizeProvider(itemView))
            private val sizeMedium: Int by lazy(MediumIconSizeProvider(itemView))
            private val sizeLarge: Int by lazy(LargeIconSizeProvider(itemView))
            private val sizeXLarge: Int by lazy(DimenProvider(itemView, 1))
            private var boundItem: BottomBarItem? = null

            // Size for status 2 and for any status bind does not list.
            val iconSize: Int get() = sizeLarge

            // Both clicks are debounced and hand this holder and the outer helper to their
            // handlers, which can read info to learn which card was tapped.
            init {
                setDebouncedClickListener(
                    view = bgView,
                    block = ClickHandler(
                        holder = this,
                        payload = this@VideoBottomBarHelper,
                        kind = 1
                    )
                )
                setDebouncedClickListener(
                    view = ivClose,
                    block = CloseClickHandler(1, this, this@VideoBottomBarHelper)
                )
            }

            // Sets text and color, then loads drawableUrl into imageView only when both are
            // non-null. Callers pass null for the process and description views, so only the title
            // can load an icon.
            private fun bindTextState(textView: TextView, state: TvState, imageView: ImageView?) {
                textView.text = state.text
                textView.setTextColor(state.color)
                state.drawableUrl?.let { url ->
                    imageView?.let { target ->
                        target.loadImage(url, getFallbackRes())
                    }
                }
                textView.visibility = View.VISIBLE
            }

            /** The item this holder shows; null before its first bind. The bar's click handler reads it. */
            val info: BottomBarItem? get() = boundItem

            // Diffs data against boundItem and updates only the changed views. On the first bind
            // old is null, so every branch runs and the whole card is drawn.
            fun bind(data: BottomBarItem) {
                val old = boundItem
                // On the first bind the animation is loaded and then hidden. Later binds reload it
                // only when lottieRes changes.
                if (data.lottieState != old?.lottieState) {
                    if (old == null || old.lottieState == null || data.lottieState.lottieRes != old.lottieState.lottieRes) {
                        lottieView.setAnimation(data.lottieState.lottieRes)
                    }
                    if (old?.lottieState == null) {
                        lottieView.hideAnimation()
                    }
                }
                // TvState is compared by value. Against a null old the comparison always differs,
                // so the first bind writes all three text views.
                if (data.tvTitleState != old?.tvTitleState) {
                    bindTextState(tvTitle, data.tvTitleState, imageView)
                }
                if (data.tvProcessState != old?.tvProcessState) {
                    bindTextState(tvProcessState, data.tvProcessState, null)
                }
                if (data.tvDescState != old?.tvDescState) {
                    bindTextState(tvDesc, data.tvDescState, null)
                }
                // These are assigned every time, not diffed. setDescText changes the stored
                // instance itself, so data and old can be the same object and a comparison would
                // never see the new text.
                tvDesc.text = data.descText
                tvProcessState.text = data.processStateText
                // Visibility flags are written on the first bind and after that only when they
                // change.
                if (old == null || data.isShowClose != old.isShowClose) {
                    ivClose.visibility = if (data.isShowClose) View.VISIBLE else View.GONE
                }
                if (old == null || data.isShowEnter != old.isShowEnter) {
                    ivNext.visibility = if (data.isShowEnter) View.VISIBLE else View.GONE
                }
                if (old == null || data.isShowRetry != old.isShowRetry) {
                    ivProcessState.visibility = if (data.isShowRetry) View.VISIBLE else View.GONE
                }
                // A null icon hides the view on every bind. A non-null resource is set again only
                // on the first bind or when it differs from the previous one.
                val processIcon = data.processIcon
                if (processIcon == null) {
                    ivProcessIcon.visibility = View.GONE
                } else {
                    ivProcessIcon.visibility = View.VISIBLE
                    if (old == null || processIcon != old.processIcon) {
                        ivProcessIcon.setImageResource(processIcon)
                    }
                }
                if (old == null || data.bgColor != old.bgColor) {
                    bgView.backgroundTintList = ColorStateList.valueOf(data.bgColor)
                }
                if (old == null || data.isShowMask != old.isShowMask) {
                    vMask.visibility = if (data.isShowMask) View.VISIBLE else View.GONE
                }
                // The picture is reloaded only when the URL changes. Type 1 cards load with no
                // placeholder, other types with the fallback resource, and both skip the memory
                // cache.
                val oldPicUrl = old?.picUrl
                val itemType = data.itemType
                if (data.picUrl != oldPicUrl) {
                    if (itemType == 1) {
                        iconView.loadImageWithoutPlaceholder(
                            data.picUrl,
                            null,
                            null,
                            arrayOf(SkipMemoryCacheOption()),
                            null
                        )
                    } else {
                        iconView.loadImage(
                            data.picUrl,
                            getFallbackRes(),
                            transformations = arrayOf(SkipMemoryCacheOption())
                        )
                    }
                }
                // Runs on the first bind or when status changes. Statuses other than 1 and 2 leave
                // the close tint as it was.
                val status = data.status
                if (old == null || old.status != status) {
                    if (status == 1) {
                        ivClose.imageTintList = activeTint
                    } else if (status == 2) {
                        ivClose.imageTintList = doneTint
                    }
                    // Only type 1 cards resize the process icon. For example, status 3 gives
                    // sizeMedium by sizeMedium, and status -1 falls to the else branch and gets
                    // iconSize.
                    if (itemType == 1) {
                        when (status) {
                            1 -> ivProcessIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                                width = sizeSmall
                                height = sizeSmall
                            }

                            2 -> ivProcessIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                                width = iconSize
                                height = iconSize
                            }

                            3 -> ivProcessIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                                width = sizeMedium
                                height = sizeMedium
                            }

                            4 -> ivProcessIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                                width = sizeXLarge
                                height = sizeXLarge
                            }

                            else -> ivProcessIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                                width = iconSize
                                height = iconSize
                            }
                        }
                    }
                }
                // Stored last, so every comparison above sees the previously drawn item.
                boundItem = data
            }
        }

        override fun getItemViewType(position: Int): Int {
            // getOrNull turns a position outside the list into type 0 instead of throwing.
            return items.getOrNull(position)?.itemType ?: 0
        }

        /**
         * Every view type inflates the same layout. The width comes from itemWidth and the height
         * is -1 (MATCH_PARENT).
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(2131558713, parent, false)
            view.layoutParams = view.layoutParams.apply {
                width = itemWidth
                height = -1
            }
            return BottomBarViewHolder(view)
        }

        /**
         * A BottomBarItem payload from upsertItem's notifyItemChanged is bound directly, taking
         * bind's partial path. Any other case falls back to the two-argument overload through
         * super.
         */
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            val viewHolder = holder as BottomBarViewHolder
            if (!payloads.isEmpty() && payloads.first() is BottomBarItem) {
                viewHolder.bind(payloads.first() as BottomBarItem)
            } else {
                super.onBindViewHolder(viewHolder, position, payloads)
            }
        }

        /**
         * Full bind from the adapter's list. A position past the end binds nothing.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as BottomBarViewHolder
            items.getOrNull(position)?.let { viewHolder.bind(it) }
        }

        override fun getItemCount() = items.size

        /**
         * Replaces the card of the same itemType, or adds a new one. A new card goes first when
         * the list is empty or the last card's createTime is greater; for example, with a last
         * card at 100, a new card at 50 is inserted at index 0 and one at 200 is appended.
         */
        fun upsertItem(newItem: BottomBarItem) {
            val index = items.indexOfFirst { it.itemType == newItem.itemType }
            if (index == -1) {
                if (items.isEmpty() || items.last().createTime > newItem.createTime) {
                    items.add(0, newItem)
                    notifyItemInserted(0)
                } else {
                    items.add(newItem)
                    recyclerView?.let { recycler ->
                        notifyDataSetChanged()
                        // Posted so the scroll runs after the full refresh has been laid out and
                        // the new last position exists.
                        recycler.post {
                            recycler.smoothScrollToPosition(adapter.itemCount - 1)
                        }
                    }
                }
            } else {
                // The item is sent as the payload so the payload overload can bind it without a
                // full rebind.
                items[index] = newItem
                notifyItemChanged(index, newItem)
            }
        }

        /**
         * Does nothing when no card has this type. Otherwise the visible holder for the card is
         * marked non-recyclable, the card is removed, and the whole list is refreshed.
         */
        fun removeItemType(itemType: Int) {
            val index = items.indexOfFirst { it.itemType == itemType }
            if (index in items.indices) {
                val h = recyclerView?.findViewHolderForAdapterPosition(index)
                when (h) {
                    is BottomBarViewHolder -> {
                        h.setIsRecyclable(false)
                    }
                }
                items.removeAt(index)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Copy function that sets the title text and title icon URL and the card's picture, leaving
     * status and every other field as they were.
     */
    class BarDataTypeCopier(
        private val titleText: String,
        private val iconPath: String,
        private val imgPath: String
    ) : Function1<BottomBarItem, BottomBarItem> {
        override fun invoke(data: BottomBarItem): BottomBarItem {
            return data.copy(
                tvTitleState = data.tvTitleState.copy(text = titleText, drawableUrl = iconPath),
                picUrl = imgPath
            )
        }
    }

    companion object {
        /**
         * Builds an idle card: status -1, createTime 0, mask shown, no picture and no process
         * icon. Passing it to setPrimaryItem or setSecondaryItem therefore clears that slot from
         * the list while keeping a non-null item.
         */
        fun createItem(type: Int, titleText: String, context: Context): BottomBarItem {
            val lottie = LottieState(2131886120)
            val title = TvState(titleText, context.getColor(2131099963), null)
            val process = TvState("", -1, null)
            val desc = TvState("", context.getColor(2131099992), null)
            val bgColor = context.getColor(2131099907)
            val descText = context.getString(2131952796)
            val processStateText = context.getString(2131953211)
            return BottomBarItem(
                itemType = type,
                createTime = 0L,
                status = -1,
                lottieState = lottie,
                tvTitleState = title,
                tvProcessState = process,
                tvDescState = desc,
                isShowClose = false,
                isShowEnter = false,
                isShowRetry = false,
                bgColor = bgColor,
                isShowMask = true,
                picUrl = null,
                descText = descText,
                processStateText = processStateText,
                processIcon = null
            )
        }
    }

    // The bar is hidden only when both items exist and are in the idle status (-1)
    fun updateVisibility() {
        // For example, a primary at status 2 with an idle secondary keeps the bar visible. A null
        // item also keeps it visible, because hiding needs both items to be present and idle.
        val p = primaryItem
        val p2 = secondaryItem
        if (p != null && p.status == -1 && p2 != null && p2.status == -1) {
            rootView?.visibility = View.GONE
            if (visible) {
                visible = false
                visibilityListener?.setHidden(false)
            }
        } else {
            rootView?.visibility = View.VISIBLE
            if (!visible) {
                visible = true
                visibilityListener?.setHidden(true)
            }
        }
    }

    /**
     * Hides hideView, clears showing, and hands Unit to any stored continuation.
     */
    fun hide() {
        hideView?.visibility = View.GONE
        showing = false
        disposable?.let { it.resumeIfActive(Unit) }
    }

    /**
     * Types other than 0 and 1 are ignored. An empty slot stays empty: block is not called and the
     * setter gets null, which removes that type from the list.
     */
    fun updateItem(type: Int, block: (BottomBarItem) -> BottomBarItem) {
        if (type == 0) {
            setPrimaryItem(primaryItem?.let { block(it) })
        } else if (type == 1) {
            setSecondaryItem(secondaryItem?.let { block(it) })
        }
    }

    /** The home page's task start time for the primary item; the same as [selectByCreateTime]. */
    fun setCreateTime(createTime: Long) = selectByCreateTime(createTime)

    /**
     * Stores the item first, so updateVisibility reads the new state. An idle or null item is
     * removed from the adapter; any other item is upserted.
     */
    fun setPrimaryItem(newItem: BottomBarItem?) {
        primaryItem = newItem
        if (newItem == null || newItem.status == -1) {
            adapter.removeItemType(0)
        } else {
            adapter.upsertItem(newItem)
        }
        updateVisibility()
    }

    /**
     * Returns early when the primary already has this createTime. Otherwise the primary is reset
     * to idle at the new time, which removes its card; with no primary item, the slot is cleared.
     */
    fun selectByCreateTime(targetTime: Long) {
        if (primaryItem?.createTime == targetTime) return
        val timeBarCopier = ResetTimeBarCopier(targetTime)
        updateItem(0, timeBarCopier)
    }

    /**
     * Mirrors setPrimaryItem for the type 1 slot.
     */
    fun setSecondaryItem(item: BottomBarItem?) {
        secondaryItem = item
        if (item == null || item.status == -1) {
            adapter.removeItemType(1)
        } else {
            adapter.upsertItem(item)
        }
        updateVisibility()
    }

    /**
     * Creates an idle primary when none exists, then copies the content in. Status is left as it
     * was, so an idle primary holds the content but stays out of the list until its status
     * changes.
     */
    fun showItemContent(context: Context?, titleText: String, iconPath: String, imgPath: String) {
        val contextNotNull = context ?: return
        if (primaryItem == null) {
            setPrimaryItem(
                createItem(0, "", contextNotNull)
            )
        }
        val barDataTypeCopier = BarDataTypeCopier(
            titleText,
            iconPath,
            imgPath
        )
        updateItem(0, barDataTypeCopier)
    }

    /**
     * Changes the stored primary in place, then upserts it. The resulting payload bind writes
     * descText unconditionally, so the new text appears even though the instance is the same.
     */
    fun setDescText(descText: String) {
        primaryItem?.descText = descText
        primaryItem?.let { adapter.upsertItem(it) }
    }

    /**
     * Only a false isVisible does anything: it replaces the slot with a fresh idle card, removing
     * it from the list. The secondary card gets a title from a string resource.
     */
    fun updateItemByType(context: Context?, type: Int, isVisible: Boolean) {
        val contextNotNull = context ?: return
        if (type == 0) {
            if (!isVisible) {
                setPrimaryItem(
                    createItem(0, "", contextNotNull)
                )
            }
        } else if (type == 1) {
            if (!isVisible) {
                setSecondaryItem(
                    createItem(1, contextNotNull.getString(2131953213), contextNotNull)
                )
            }
        }
    }

    /** Redraws the bar's items and shows or hides the bar for them. */
    fun refresh() {
        adapter.notifyDataSetChanged()
        updateVisibility()
    }

    /** The same as [updateItemByType]. */
    fun update(context: Context?, type: Int, isVisible: Boolean) = updateItemByType(context, type, isVisible)
}
