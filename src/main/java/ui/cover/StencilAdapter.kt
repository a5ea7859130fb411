/*
 * Shows the result thumbnails of one FilterGroupModel in a RecyclerView. setData rebuilds items
 * from the model's resultMap. Selection lives in selectedIndex, selectedItem and currentHolder,
 * and every change passes through selectItem. selectItem stores a SelectData in pendingClick and
 * forwards it, tagged with type, to changeListener. onBindViewHolder decodes down-sampled
 * thumbnails, sets overlays from allLocked and each item's status, and re-registers the selected
 * row. It also attaches an ItemClickListener, which calls back into selectHolder, dispatchPath and
 * listener.
 */
package ui.cover

import ai.photo.enhancer.photoclear.ShapeBlurView
import ai.photo.enhancer.photoclear.filters.result.FilterPageUpdater
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import app.media2.blurBitmap
import app.model.FilterGroupModel
import app.util.hideAnimation
import app.util.showAnimation
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.card.MaterialCardView
import filter.wrapper.FilterIconWrapper
import log.logError
import log.logInfo

class StencilAdapter(
    val type: Int,
    val activity: FragmentActivity,
    val resizeThumb: Boolean
) : RecyclerView.Adapter<StencilAdapter.ViewHolder>() {

    var model: FilterGroupModel? = null
    /**
     * Copied from model.isPro. When true, the badge icon stays hidden and taps on locked items go
     * to onStencilChanged.
     */
    var hasBadge: Boolean = false
    /**
     * Copied from model.isComplete. When true, thumbnails are hidden, the lock icon is shown and
     * dispatchPath reports onLockedClick.
     */
    var allLocked: Boolean = false
    var stencilId: String = ""
    /**
     * Stays at its previous value when setData receives a null index.
     */
    var selectedIndex: Int = 0
    /**
     * The holder currently drawn with the selected stroke, kept so that selectHolder can clear it.
     */
    var currentHolder: ViewHolder? = null
    var selectedItem: FilterIconWrapper? = null

    var recyclerView: RecyclerView? = null
    /**
     * The last selection forwarded to changeListener, used to skip repeats and for replay.
     */
    var pendingClick: SelectData? = null

    /**
     * Positions match the resultMap keys, and each holder binds the entry at its own position.
     */
    val items: ArrayList<FilterIconWrapper> = ArrayList()

    var listener: Listener? = null
    var changeListener: FilterPageUpdater? = null

    /**
     * A null selectedIndex keeps the current selection index.
     */
    fun setData(model: FilterGroupModel, selectedIndex: Int?) {
        logInfo("setData model = $model")

        this.model = model
        hasBadge = model.isPro
        allLocked = model.isComplete

        stencilId = model.stencilId

        if (selectedIndex != null) {
            this.selectedIndex = selectedIndex
        }

        // Entries not in status 3 show the result file of entry 0, or an empty path when there is
        // no entry 0.
        val firstItem = model.resultMap[0]
        val unlockPath = firstItem?.resultFilePath ?: ""
        items.clear()

        for (entry in model.resultMap) {
            val index = entry.key
            val item = entry.value

            // Status 3 entries show their own result, using the HD file when isSelectHd is set.
            val path = if (item.status == 3) {
                if (item.isSelectHd) item.resultHdFilePath else item.resultFilePath
            } else {
                unlockPath
            }

            val isSelected = index == this.selectedIndex
            val isLocked = item.status == 0

            // The icon id is the file name part of the result path
            val iconId = item.resultFilePath.substringAfterLast('/')
            val selectHd = item.isSelectHd
            val showJudge = item.showJudge
            val status = item.status

            val wrapper = FilterIconWrapper(iconId, path, isSelected, isLocked, status, selectHd, showJudge)
            logInfo("setData index = $index, showPath = $path, isSelected = $isSelected, isLock = $isLocked, status = ${item.status}")
            // add(index, …) throws IndexOutOfBoundsException when index is larger than the current
            // size. Keys must therefore arrive as 0, 1, 2… in iteration order.
            items.add(index, wrapper)

            if (isSelected) {
                selectedItem = wrapper
            }
        }

        // Requires an entry at selectedIndex. The selection is forwarded to the page updater
        // before the list redraws.
        selectItem(this.selectedIndex, items[this.selectedIndex])
        notifyDataSetChanged()
    }

    /**
     * The old item and holder are cleared before the new ones are marked. When the same holder is
     * tapped again, it ends up selected.
     */
    fun selectHolder(index: Int, item: FilterIconWrapper, holder: ViewHolder) {
        selectedIndex = index
        selectedItem?.let { it.isSelected = false }
        currentHolder?.setSelectedStroke(false)

        item.isSelected = true
        holder.setSelectedStroke(true)

        currentHolder = holder
        selectedItem = item
        selectItem(index, item)
    }

    /**
     * Copies the model's isSelectHd for one position into showHd. Because the wrapper is rebuilt
     * rather than changed, only a real change causes a row redraw. Empty lists and positions out
     * of range are ignored.
     */
    fun updateLock(model: FilterGroupModel, position: Int) {
        if (items.isEmpty()) return
        if (position < 0 || position >= items.size) return

        val currentItem = items[position]
        val isChecked = model.resultMap[position]?.isSelectHd == true

        if (currentItem.showHd != isChecked) {
            items[position] = FilterIconWrapper(
                currentItem.iconId,
                currentItem.showPicPath,
                currentItem.isSelected,
                currentItem.locked,
                currentItem.status,
                isChecked,
                currentItem.showJudge
            )
            notifyItemChanged(position)
        }
    }

    /**
     * Returns early when pendingClick already has this item, index, lock flag and icon id.
     * Rebinding the selected row therefore doesn't forward the same selection again.
     */
    fun selectItem(index: Int, item: FilterIconWrapper) {
        val data = pendingClick
        if (data != null &&
            data.data == item &&
            data.position == index &&
            data.locked == item.locked &&
            data.itemId == item.iconId
        ) {
            return
        }

        val newData = SelectData(
            itemId = item.iconId,
            stencilId = stencilId,
            position = index,
            locked = item.locked,
            data = item
        )
        pendingClick = newData
        changeListener?.applyPageData(type, index, newData)
    }

    /** Sends the last selection to the page updater again, e.g. once the updater is attached. */
    fun invokePageApplier() {
        // Does nothing until a selection has been made.
        val data = pendingClick ?: return
        changeListener?.applyPageData(type, data.position, data)
    }

    /**
     * The locked check is made at dispatch time, so a group that becomes locked sends
     * onLockedClick instead of the path.
     */
    fun dispatchPath(path: String, fromClick: Boolean) {
        if (allLocked) {
            listener?.onLockedClick()
        } else {
            listener?.onPathSelected(path, fromClick)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558723, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        val context = activity

        // With resizeThumb set, each card is made a 48dp square before binding.
        if (resizeThumb) {
            val layoutParams = holder.cardView.layoutParams
            layoutParams.width = ScreenUtils.dpToPx(context, 48.0f)
            layoutParams.height = ScreenUtils.dpToPx(context, 48.0f)
            holder.cardView.layoutParams = layoutParams
        }

        holder.selectionView.isVisible = item.showHd
        // The blur covers entries not in status 3, and only while the whole group is locked.
        holder.blurView.isVisible = allLocked && item.status != 3
        holder.lockIcon.isVisible = allLocked

        val groupLocked = allLocked
        val imageView = holder.thumbView
        val showPath = item.showPicPath

        // In an unlocked group, entries not in status 3 show the shared entry-0 image with a blur
        // applied.
        if (!groupLocked && item.status != 3) {
            try {
                if (showPath.isNotEmpty()) {
                    val size = context.resources.getDimensionPixelSize(2131165481)
                    // The first decode reads only the image size, without allocating a bitmap.
                    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    BitmapFactory.decodeFile(showPath, options)

                    val height = options.outHeight
                    val width = options.outWidth
                    // Power-of-two down-sampling so that the decoded image stays near the thumbnail size
                    val inSampleSize = if (height <= size && width <= size) {
                        1
                    } else {
                        val halfHeight = height / 2
                        val halfWidth = width / 2
                        var sample = 1
                        while (halfHeight / sample >= size && halfWidth / sample >= size) {
                            sample *= 2
                        }
                        sample
                    }

                    options.apply {
                        inJustDecodeBounds = false
                        this.inSampleSize = inSampleSize
                    }
                    val bitmap = BitmapFactory.decodeFile(showPath, options)

                    // When the file can't be decoded, decodeFile returns null. The !! then throws,
                    // the exception is caught and logged below, and the view keeps its previous
                    // image.
                    imageView.setImageBitmap(bitmap!!.blurBitmap(context, true))
                } else {
                    imageView.setImageDrawable(null)
                }
            } catch (e: Exception) {
                logError("frpasbv", e)
            }
        } else if (!groupLocked) {
            try {
                if (!showPath.isNullOrEmpty()) {
                    val size = context.resources.getDimensionPixelSize(2131165481)
                    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    BitmapFactory.decodeFile(showPath, options)

                    val height = options.outHeight
                    val width = options.outWidth
                    val inSampleSize = if (height <= size && width <= size) {
                        1
                    } else {
                        val halfHeight = height / 2
                        val halfWidth = width / 2
                        var sample = 1
                        while (halfHeight / sample >= size && halfWidth / sample >= size) {
                            sample *= 2
                        }
                        sample
                    }

                    options.apply {
                        inJustDecodeBounds = false
                        this.inSampleSize = inSampleSize
                        inPreferredConfig = Bitmap.Config.RGB_565
                    }

                    val bitmap = BitmapFactory.decodeFile(showPath, options)

                    imageView.setImageBitmap(bitmap)
                }
            } catch (e: Exception) {
                logError("frpasbv", e)
            }
        }

        imageView.isVisible = !groupLocked

        // Binding a selected row makes it the current selection. The dedupe check in selectItem
        // stops this from being forwarded twice.
        if (item.isSelected) {
            selectedIndex = position
            selectedItem = item
            currentHolder = holder

            selectItem(position, item)
            holder.setSelectedStroke(true)
        } else {
            holder.setSelectedStroke(false)
        }

        // Locked items show the badge icon only when the group has no badge.
        holder.badgeIcon.visibility = if (item.locked && !hasBadge) View.VISIBLE else View.GONE

        val animView = holder.animationView
        // Statuses 1 and 2 play the Lottie animation; these are the same statuses whose taps
        // ItemClickListener ignores.
        if (item.status == 1 || item.status == 2) {
            animView.showAnimation()
        } else {
            animView.hideAnimation()
        }

        // A new listener is created on every bind and captures this position and holder.
        holder.itemView.setDebouncedClickListener(action = ItemClickListener(item, this, position, holder))
    }

    /**
     * The count stays at 4 whatever the size of items. Missing positions return early in
     * onBindViewHolder.
     */
    override fun getItemCount(): Int = 4

    /**
     * Called from ItemClickListener and from dispatchPath.
     */
    interface Listener {
        fun onPathSelected(path: String, hasPath: Boolean)
        fun onLockedClick()
        fun onSelectionChanged(newId: String, oldId: Int, newValue: String, isSelected: Boolean)
        fun onStencilChanged(oldValue: Int, newValue: String)
    }

    /**
     * Compared by value over all five fields, which selectItem relies on when it checks for
     * repeats.
     */
    class SelectData(
        val itemId: String,
        val stencilId: String,
        val position: Int,
        val locked: Boolean,
        val data: FilterIconWrapper
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SelectData) return false

            if (itemId != other.itemId) return false
            if (stencilId != other.stencilId) return false
            if (position != other.position) return false
            if (locked != other.locked) return false
            if (data != other.data) return false

            return true
        }

        override fun hashCode(): Int {
            var result = itemId.hashCode()
            result = 31 * result + stencilId.hashCode()
            result = 31 * result + position.hashCode()
            // 1231 and 1237 are the values java.lang.Boolean.hashCode returns for true and false.
            val lockedHash = if (locked) 1231 else 1237
            result = 31 * result + lockedHash
            result = 31 * result + data.hashCode()
            return result
        }

        override fun toString(): String {
            return "SelectData(id=$itemId, stencilId=$stencilId, position=$position, isLocked=$locked, data=$data)"
        }
    }

    /**
     * Declared inner so that it can read the activity's resources.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val cardView: MaterialCardView = itemView.findViewById(2131362212)
        val thumbView: ImageView = itemView.findViewById(2131363375)
        val blurView: ShapeBlurView = itemView.findViewById(2131363332)
        val lockIcon: AppCompatImageView = itemView.findViewById(2131362689)
        val badgeIcon: AppCompatImageView = itemView.findViewById(2131362698)
        val animationView: LottieAnimationView = itemView.findViewById(2131362862)
        val selectionView: View = itemView.findViewById(2131362360)

        val strokeWidth: Int = activity.resources.getDimensionPixelSize(2131165370)

        fun setSelectedStroke(selected: Boolean) {
            if (selected) {
                // -1 is the ARGB int for opaque white.
                cardView.strokeColor = -1
                cardView.strokeWidth = strokeWidth
            } else {
                cardView.strokeColor = Color.TRANSPARENT
                cardView.strokeWidth = 0
            }
        }
    }
}
