/*
 * Binds restore results into thumbnail rows and tracks which rows are selected, in one of two
 * modes chosen from the list size. setItems fills items and picks mode 0 for up to perPage entries
 * or mode 1 beyond that, then marks the last entry selected. onBindViewHolder decodes a
 * downsampled thumbnail, shows the HD group and the selection indicator, and reports each selected
 * row to the listener. A tap on an unselected row moves the selection for the current mode and
 * reports it again with fromUser true. Callback adapts the generic Listener to the result screen's
 * path-based calls.
 */
package ai.photo.enhancer.photoclear.restore.c_result

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.device.setDebouncedClickListener
import log.logError
import app.model.RestoreResultModel
import app.pairs.StringPair

class ResultAdapter(
    val context: Context,
    val listener: Listener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var primaryHolder: ItemHolder? = null
    private var secondaryHolder: ItemHolder? = null
    /**
     * Index of the selected row in mode 0. In mode 1 this row stays selected alongside
     * secondaryIndex. It starts at 0, and setItems resets it only when it enters mode 0.
     */
    private var primaryIndex: Int = 0
    /**
     * Index of the selected row in mode 1; this is the selection that taps move.
     */
    private var secondaryIndex: Int = 0

    val items: MutableList<RestoreResultModel> = mutableListOf()
    private val threshold = 4
    /**
     * 0 when the list holds at most threshold items, 1 otherwise. Any other value can only come
     * from selectedIndex; it makes currentItem return item 0 and makes taps change no selection.
     */
    private var mode: Int = 0

    /**
     * Reads the index tracked by the current mode. getOrNull returns null when that index is out
     * of range, for example -1 after setItems with an empty list.
     */
    fun currentItem(): RestoreResultModel? {
        return when (mode) {
            0 -> items.getOrNull(primaryIndex)
            1 -> items.getOrNull(secondaryIndex)
            else -> items.getOrNull(0)
        }
    }

    /** Items shown on the first page; the rest go on the second. */
    val perPage: Int get() = threshold

    /** The page whose selection is current: 0 for the first page, 1 for the second. */
    var selectedIndex: Int
        get() = mode
        set(value) {
            // Only changes which index is read. The isSelected flags and the indices stay as they
            // are until setItems or a tap changes them.
            mode = value
        }

    /** The selected item of the current page. */
    val selectedItem: RestoreResultModel? get() = currentItem()

    /** The selected result, under the name the redraw start uses. */
    fun getCurrentResult(): RestoreResultModel? = currentItem()

    /** The listener as the result screen implements it. */
    val callback: Callback get() = listener as Callback

    fun updateItems(data: List<RestoreResultModel>) = setItems(data)

    fun setItems(data: List<RestoreResultModel>) {
        this.items.clear()
        this.items.addAll(data)

        // Example: 4 items give mode 0 and 5 items give mode 1. An empty list gives mode 0 with
        // primaryIndex -1, so no row is selected.
        mode = if (data.size <= threshold) {
            0
        } else {
            1
        }

        when (mode) {
            // The last item becomes the selection of the chosen mode.
            0 -> primaryIndex = data.size - 1
            // primaryIndex is not reset here. With 6 items it keeps its earlier value (0 on a new
            // adapter), so rows 0 and 5 both end up selected.
            1 -> secondaryIndex = data.size - 1
        }

        items.forEach { it.isSelected = false }
        items.forEachIndexed { index, item ->
            item.isSelected = when (mode) {
                0 -> index == primaryIndex
                1 -> index == primaryIndex || index == secondaryIndex
                else -> false
            }
        }
        // Rebinds every row. Rebinding also reports each selected row to the listener from
        // onBindViewHolder.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holds because onCreateViewHolder only returns ItemHolder.
        holder as ItemHolder
        items.getOrNull(position)?.apply {
            holder.imageView?.let { it ->
                val filePath = if (isHd) hdFilePath else restoreFilePath
                // A decode failure is logged and the row keeps whatever bitmap it showed before.
                // An empty path skips decoding entirely.
                try {
                    if (filePath.isNotEmpty()) {
                        val thumbMaxSize =
                            context.resources.getDimensionPixelSize(R.dimen.edit_selected_image_max_size)
                        // 1) 只读取原图尺寸，不解码整图
                        val options = BitmapFactory.Options().apply {
                            // The first pass reads only outWidth and outHeight and allocates no
                            // pixels.
                            inJustDecodeBounds = true
                        }
                        BitmapFactory.decodeFile(filePath, options)
                        val origHeight = options.outHeight
                        val origWidth = options.outWidth

                        // 2) 根据原图尺寸和 thumbMaxSize 计算 inSampleSize
                        var sampleSize = 1
                        // An image whose sides are both within thumbMaxSize decodes at full size.
                        if (origHeight > thumbMaxSize || origWidth > thumbMaxSize) {
                            val halfHeight = origHeight / 2
                            val halfWidth = origWidth / 2

                            // Doubles sampleSize while both halved sides, divided by it, still
                            // reach thumbMaxSize. Example with thumbMaxSize 200 and a 1600x1200
                            // image: the halves are 800x600 and pass at 1 and 2; at 4 they give
                            // 200x150 and stop. So sampleSize is 4 and the decoded bitmap is
                            // 400x300.
                            while (halfHeight / sampleSize >= thumbMaxSize
                                && halfWidth / sampleSize >= thumbMaxSize
                            ) {
                                sampleSize *= 2
                            }
                        }

                        // 3) 清除 inJustDecodeBounds，真正去解码压缩后的 Bitmap
                        options.inJustDecodeBounds = false
                        options.inSampleSize = sampleSize
                        // RGB_565 uses 2 bytes per pixel and drops alpha, which halves memory
                        // compared with ARGB_8888.
                        options.inPreferredConfig = Bitmap.Config.RGB_565

                        // decodeFile returns null when the file cannot be decoded, and setting
                        // null clears the image.
                        val compressedBitmap = BitmapFactory.decodeFile(filePath, options)
                        it.setImageBitmap(compressedBitmap)
                    }
                } catch (ex: Exception) {
                    logError("frpasbv", ex)
                }
            }

            // The group is shown only for HD results.
            holder.group?.isVisible = isHd
            holder.indicatorView?.isVisible = isSelected

            if (isSelected) {
                // Records the holder under the index it belongs to. In mode 1, a row at
                // primaryIndex goes to primaryHolder.
                if (position == primaryIndex) {
                    primaryHolder = holder
                } else if (position == secondaryIndex) {
                    secondaryHolder = holder
                }

                // Fires on every bind of a selected row, including rebinds from notifyItemChanged
                // and from scrolling. The listener therefore receives repeated calls with fromUser
                // false.
                listener.onItemSelected(
                    toStringPair(this),
                    isHd,
                    false,
                )
            }

            // position is captured at bind time, and each rebind replaces this listener.
            holder.itemView.setDebouncedClickListener {
                // Tapping a row that is already selected does nothing.
                if (!isSelected) {
                    val previousIndex: Int?
                    when (mode) {
                        0 -> {
                            previousIndex = primaryIndex
                            // Mode 0 keeps one selection: it clears all rows, selects the tapped
                            // row, then rebinds both the new and the previous row.
                            items.forEach { it.isSelected = false }
                            primaryHolder = holder
                            primaryIndex = position
                            this.isSelected = true
                            notifyItemChanged(position)
                            notifyItemChanged(previousIndex)
                        }

                        1 -> {
                            previousIndex = secondaryIndex
                            // Mode 1 keeps two selections. primaryIndex is marked again after the
                            // clear and the tapped row replaces the secondary. The new row, the
                            // old secondary row and the primary row are then rebound.
                            items.forEach { it.isSelected = false }
                            items.getOrNull(primaryIndex)?.isSelected = true
                            secondaryHolder = holder
                            secondaryIndex = position
                            this.isSelected = true
                            notifyItemChanged(position)
                            notifyItemChanged(previousIndex)
                            notifyItemChanged(primaryIndex)
                        }

                        else -> {
                            // Any other mode changes no selection, but the tap is still reported
                            // below.
                            previousIndex = null
                        }
                    }

                    listener.onItemSelected(
                        item = toStringPair(this),
                        hd = isHd,
                        fromUser = true,
                    )
                }
            }
        }
    }

    /**
     * Pairs the uploaded file with the HD path for HD results and with the restored path
     * otherwise. It gives the same result as toPathPair.
     */
    fun toStringPair(model: RestoreResultModel): StringPair {
        return when {
            model.isHd -> StringPair(
                first = model.uploadFilePath,
                second = model.hdFilePath
            )

            else -> StringPair(
                first = model.uploadFilePath,
                second = model.restoreFilePath
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.restore_result_activity_item, parent, false)
        return ItemHolder(itemView)
    }

    inner class ItemHolder(val restoreItemView: View) : RecyclerView.ViewHolder(restoreItemView) {
        /**
         * Each lookup is nullable, so a layout without that view leaves that part unbound and
         * binding skips it.
         */
        val imageView: AppCompatImageView? = restoreItemView.findViewById(R.id.main_image)
        val indicatorView: View? = restoreItemView.findViewById(R.id.indicatorView)
        val group: Group? = restoreItemView.findViewById(R.id.group)
    }

    interface Listener {
        fun onClose()
        fun onItemSelected(item: StringPair, hd: Boolean, fromUser: Boolean)
    }

    /**
     * The result screen's side of the list: a selected row arrives as its path pair, and the
     * thumbnail tap as onThumbnailClick.
     */
    interface Callback : Listener {
        /**
         * selected receives the hd flag that was passed to onItemSelected.
         */
        fun onPathChanged(pathPair: StringPair, selected: Boolean, fromUser: Boolean)
        fun onThumbnailClick()

        /**
         * Routes the generic callbacks to the screen's own names: the hd value of onItemSelected
         * arrives as selected, and onClose becomes onThumbnailClick.
         */
        override fun onItemSelected(item: StringPair, hd: Boolean, fromUser: Boolean) = onPathChanged(item, hd, fromUser)
        override fun onClose() = onThumbnailClick()
    }

    companion object {
        /** The path pair of a result: the uploaded file, then the HD or the restored result. */
        @JvmStatic
        fun toPathPair(model: RestoreResultModel): StringPair =
            if (model.isHd) StringPair(first = model.uploadFilePath, second = model.hdFilePath)
            else StringPair(first = model.uploadFilePath, second = model.restoreFilePath)
    }
}
